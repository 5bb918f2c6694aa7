/*
 * Sends signed form posts in the app's request format. Each call wraps its payload in a JSON
 * object and builds a header with an MD5 of that exact JSON plus the user and company ids. It
 * posts time, d and h through HttpUtil and hands the response text to a HandlerHelper along with a
 * code. The three public methods differ in whether the payload goes under "map", "list" or both,
 * and in which code a failure reports. Every call overwrites the shared params and httpHeader
 * fields before posting.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.HttpHeader_Params;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DateTimeUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.HttpUtil;
import cn.eltaro.app.Android.utils.MD5;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetResultRequest {
	private RequestParams params;
	private Gson gson;
	private HttpHeader_Params httpHeader;
	private HandlerHelper handlerHelper;
	/**
	 * A null HandlerHelper is replaced with a new default one, so handlerHelper is set for every
	 * response callback.
	 */
	public GetResultRequest(HandlerHelper handlerHelper){
		this.gson=new Gson();
		if(handlerHelper!=null){
		this.handlerHelper=handlerHelper;
		}else{
			this.handlerHelper=new HandlerHelper();
		}
	}
	public void getResult(Object mymap,String url,final int handlerCode){
	    // Gson leaves out null values by default, so a null mymap yields {} instead of a "map"
	    // key.
	    Map<String,Object> map = new HashMap<String,Object>(); 
	    map.put("map", mymap); 
	    String dataJson=gson.toJson(map);
	    //构造params并执行相关请求
	    httpHeader=new HttpHeader_Params();
	    // The digest is taken over the very string sent as d below. Any change to the body after
	    // this line would make the two differ.
	    httpHeader.setS(MD5.toMd5(dataJson));
	    // The user id is set only while logged in. The company id is read from userinfo either
	    // way.
	    if(BaseApplication.get().getLoginStatus())
	    	httpHeader.setUserId(BaseApplication.get().userinfo.getLoginId());
	    httpHeader.setComId(BaseApplication.get().userinfo.getComId());
	    String headerJson=gson.toJson(httpHeader);
	    params=new RequestParams();
	    params.put("time", DateTimeUtils.formatCurrentDate());
	    params.put("d", dataJson);
	    params.put("h", headerJson);
	    BaseApplication.get().log.d(url);
	    BaseApplication.get().log.d(params.toString());
	    // The response arrives asynchronously, so getResult returns before the handler is called.
	    HttpUtil.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {	
				super.onSuccess(statusCode, content);
				if(content!=null)
					BaseApplication.get().log.d(content);
				handlerHelper.onHandler(content, handlerCode);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(content!=null)
					BaseApplication.get().log.d(content);
				// Failures report AppConfig.HANDLER_NET_ERROR instead of the caller's code,
				// together with whatever error body arrived, which may be null.
				handlerHelper.onHandler(content, AppConfig.HANDLER_NET_ERROR);
			}
	    });
	}
    
    
    /**
     * Same as getResult, but the payload goes under "list" and the response is not logged. Unlike
     * the other two methods, a failure is delivered with the caller's handlerCode, so the handler
     * cannot tell errors apart by code alone.
     */
    public void getResultList(Object listobj,String url,final int handlerCode){
	    Map<String,Object> map = new HashMap<String,Object>(); 
	    map.put("list", listobj); 
	    String dataJson=gson.toJson(map);
	    //构造params并执行相关请求
	    httpHeader=new HttpHeader_Params();
	    httpHeader.setS(MD5.toMd5(dataJson));
	    if(BaseApplication.get().getLoginStatus())
	    	httpHeader.setUserId(BaseApplication.get().userinfo.getLoginId());
	    httpHeader.setComId(BaseApplication.get().userinfo.getComId());
	    String headerJson=gson.toJson(httpHeader);
	    params=new RequestParams();
	    params.put("time", DateTimeUtils.formatCurrentDate());
	    params.put("d", dataJson);
	    params.put("h", headerJson);
	    BaseApplication.get().log.d(params.toString());
	    HttpUtil.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {	
				super.onSuccess(statusCode, content);
				handlerHelper.onHandler(content, handlerCode);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handlerHelper.onHandler(content, handlerCode);
			}
	    });
	}
    
    /**
     * Sends both "map" and "list" in one body. Logging and failure handling match the single-map
     * getResult.
     */
    public void getResult(Object mymap,Object list,String url,final int handlerCode){
	    Map<String,Object> map = new HashMap<String,Object>(); 
	    map.put("map", mymap); 
	    map.put("list", list);
	    String dataJson=gson.toJson(map);
	    //构造params并执行相关请求
	    httpHeader=new HttpHeader_Params();
	    httpHeader.setS(MD5.toMd5(dataJson));
	    if(BaseApplication.get().getLoginStatus())
	    	httpHeader.setUserId(BaseApplication.get().userinfo.getLoginId());
	    httpHeader.setComId(BaseApplication.get().userinfo.getComId());
	    String headerJson=gson.toJson(httpHeader);
	    params=new RequestParams();
	    params.put("time", DateTimeUtils.formatCurrentDate());
	    params.put("d", dataJson);
	    params.put("h", headerJson);
	    BaseApplication.get().log.d(url);
	    BaseApplication.get().log.d(params.toString());
	    HttpUtil.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {	
				super.onSuccess(statusCode, content);
				if(content!=null)
					BaseApplication.get().log.d(content);
				handlerHelper.onHandler(content, handlerCode);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(content!=null)
					BaseApplication.get().log.d(content);
				handlerHelper.onHandler(content, AppConfig.HANDLER_NET_ERROR);
			}
	    });
	}	
}
