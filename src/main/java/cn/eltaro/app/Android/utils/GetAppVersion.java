/*
 * Both getters look up this app's own PackageInfo and fall back to 0 or "" when the package
 * manager cannot find it.
 */
package cn.eltaro.app.Android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's versionCode and versionName from its package.
 */
public class GetAppVersion {

	public int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for no extra package details; the version fields come with the basic
			// info.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
