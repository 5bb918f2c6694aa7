package cn.eltaro.app.Android.utils;

public class WhseUtils {

	/**
	 * 获取库存信息: the stock to show; below zero counts as 0 (无库存).
	 */
	public static int ConvertInt(int whse) {
		return whse < 0 ? 0 : whse;
	}

}
