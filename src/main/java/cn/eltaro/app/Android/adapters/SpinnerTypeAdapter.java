/*
 * Adds nothing to SignalTextViewAdapter; it only gives spinners their own adapter type for
 * TypeModel lists.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;

import cn.eltaro.app.Android.models.TypeModel;

import java.util.List;

/**
 * 下拉类型：每行显示 typeName，与 SignalTextViewAdapter 相同
 */
public class SpinnerTypeAdapter extends SignalTextViewAdapter {

	public SpinnerTypeAdapter(Context context, List<TypeModel> datas) {
		super(context, datas);
	}
}
