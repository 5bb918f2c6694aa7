package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可固定头部的 ScrollView：滚过头部时，头部停在顶端
 */
public class PinnedSectionScrollView extends ScrollView {

	private OnScrollListener listener;
	private LinearLayout headerview;
	private int mTranslateY;

	public PinnedSectionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll(t);
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	public void setHeaderview(LinearLayout headerview) {
		this.headerview = headerview;
	}

	public void setmTranslateY(int translateY) {
		mTranslateY = translateY;
	}

	/**
	 * Once the scroll passes the header's own top, the header is moved down by the difference so
	 * it stays at the top of the visible area.
	 */
	public void createPinnedHeader() {
		headerview.setTranslationY(Math.max(0, mTranslateY - headerview.getTop()));
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
