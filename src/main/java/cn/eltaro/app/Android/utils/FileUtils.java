package cn.eltaro.app.Android.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	private static FileUtils instance = new FileUtils();

	public static FileUtils getInstance() {
		return instance;
	}

	/**
	 * Root of the SD card, ending with "/".
	 */
	public String getSDPATH() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * 创建文件夹 dirName under the SD card root.
	 */
	public File createSDDir(String dirName) {
		File dir = new File(getSDPATH() + dirName);
		dir.mkdirs();
		return dir;
	}

}
