/*
 * Fills the home menu from the list kept in MyBaseAdapter. Each row reuses or inflates menu_item
 * and shows the model's drawable icon and title.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Menu_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * 首页菜单：图标加标题
 */
public class MenuAdapter extends MyBaseAdapter<Menu_Model> {

	public MenuAdapter(Context context, List<Menu_Model> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_item, null);
		}
		ImageView iconview = ViewHolder.get(convertView, R.id.menu_icon);
		// getMenuicon returns an Integer that is unboxed here, so every entry needs its icon set
		// before the list is shown; a null icon throws NullPointerException.
		iconview.setImageResource(mDatas.get(position).getMenuicon());
		TextView titleview = ViewHolder.get(convertView, R.id.menu_title);
		titleview.setText(mDatas.get(position).getMenutitle());
		return convertView;
	}
}
