/*
 * Shows past search terms, one searchhistoryadapter_item row per map, using the value stored under
 * the key "keyword".
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 搜索历史适配
 */
public class SearchHistoryAdapter extends MyBaseAdapter<Map<String, String>> {

	/**
	 * Reassigned for every row bound, so this refers only to the last row's title view.
	 */
	private TextView keywordview;

	public SearchHistoryAdapter(Context context, List<Map<String, String>> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchhistoryadapter_item,
					null);
		}

		keywordview = ViewHolder.get(convertView, R.id.title);
		// Only the "keyword" entry is read; any other keys in the map are ignored, and a map
		// without it gives null from get.
		keywordview.setText(mDatas.get(position).get("keyword"));

		return convertView;
	}

}
