package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在滚动布局里的 ViewPager：横向拖动时不让父布局拦截
 */
public class ViewPagerNested extends ViewPager {

	private float downX;
	private float downY;

	public ViewPagerNested(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The parent is kept off from the touch down; a move that turns out more vertical than
	// horizontal hands the gesture back to it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
