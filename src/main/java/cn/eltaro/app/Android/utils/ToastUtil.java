package cn.eltaro.app.Android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for screens that have no CustomToast.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
