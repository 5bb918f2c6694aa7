/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package cn.eltaro.app.Android.utils;

import android.content.Context;

public class Utility {

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}
