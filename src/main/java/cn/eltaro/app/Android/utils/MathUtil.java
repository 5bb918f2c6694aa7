/*
 * Helpers for money sums: each turns its doubles into exact decimals, works there, and returns a
 * double or formatted text.
 */
package cn.eltaro.app.Android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Price arithmetic in decimal, so 0.1 + 0.2 gives 0.3. Rounding is half-up.
 */
public class MathUtil {

	public static double add(double a, double b) {
		return decimal(a).add(decimal(b)).doubleValue();
	}

	public static double mul(double a, double b) {
		return decimal(a).multiply(decimal(b)).doubleValue();
	}

	/**
	 * round(2.675, 2) gives 2.68, since the decimal form is exactly 2.675, not the double just
	 * below it.
	 */
	public static double round(double value, int scale) {
		return decimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Two decimals with grouping, e.g. 1234.5 gives "1,234.50".
	 */
	public static String format(double value) {
		DecimalFormat format = new DecimalFormat(AppConfig.floattype);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(decimal(value));
	}

	/**
	 * Double.toString gives the shortest text, so 0.1 becomes exactly 0.1, whereas new
	 * BigDecimal(0.1) would carry the binary error into every sum.
	 */
	private static BigDecimal decimal(double value) {
		return new BigDecimal(Double.toString(value));
	}

}
