package cn.eltaro.app.Android.utils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input checks and the app's own links. A link to a screen of the app names the screen as the
 * last part of its path and passes the values as parameters, e.g.
 * "http://www.shop.example/shop_as/ShowItemDetail?itemId=1001" or "CATALOG?catId=11"; the product
 * QR code is the ShowItemDetail link.
 */
public class Reg {

	private static final List<String> LINK_TYPES = Arrays.asList("CATALOG", "ShowItemDetail",
			"TOTPAGE", "KEYWORD");

	/** 11 digits starting with 1 */
	public static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** digits only */
	public static boolean isNumber(String s) {
		return s != null && s.matches("\\d+");
	}

	/** 6 to 20 characters without spaces */
	public static boolean isPwd(String s) {
		return s != null && s.matches("\\S{6,20}");
	}

	/** 4 to 20 letters, digits or "_", starting with a letter */
	public static boolean isUsername(String s) {
		return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{3,19}");
	}

	/** an http or https link */
	public static boolean isURL(String s) {
		return s != null && s.matches("(?i)https?://\\S+");
	}

	/**
	 * The itemId parameter of a product link, or null.
	 */
	public static String getProductID(String url) {
		return getParams(url).get("itemId");
	}

	/**
	 * An ad link as a map: the link type (CATALOG, ShowItemDetail, TOTPAGE or KEYWORD) to a map of
	 * its parameters (catId, itemId, typeId, keyWord), or else "url" to the link itself.
	 */
	public static Map<String, Object> getAdsURI(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		String link = CharUtils.ConvertString(url);
		String path = link.split("\\?", 2)[0];
		String type = path.substring(path.lastIndexOf('/') + 1);
		if (LINK_TYPES.contains(type)) {
			map.put(type, getParams(link));
		} else {
			map.put("url", link);
		}
		return map;
	}

	private static Map<String, String> getParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		String[] parts = CharUtils.ConvertString(url).split("\\?", 2);
		if (parts.length < 2) {
			return params;
		}
		for (String pair : parts[1].split("&")) {
			String[] kv = pair.split("=", 2);
			try {
				params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (Exception e) {
				params.put(kv[0], kv[1]);
			}
		}
		return params;
	}

}
