/*
 * Caches row children in a SparseArray kept as the row's tag, so each id is searched once per row.
 */
package cn.eltaro.app.Android.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行控件缓存：每行的子控件只查找一次，存在行视图的 tag 里。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must hold nothing else, or this cast throws.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// A null result is stored but still searched again next time.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
