package cn.eltaro.app.Android.utils;

public class CharUtils {

	/**
	 * The value as text; null gives "".
	 */
	public static String ConvertString(Object value) {
		return value == null ? "" : value.toString();
	}

}
