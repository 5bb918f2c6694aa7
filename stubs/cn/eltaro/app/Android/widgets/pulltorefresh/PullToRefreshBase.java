/*
 * Stand-in for the outside pull-to-refresh list widget (no registry serves it): a small working
 * replacement written from its callers only. A drag down while the list shows its top, or up
 * while it shows its bottom, of at least 60 dp calls the refresh listener when the Mode allows
 * that end; a label shows the pull / release / refreshing text until onRefreshComplete().
 */
package cn.eltaro.app.Android.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which ends can be pulled. The callers that only load the next page set DISABLED after the
	 * last page, so every list starts with both ends.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, BOTH;

		/** Old name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == BOTH;
		}
	}

	/** Called for a pull at either end. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the end that was pulled. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int IDLE = 0;
	private static final int PULL_START = 1;
	private static final int PULL_END = 2;
	private static final int REFRESHING = 3;

	private final T refreshableView;
	private final Label startLabel;
	private final Label endLabel;
	private final int touchSlop;
	private final int releaseDistance;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private int state = IDLE;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		startLabel = new Label(context, "下拉刷新", "松开刷新", "正在刷新...");
		endLabel = new Label(context, "上拉加载", "松开加载", "加载中...");
		// The start label sits in a row that has no height while the label is hidden.
		FrameLayout startRow = new FrameLayout(context);
		startRow.addView(startLabel.view);
		refreshableView = createRefreshableView(context, startRow);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endLabel.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that scrolls and places the start label row at its top. */
	protected abstract T createRefreshableView(Context context, View startRow);

	/** Whether the view shows its first row from its top. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last row to its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/** The labels of the chosen ends. */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) startLabel.pull = pullLabel;
				if (includeEnd) endLabel.pull = pullLabel;
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				if (includeStart) startLabel.refreshing = refreshingLabel;
				if (includeEnd) endLabel.refreshing = refreshingLabel;
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (includeStart) startLabel.release = releaseLabel;
				if (includeEnd) endLabel.release = releaseLabel;
			}
		};
	}

	/** Ends a refresh: hides the labels and lets the next pull start. */
	public void onRefreshComplete() {
		state = IDLE;
		startLabel.hide();
		endLabel.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			state = IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (state == IDLE && dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
				state = PULL_START;
			} else if (state == IDLE && -dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
				state = PULL_END;
			}
			break;
		default:
			break;
		}
		return state == PULL_START || state == PULL_END;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != PULL_START && state != PULL_END) {
			return false;
		}
		Label label = state == PULL_START ? startLabel : endLabel;
		int distance = (int) Math.abs(ev.getY() - downY);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			label.show(distance >= releaseDistance ? label.release : label.pull);
			break;
		case MotionEvent.ACTION_UP:
			if (distance >= releaseDistance) {
				refresh(state == PULL_START);
			} else {
				onRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			break;
		default:
			break;
		}
		return true;
	}

	private void refresh(boolean start) {
		state = REFRESHING;
		Label label = start ? startLabel : endLabel;
		label.show(label.refreshing);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
		if (onRefreshListener2 != null) {
			if (start) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** One end's label and its texts. */
	private static class Label {
		final TextView view;
		CharSequence pull;
		CharSequence release;
		CharSequence refreshing;

		Label(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, padding, 0, padding);
			view.setVisibility(GONE);
		}

		void show(CharSequence text) {
			view.setText(text);
			view.setVisibility(VISIBLE);
		}

		void hide() {
			view.setVisibility(GONE);
		}
	}
}
