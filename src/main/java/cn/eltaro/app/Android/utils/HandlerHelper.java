/*
 * Posts a value under a what code to a Handler tied to the thread that created the helper. On that
 * thread, the Message is handed to the single OnHandlerListener.
 */
package cn.eltaro.app.Android.utils;

import android.os.Handler;
import android.os.Message;

public class HandlerHelper {

	private OnHandlerListener handlerlistener;
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message arriving before a listener is set is dropped.
			if (handlerlistener != null) {
				handlerlistener.sendMessage(msg);
			}
			super.handleMessage(msg);
		}
	};

	public void onHandler(Object val, int what) {
		Message mymsg = myhandler.obtainMessage();
		mymsg.what = what;
		mymsg.obj = val;
		myhandler.sendMessage(mymsg);
	}

	public void setOnHandlerListener(OnHandlerListener listener) {
		handlerlistener = listener;
	}

	public interface OnHandlerListener {
		void sendMessage(Message msg);
	}
}
