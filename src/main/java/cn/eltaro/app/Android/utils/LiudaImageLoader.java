package cn.eltaro.app.Android.utils;

import android.widget.ImageView;

import cn.eltaro.app.Android.activitys.BaseApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The app's image loading, handed on to Universal Image Loader, which it sets up on first use.
 * Pictures are cached in memory and on disk.
 */
public class LiudaImageLoader {

	private static LiudaImageLoader instance;
	private ImageLoader imageloader;
	private DisplayImageOptions options;

	private LiudaImageLoader() {
		imageloader = ImageLoader.getInstance();
		if (!imageloader.isInited()) {
			imageloader.init(ImageLoaderConfiguration.createDefault(BaseApplication.get()));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static synchronized LiudaImageLoader getInstance() {
		if (instance == null) {
			instance = new LiudaImageLoader();
		}
		return instance;
	}

	/**
	 * Loads url into view in the background.
	 */
	public void setImage(String url, ImageView view) {
		imageloader.displayImage(url, view, options);
	}

	/**
	 * The display options with corners rounded by radius pixels.
	 */
	public DisplayImageOptions getDisplayImageOptions(int radius) {
		return new DisplayImageOptions.Builder().cloneFrom(options)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	public void pause() {
		imageloader.pause();
	}

	public void resume() {
		imageloader.resume();
	}

}
