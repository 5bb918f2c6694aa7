package cn.eltaro.app.Android.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {

	// loopj 1.4.4 runs every request in the client's one HttpContext, where each request's connection
	// is kept; two requests at once could then use each other's, already released, connection. Each
	// request gets its own context, on top of the shared one.
	private static AsyncHttpClient mClient = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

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
