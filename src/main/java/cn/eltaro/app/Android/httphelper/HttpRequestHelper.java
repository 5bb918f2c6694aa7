/*
 * Builds request parameters from the application's request header and the caller's data, sends
 * them with a shared loopj AsyncHttpClient, and turns each reply into one of three callback forms:
 * the raw string, a filled BaseJsonFilter, or a ResponseHeader. Each public request method wraps
 * the caller's callback in a handler whose success path passes on or parses the body and whose
 * failure path turns the transport error into a SerializeException coded NETWORK_ERROR. Callers
 * therefore handle one onSuccess/onFailure pair for both parse and network failures. POST replies
 * are moved onto the main thread by the private Post, while GET replies go through the client's
 * own handler dispatch.
 */
package cn.eltaro.app.Android.httphelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.httphelper.filter.BaseHeaderFilter;
import cn.eltaro.app.Android.httphelper.filter.BaseJsonFilter;
import cn.eltaro.app.Android.httphelper.filter.SerializeException;
import cn.eltaro.app.Android.httphelper.request.BaseRequest;
import cn.eltaro.app.Android.httphelper.request.RequestHeader;
import cn.eltaro.app.Android.httphelper.response.ResponseHeader;
import cn.eltaro.app.Android.utils.DateTimeUtils;
import cn.eltaro.app.Android.utils.HttpUtil;
import cn.eltaro.app.Android.utils.MD5;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpEntity;

public class HttpRequestHelper {

	/**
	 * Static, so every instance shares one client; each constructor call replaces it with whatever
	 * HttpUtil.getmClient() returns at that moment.
	 */
	private static AsyncHttpClient mClient = null;
	private Gson gson = new Gson();
	
	public HttpRequestHelper(){		
		mClient = HttpUtil.getmClient();
	}

	/**
	 * 根据对象转成参数
	 * @param map
	 * @param list
	 * @return RequestParams
	 */
	public RequestParams getRequestParams(Object map ,Object list){
		// Starts from Clone() of the application-wide header; the signature, company id and login
		// id are then set on that result, not on the object the application holds.
		RequestHeader requestHeader = BaseApplication.get().getRequestheader().Clone();

		BaseRequest request = new BaseRequest();

		// A null map or list leaves that part of the request unset rather than setting it to null.
		if(map!=null)
			request.setMap(map);

		if(list!=null)
			request.setList(list);
		
		
		// The signature covers only the data part: its JSON is MD5-hashed into the header's s
		// field before the header is attached, so the header is not part of what is signed. Map
		// and list must be set before this line, or the hash would not match the data sent.
		String signedJson = gson.toJson(request.getD());
		requestHeader.setS(MD5.toMd5(signedJson));
		requestHeader.setComId(BaseApplication.get().userinfo.getComId());
		requestHeader.setUserId(BaseApplication.get().userinfo.getLoginId());
		request.setH(requestHeader);

		// Three form fields go out: h holds the header JSON, d the data JSON serialized again from
		// the same object as the hash, and time the current date from DateTimeUtils.
		RequestParams params = new RequestParams();
		String headJson = gson.toJson(request.getH());
		String dataJson = gson.toJson(request.getD());
		params.put("h", headJson);
		params.put("d", dataJson);
		params.put("time", DateTimeUtils.formatCurrentDate());
		return params;
	}

	/**
	 * Unlike the other overload, uses the header exactly as given, without signing it or filling
	 * company and user fields, and sends the whole request, header and data together, as one JSON
	 * string in a single field named data.
	 */
	public RequestParams getRequestParams(Object map ,Object list,RequestHeader requestHeader){
		BaseRequest request = new BaseRequest();
		request.setH(requestHeader);
		
		if(map!=null)
			request.setMap(map);

		if(list!=null)
			request.setList(list);
		
		RequestParams params = new RequestParams();
		
		String dataJson = gson.toJson(request);		
		params.put("data", dataJson);
		
		return params;
	}
	
	/**
	 * 接口回调
	 * 
	 * @param <M>
	 * @param <L>
	 */
	public interface RequestCallback<M, L> {
		void onSuccess(BaseJsonFilter<M, L> t);
		/**
		 * Receives both parse failures from the filter and transport failures; the latter carry
		 * code NETWORK_ERROR and the throwable's message, and the second argument is the raw body
		 * loopj reported.
		 */
		void onFailure(SerializeException e, String msg);
	}

	/**
	 * Header 接口回调
	 */
	public interface CallbackHeader{
		void onSuccess(ResponseHeader t);
		void onFailure(SerializeException e, String msg);
	}

	/**
	 * 原始字符串接口回调
	 */
	public interface Callback{
		/**
		 * Gets the body exactly as received, with no parsing.
		 */
		void onSuccess(String content);
		void onFailure(SerializeException e, String msg);
	}
		
	/**
	 * 执行POST请求
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void PostResult(String url, RequestParams params,
			final Callback callback) {
		// The caller's callback runs before super, so it sees the reply first; because Post
		// re-posts replies through mainHandler, these methods run on the main thread.
		Post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				callback.onSuccess(content);
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Transport failures are reshaped into the same exception type as parse failures
				// so callers need one failure path; the NETWORK_ERROR code is what tells them
				// apart.
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * 执行Post请求（序列化数据）
	 * 
	 * @param url
	 * @param params
	 * @param typetoken
	 * @param callback
	 */
	public <M, L> void PostResultSerializable(String url, RequestParams params,
			final TypeToken<?> typetoken, final RequestCallback<M, L> callback) {
		Post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					// On a parse failure onSuccess is skipped and onFailure receives the filter's
					// exception together with the unparsed content.
					jsonFilter.SerializeResultData(content, typetoken);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 执行Post请求（序列化数据）
	 * 
	 * @param url
	 * @param params
	 * @param cls
	 * @param callback
	 */
	public <M, L> void PostResultSerializable(String url, RequestParams params,
			final Class<?> cls, final RequestCallback<M, L> callback) {
		Post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					// Same flow as the TypeToken overload, except the target type is given as a
					// plain class, which cannot describe generic types such as a list of a given
					// element class.
					jsonFilter.SerializeResultData(content, cls);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 执行Post请求（序列化Header）
	 * 
	 * @param url
	 * @param params
	 *            RequestParams
	 * @param callback
	 *            CallbackHeader
	 */
	public void PostResultSerializableHeader(String url, RequestParams params,
			final CallbackHeader callback) {
		Post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseHeaderFilter baseHeaderFilter = new BaseHeaderFilter();
				try {
					// Only a ResponseHeader is produced here; no map or list data is read from the
					// reply.
					ResponseHeader reponseheader = baseHeaderFilter
							.SerializeResultData(content);
					callback.onSuccess(reponseheader);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 执行Get请求
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void GetResult(String url, RequestParams params,
			final Callback callback) {
		// A null params selects the client's get overload without parameters; otherwise the
		// parameters are sent with the URL.
		if(params==null)		{	
		Get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				callback.onSuccess(content);
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});}else{
			Get(url,params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					callback.onSuccess(content);
					super.onSuccess(statusCode, content);
				}
	
				@Override
				public void onFailure(Throwable error, String content) {
					SerializeException e = new SerializeException();
					e.setCode(BaseJsonFilter.NETWORK_ERROR);
					e.setMsg(error.getMessage());
					callback.onFailure(e, content);
					super.onFailure(error, content);
				}
			});
		}
	}

	/**
	 * 执行Get请求（序列化数据）
	 * 
	 * @param url
	 * @param params
	 * @param typetoken
	 * @param callback
	 */
	public <M, L> void GetResultSerializable(String url, RequestParams params,
			final TypeToken<?> typetoken, final RequestCallback<M, L> callback) {
		// GET handlers are given to the client directly, so unlike POST they do not pass through
		// the main-thread hand-off in Post.
		Get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					jsonFilter.SerializeResultData(content, typetoken);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 执行Get请求（序列化数据）
	 * 
	 * @param url
	 * @param params
	 * @param handlercode
	 * @param cls
	 * @param callback
	 */
	public <M, L> void GetResultSerializable(String url, RequestParams params,
			int handlercode, final Class<?> cls,
			final RequestCallback<M, L> callback) {
		Get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					// The class argument decides the parsed type; the call otherwise matches the
					// TypeToken overload above.
					jsonFilter.SerializeResultData(content, cls);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * GET请求，序列化对象（列表）
	 * 
	 * @param url
	 * @param typetoken
	 * @param callback
	 */
	public <M, L> void GetResultSerializable(String url,
			final TypeToken<?> typetoken, final RequestCallback<M, L> callback) {
		// With no params argument, any query values must already be part of the URL.
		Get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					jsonFilter.SerializeResultData(content, typetoken);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * GET请求，序列化对象（列表）
	 * 
	 * @param url
	 * @param cls
	 * @param callback
	 */
	public <M, L> void GetResultSerializable(String url, final Class<?> cls,
			final RequestCallback<M, L> callback) {
		Get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> jsonFilter = new BaseJsonFilter<M,L>();
				try {
					// Parsing errors here reach the caller as onFailure with the raw content, the
					// same as the other serializing overloads.
					jsonFilter.SerializeResultData(content, cls);
					callback.onSuccess(jsonFilter);
				} catch (SerializeException e) {
					callback.onFailure(e, content);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				SerializeException e = new SerializeException();
				e.setCode(BaseJsonFilter.NETWORK_ERROR);
				e.setMsg(error.getMessage());
				callback.onFailure(e, content);
				super.onFailure(error, content);
			}
		});
	}

    private void Post(Context context,String url,HttpEntity entity, AsyncHttpResponseHandler handler){
    	mClient.post(context,url,entity, "application/json",handler);
    }
      
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread; static, so one
     * instance serves every helper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * loopj 1.4.4 holds a handler only weakly until the main thread runs its reply, so a garbage
     * collection in between lost the reply. The reply is read on the request's thread instead and
     * handed to the handler on the main thread.
     */
    private void Post(String url, RequestParams params, final AsyncHttpResponseHandler handler){
    	// This inner handler only forwards: it captures the status code and body, or the error and
    	// body, in final locals and posts a call to the caller's handler; it never calls super.
    	AsyncHttpResponseHandler onRequestThread = new AsyncHttpResponseHandler() {
    		@Override
    		public void onSuccess(final int statusCode, final String content) {
    			mainHandler.post(new Runnable() {
    				public void run() { handler.onSuccess(statusCode, content); }
    			});
    		}

    		@Override
    		public void onFailure(final Throwable error, final String content) {
    			mainHandler.post(new Runnable() {
    				public void run() { handler.onFailure(error, content); }
    			});
    		}
    	};
    	// Synchronous mode makes loopj call the methods above directly on the request thread
    	// instead of through its own message handler, which is what lets the reply be re-posted
    	// through mainHandler.
    	onRequestThread.setUseSynchronousMode(true);
    	// The client receives only the forwarding handler; the caller's handler is reached solely
    	// through the posted runnables.
    	mClient.post(url, params, onRequestThread);
    }
      
    private void Get(String url, RequestParams params, JsonHttpResponseHandler
handler)        
    {   
    	mClient.get(url, params, handler);
    }  

    private void Get(String url, RequestParams params, AsyncHttpResponseHandler handler)        
    {   
    	mClient.get(url, params, handler);
    }  
    
	private void Get(String url, AsyncHttpResponseHandler handler) {
		// Sends the URL as given, with no parameters attached.
		mClient.get(url, handler);
	}
}
