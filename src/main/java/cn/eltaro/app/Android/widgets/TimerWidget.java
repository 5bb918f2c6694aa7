/*
 * Wraps a TimerTextView it creates and adds as its only child, passing the time, the run flag,
 * start and finish straight through to it.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 抢购倒计时，显示时:分:秒。计时交给自己建的 TimerTextView（mode 0）。
 */
public class TimerWidget extends LinearLayout {

	private TimerTextView timer;

	public TimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer = new TimerTextView(context, null);
		addView(timer);
	}

	public void setTimes(long millis) {
		timer.setTimes(millis, 0);
	}

	public boolean isRun() {
		return timer.isRun();
	}

	/**
	 * Ticks continue only while the run flag is true, so setRun(true) is needed for run() to count
	 * down past the first second.
	 */
	public void setRun(boolean run) {
		timer.setRun(run);
	}

	public void run() {
		timer.run();
	}

	/**
	 * Adapts the widget's listener type to the text view's; the listener given must not be null,
	 * since it is called at finish without a check.
	 */
	public void setOnTimerFinishListener(final onTimerFinishListener listener) {
		timer.setOnTimerFinishListener(new TimerTextView.onTimerFinishListener() {
			@Override
			public void onFinish() {
				listener.onFinish();
			}
		});
	}

	public interface onTimerFinishListener {
		void onFinish();
	}
}
