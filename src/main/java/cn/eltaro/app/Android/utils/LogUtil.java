package cn.eltaro.app.Android.utils;

import android.content.Context;
import android.util.Log;

import cn.eltaro.app.Android.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Debug log of the app (BaseApplication.log), written only when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtil {

	private static boolean crashLogOn = false;

	public void d(Object msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.d(AppConfig.TAG, String.valueOf(msg));
		}
	}

	/**
	 * In test builds (AppConfig.ISTEST) every crash is first appended to AppConfig.LOG_FILE on the
	 * SD card, then handled as before.
	 */
	public static void ForceCloseAllForTest(Context context) {
		if (!AppConfig.ISTEST || crashLogOn) {
			return;
		}
		crashLogOn = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					File file = new File(FileUtils.getInstance().getSDPATH() + AppConfig.LOG_FILE);
					PrintWriter writer = new PrintWriter(new FileWriter(file, true));
					writer.println(DateTimeUtils.formatCurrentDate());
					ex.printStackTrace(writer);
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

}
