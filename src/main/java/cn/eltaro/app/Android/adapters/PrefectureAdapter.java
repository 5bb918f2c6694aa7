/*
 * Fills a pop_item row with each Prefecture_Model's name, giving the list of zones that can be
 * switched to.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 *专区数据
 */
public class PrefectureAdapter extends MyBaseAdapter<Prefecture_Model> {

	/**
	 * This holds the text view of the row bound most recently; it is replaced on every call.
	 */
	private TextView myview;
	
	public PrefectureAdapter(Context context, List<Prefecture_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.pop_item, null);
		}
		
		// The name goes onto the btn_changeprefecute view of the row, so the row itself shows the
		// zone name.
		myview = ViewHolder.get(convertView, R.id.btn_changeprefecute);
		myview.setText(mDatas.get(position).getComName());
		
		return convertView;
	}
	
}
