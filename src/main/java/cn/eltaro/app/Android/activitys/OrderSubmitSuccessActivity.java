/*
 * Shows a short countdown after a successful order and then opens MainFramentActivity with a
 * "comefrom" bundle. The OK button skips the wait. runnable runs once a second on the main-thread
 * handler and passes each step through handlerhelper to handlerlistener: what 0 shows the number,
 * what 1 navigates. The header back button is hidden and back key presses are swallowed, so the
 * countdown and the button are the only exits.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;

public class OrderSubmitSuccessActivity extends BaseActivity {

	@ViewUtils.BindView(id = R.id.textview_show)
	private TextView textview_show;

	// 倒数
	private int recLen = 5;
	Handler handler = new Handler();
	/**
	 * Timeline: 5 is shown at start, ticks at 1 to 4 s show 4, 3, 2, 1, and the tick at 5 s sends
	 * what 1 and does not reschedule.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (recLen > 1) {
				recLen--;
				handler.postDelayed(this, 1000);
				handlerhelper.onHandler(recLen, 0);

			} else {
				handlerhelper.onHandler("", 1);
			}
		}
	};

	/**
	 * what 0 carries the remaining count as the message object.
	 */
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case 0:
				textview_show.setText(CharUtils.ConvertString(msg.obj));
				break;

			case 1:
				Bundle bundle = new Bundle();
				bundle.putString("comefrom", "OrderSubmitSucess");
				intent = new Intent(context, MainFramentActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmitsuccessactivity);
		context = this;
		super.setHeaderView();
		headerview.getbakBtn().setVisibility(View.GONE);
		handler.postDelayed(runnable, 1000);// 启动倒数
		handlerhelper.setOnHandlerListener(handlerlistener);
		initView();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);

	}

	@Override
	public void initData() {
		textview_show.setText(CharUtils.ConvertString(recLen));
	}

	@Override
	protected void onDestroy() {
		// Stops a pending tick from navigating after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			// Cancelled first so the pending tick cannot start MainFramentActivity a second time.
			handler.removeCallbacks(runnable);
			Bundle bundle = new Bundle();
			bundle.putString("comefrom", "OrderSubmitSucess");
			intent = new Intent(context, MainFramentActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			finish();
			break;
		}

	}

	/**
	 * 屏蔽Back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// super.onKeyDown is skipped for the back press, so the default back handling never
			// starts.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return false;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
