package cn.eltaro.app.Android.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtils {

	private static ImageUtils instance = new ImageUtils();

	public static ImageUtils getInstance() {
		return instance;
	}

	/**
	 * Loads the picture at url and waits for it; null when there is none or it cannot be loaded.
	 * Not for the main thread.
	 */
	public Bitmap getBitmap(String url) {
		LiudaImageLoader.getInstance();
		return ImageLoader.getInstance().loadImageSync(url);
	}

}
