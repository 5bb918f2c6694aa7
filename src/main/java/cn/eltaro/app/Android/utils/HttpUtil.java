package cn.eltaro.app.Android.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

public class HttpUtil {

	private static AsyncHttpClient mClient = new AsyncHttpClient();

	static {
		mClient.setTimeout(20000);
	}

	public static AsyncHttpClient getmClient() {
		return mClient;
	}

	public static void post(Context context, String url, HttpEntity entity,
			AsyncHttpResponseHandler responseHandler) {
		mClient.post(context, url, entity, "application/json", responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// loopj 1.4.4 keeps the handler only weakly while its reply waits for the main thread, so a
		// garbage collection in between loses the reply: answer on the request's thread instead.
		// GetResultRequest, the only caller, passes the reply to its HandlerHelper (main thread).
		responseHandler.setUseSynchronousMode(true);
		mClient.post(url, params, responseHandler);
	}

	public static void get(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		mClient.get(url, params, responseHandler);
	}
}
