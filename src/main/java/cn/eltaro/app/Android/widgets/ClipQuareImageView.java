/*
 * Crops the centred square out of the bitmap the image view shows.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪图片：取所显示图片居中的正方形
 */
public class ClipQuareImageView extends ImageView {

	public ClipQuareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The centred square of the shown bitmap, or null while no bitmap is shown.
	 */
	public Bitmap clip() {
		Drawable drawable = getDrawable();
		// Any drawable that is not a BitmapDrawable, such as a colour, also gives null.
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The shorter side sets the square; for example, 400x300 gives side 300 at x offset
		// (400-300)/2 = 50 and y offset 0.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
	}
}
