/*
 * Issues GET and POST calls on one shared AsyncHttpClient and turns each successful reply into a
 * BaseJsonFilter before handing it to the HandlerHelper. Every public method follows the same
 * path. It sends the request and parses the body with the given TypeToken or Class. It copies any
 * SerializeException status into the filter and then calls onHandler with the filter and the
 * caller's code. Failures skip parsing and pass the raw error text with
 * BaseJsonFilter.NETWORK_ERROR, so the handler gets a BaseJsonFilter or a String depending on the
 * code.
 */
package cn.eltaro.app.Android.net;

import android.content.Context;

import cn.eltaro.app.Android.error.NetError;
import cn.eltaro.app.Android.utils.HandlerHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpEntity;

public class HttpRequestHelper {

	private NetError neterror;
	private Context context;
	HandlerHelper handlerhelper;

	/**
	 * Static, so every instance shares one client and its 20000 ms timeout. The timeout is set
	 * once, when the class loads.
	 */
	private static AsyncHttpClient mClient = new AsyncHttpClient();
	static {
		mClient.setTimeout(20000);
	}

	/**
	 * Leaves handlerhelper unset, while the request callbacks call it. Requests therefore need the
	 * two-argument constructor.
	 */
	public HttpRequestHelper() 
	{};

	public HttpRequestHelper(Context context, HandlerHelper handlerhelper) {
		this.context = context;
		this.handlerhelper = handlerhelper;
	}
	
	/**
	 * M and L are chosen by the caller and are not checked against typetoken. The filter's list
	 * and map hold whatever types Gson actually produced.
	 */
	public <M,L> void PostResultSerializable(String url,RequestParams params,
			final int handlercode,final TypeToken<?> typetoken)
	{	
		Post(url,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// A new filter per reply, so no status carries over between responses.
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, typetoken);
				} catch (SerializeException e1) {
					// Parsing failures still reach the handler with the caller's code, so the
					// handler must check ResultOK before reading the list or map.
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				// The handler runs before the superclass callback, on the thread the client
				// delivers responses on.
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Content may be null when no body came back. The handler receives it as is, under
				// code 500.
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 
	
	/**
	 * Same as the TypeToken overload, but the target type is a Class, which carries no generic
	 * arguments for Gson.
	 */
	public <M,L> void PostResultSerializable(String url,RequestParams params,
			final int handlercode,final Class<?> cls)
	{	
		Post(url,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, cls);
				} catch (SerializeException e1) {
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 	
	
	/**
	 * GET counterpart of PostResultSerializable. The params are sent as the query string.
	 */
	public <M,L> void GetResultSerializable(String url,RequestParams params,
			final int handlercode,final TypeToken<?> typetoken)
	{	
		Get(url,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, typetoken);
				} catch (SerializeException e1) {
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 
	
	/**
	 * GET with a Class target. Parsing and failure reporting match the TypeToken version.
	 */
	public <M,L> void GetResultSerializable(String url,RequestParams params,
			final int handlercode,final Class<?> cls)
	{	
		Get(url,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, cls);
				} catch (SerializeException e1) {
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 	

	/**
	 * GET without parameters. The URL is requested as given.
	 */
	public <M,L> void GetResultSerializable(String url,
			final int handlercode,final TypeToken<?> typetoken)
	{	
		Get(url,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, typetoken);
				} catch (SerializeException e1) {
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 
	
	/**
	 * Parameterless GET with a Class target. Otherwise it is the same as the overload above.
	 */
	public <M,L> void GetResultSerializable(String url,
			final int handlercode,final Class<?> cls)
	{	
		Get(url,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				BaseJsonFilter<M,L> baseapi=new BaseJsonFilter<M,L>();
				try {
					baseapi.SerializeResultData(content, cls);
				} catch (SerializeException e1) {
					baseapi.setStatus(e1.getCode(), e1.getMessage());
				}
				handlerhelper.onHandler(baseapi, handlercode);
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				handlerhelper.onHandler(content, BaseJsonFilter.NETWORK_ERROR);
				super.onFailure(error, content);
			}
		});
	} 	
	/**
	 * Posts a prepared entity with content type application/json instead of form parameters.
	 */
	private void Post(Context context,String url, HttpEntity entity,
			AsyncHttpResponseHandler handler) 
	{
		mClient.post(context, url, entity, "application/json",
				handler);
	}

	private void Post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) 
	{
		mClient.post(url, params, handler);
	}

	/**
	 * Takes a JsonHttpResponseHandler, which parses the body as JSON before its callbacks run.
	 */
	private void Get(String url, RequestParams params, JsonHttpResponseHandler handler) {
		mClient.get(url, params, handler);
	}
	
	private void Get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		mClient.get(url, params, handler);
	}
	
	private void Get(String url, AsyncHttpResponseHandler handler) {
		mClient.get(url, handler);
	}
}
