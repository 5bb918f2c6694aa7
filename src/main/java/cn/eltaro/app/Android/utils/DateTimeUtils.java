package cn.eltaro.app.Android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss", the app's JSON date format.
	 */
	public static String formatCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * A date for display, e.g. "2015-06-01"; no date gives "".
	 */
	public static String formateDate(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

}
