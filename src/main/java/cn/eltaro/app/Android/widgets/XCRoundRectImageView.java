/*
 * Clips every draw to a rounded rectangle the size of the view, with 10dp corners, before the
 * image view draws its content.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像）：按圆角矩形裁剪
 */
public class XCRoundRectImageView extends ImageView {

	/**
	 * Reused on every draw to avoid allocating in onDraw; reset clears the previous frame's shape.
	 */
	private Path path = new Path();
	private RectF rect = new RectF();

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Computed on each draw; for example, density 3.0 gives a 30px corner radius.
		float radius = 10 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
