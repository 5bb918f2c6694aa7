/*
 * Base for the list adapters: it keeps the context, an inflater and the data list, and answers
 * count, item and id from that list, leaving getView to subclasses.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.eltaro.app.Android.utils.LiudaImageLoader;

import java.util.List;

/**
 * 适配器基类：子类只写 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDatas;

	public MyBaseAdapter(Context context, List<T> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this needs a non-null list and a position inside it.
		return mDatas.get(position);
	}

	/**
	 * The id is the position: callers turn it back into a list index.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Loads url into view with the shared cached display options.
	 */
	public void setImage(ImageView view, String url) {
		LiudaImageLoader.getInstance().setImage(url, view);
	}
}
