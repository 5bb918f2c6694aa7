/*
 * Shows network failures to the user as a long toast and ignores every other error code, using the
 * Context passed to the constructor.
 */
package cn.eltaro.app.Android.error;

import android.content.Context;
import android.widget.Toast;

public class NetError {

	private Context context;
	public NetError(Context context) {
		this.context = context;	
	}

	/*
	 * 将错误样式Toast写为一个公共方法，对错误代码进行转换
	 */

	private static final int CATCH_ERROR = 9999;
	private static final int NOCATCH_ERROR = 9998;
	private static final int DATANULL = 400;
	private static final int NOTJSON = 401;
	private static final int WARNINGCODE = 402;
	private static final int SERIALIZE_ERROR = 403;
	private static final int NETWORK_ERROR = 500;

	/**
	 * Only code 500 produces a toast with the given message; any other code, including the other
	 * constants above, falls to default and shows nothing.
	 */
	public void ShowErrorMessage(int code, String msg) {
		switch (code) {
		case NETWORK_ERROR:
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
