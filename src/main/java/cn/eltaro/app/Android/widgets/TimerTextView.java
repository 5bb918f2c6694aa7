package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字。TimerWidget 也用它计时。
 * Mode 0 shows the plain time (TimerWidget), 1 the time until the sale starts, 2 the time until it
 * ends, 3 the seconds until a verification code may be sent again. While the run flag is set the
 * time left drops by one second each second on the main looper; at zero the listener's onFinish
 * runs. The run flag is left to the callers.
 */
public class TimerTextView extends TextView {

	private Handler handler = new Handler(Looper.getMainLooper());
	private long millis;
	private int mode;
	private int salesQty;
	private boolean run;
	private onTimerFinishListener listener;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!run) {
				return;
			}
			millis -= 1000;
			if (millis > 0) {
				show();
				handler.postDelayed(this, 1000);
				return;
			}
			if (listener != null) {
				listener.onFinish();
			}
		}
	};

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * E.g. setSeconds(50, 3) shows "50秒后重发".
	 */
	public void setSeconds(int seconds, int mode) {
		setTimes(seconds * 1000L, mode);
	}

	public void setTimes(long millis, int mode) {
		this.millis = millis;
		this.mode = mode;
	}

	/**
	 * The per-person limit shown after the sale countdown.
	 */
	public void setSalesQty(int salesQty) {
		this.salesQty = salesQty;
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	/**
	 * Shows the time left and starts the ticks; a run already going is replaced.
	 */
	public void run() {
		handler.removeCallbacks(tick);
		show();
		handler.postDelayed(tick, 1000);
	}

	// E.g. "距开始 1天02:03:04 每人限购5件"; part of a second counts as a whole one.
	private void show() {
		long seconds = (millis + 999) / 1000;
		if (mode == 3) {
			setText(seconds + "秒后重发");
			return;
		}
		String time = String.format("%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
		if (seconds >= 86400) {
			time = seconds / 86400 + "天" + time;
		}
		if (mode == 1 || mode == 2) {
			time = (mode == 1 ? "距开始 " : "距结束 ") + time;
			if (salesQty > 0) {
				time += " 每人限购" + salesQty + "件";
			}
		}
		setText(time);
	}

	public void setOnTimerFinishListener(onTimerFinishListener listener) {
		this.listener = listener;
	}

	public interface onTimerFinishListener {
		void onFinish();
	}
}
