/*
 * Shows one picture full screen on a black background and closes on a tap. The picture's link
 * comes from the intent extra "URL" and loads in the background through the shared image loader.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.eltaro.app.Android.utils.LiudaImageLoader;

/**
 * 图片浏览：全屏显示 extra "URL" 的图片，点击关闭
 */
public class ImageBrowerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		// FIT_CENTER keeps the whole picture in view at its own proportions.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		LiudaImageLoader.getInstance().setImage(getIntent().getStringExtra("URL"), imageView);
	}
}
