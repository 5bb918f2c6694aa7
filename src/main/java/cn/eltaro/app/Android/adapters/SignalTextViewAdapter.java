/*
 * Shows a list of TypeModel rows as one line of text each, putting the public field typeName into
 * the title view of the feedbak_adapter_item layout.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.TypeModel;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * 单行文字（城市）：每行显示 typeName
 */
public class SignalTextViewAdapter extends MyBaseAdapter<TypeModel> {

	public SignalTextViewAdapter(Context context, List<TypeModel> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.feedbak_adapter_item, null);
		}
		TextView titleview = ViewHolder.get(convertView, R.id.title);
		titleview.setText(mDatas.get(position).typeName);
		return convertView;
	}
}
