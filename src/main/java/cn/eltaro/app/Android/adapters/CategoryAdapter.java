/*
 * Binds Category_Model names into a list and highlights a single selected row. selectedPosition
 * starts at -1, which matches no row, so nothing is highlighted until setSelectedPosition is
 * called. Colours change only when getView runs again for the rows.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * @功能：  商品分类的适配器
 */
public class CategoryAdapter extends MyBaseAdapter<Category_Model> {
	private TextView titleview;
	private View line;
	private int selectedPosition = -1;

	public CategoryAdapter(Context context, List<Category_Model> datas) {
		super(context, datas);
		 mContext = context;
		 mDatas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
		    convertView = mInflater.inflate(R.layout.category_adapter_item, null);
		}
	 
		titleview = ViewHolder.get(convertView, R.id.title);
		// The selected row gets red text, and its divider takes the background colour so the line
		// disappears. Other rows get grey text and a visible divider. Both branches set all three
		// colours because recycled rows keep earlier ones.
		if (selectedPosition == position) {
			titleview.setTextColor(Color.rgb(227, 57, 58));
			convertView.setBackgroundColor(Color.rgb(246, 246, 246));
			convertView.findViewById(R.id.view_line).setBackgroundColor(Color.rgb(246, 246, 246));
		} else {
			convertView.setBackgroundColor(Color.rgb(239, 239, 239));
			titleview.setTextColor(Color.rgb(96, 96, 96));
			convertView.findViewById(R.id.view_line).setBackgroundColor(Color.rgb(195, 195, 195));
		}

		titleview.setText(mDatas.get(position).getCategoryname());
		return convertView;
	}

	/**
	 * No range check is made; a value that matches no position, such as -1, clears the highlight
	 * on the next redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
