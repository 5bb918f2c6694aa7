package cn.eltaro.app.Android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相机、图库图片的文件路径
 */
public class MediaFileUtils {

	/**
	 * Uri of a new file in the app's temp folder for the camera to write to. Type 1 is an image,
	 * the only type the app asks for.
	 */
	public static Uri getOutMediaUri(int type) {
		return Uri.fromFile(new File(FileUtils.getInstance().createSDDir(AppConfig.TEMP_DIR),
				"IMG_" + System.currentTimeMillis() + AppConfig.imageType));
	}

	/**
	 * 获取相片真实路径: a file Uri gives its own path, a content Uri the path the media store
	 * holds for it.
	 */
	public static String getBitmapRealPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}
}
