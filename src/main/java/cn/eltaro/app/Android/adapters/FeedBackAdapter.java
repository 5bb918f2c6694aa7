/*
 * Shows the text of each Dict_Model entry in a feedbak_adapter_item row, giving a simple list of
 * feedback types.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Dict_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * 反馈类型
 */
public class FeedBackAdapter extends MyBaseAdapter<Dict_Model> {

	/**
	 * Reassigned on every bind, so this holds only the title view of the row bound last.
	 */
	private TextView  titleview;

	
	public FeedBackAdapter(Context context, List<Dict_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled one gets its title replaced below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.feedbak_adapter_item,
					null);
		}
				
		titleview = ViewHolder.get(convertView,R.id.title);
		titleview.setText(mDatas.get(position).getText());
		
		return convertView;
	}

}
