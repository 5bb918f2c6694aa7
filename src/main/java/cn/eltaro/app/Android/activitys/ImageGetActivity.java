/*
 * An activity that only sets activity_image_get as its content view and has no further logic.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.os.Bundle;

import cn.eltaro.app.Android.R;

public class ImageGetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_get);
	}
}
