package cn.eltaro.app.Android.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 抖动动画
 */
public class AnimationUtils {

	public static ObjectAnimator nope(View view) {
		return shake(view, 10f, 500);
	}

	public static ObjectAnimator smallnope(View view) {
		return shake(view, 4f, 300);
	}

	// A left-right shake of the given width in px that settles back in place.
	private static ObjectAnimator shake(View view, float delta, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
				0, -delta, delta, -delta, delta, -delta / 2, delta / 2, 0);
		animator.setDuration(duration);
		return animator;
	}
}
