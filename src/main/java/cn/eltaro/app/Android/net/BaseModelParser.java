/*
 * Parses the h/d envelope with BaseAPI and, on success, maps the whole d object with Gson into a
 * BaseApiData of T.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.BaseApiData;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class BaseModelParser<T> {
	private JSONObject resultJson;
	private JsonHepler jsonhelper;
	public BaseAPI<BaseApiData<T>> getResult(String result){
		this.jsonhelper=new JsonHepler();
		BaseAPI<BaseApiData<T>> baseapi=new BaseAPI<BaseApiData<T>>(); 
		baseapi.SerializeResult(result);
		// Unlike the list parsers, this also requires a d object. When d is absent, ResultOK stays
		// true but getResultData returns null.
		if(baseapi.ResultOK()&&baseapi.getResultJson()!=null)				
		{
			try {
				resultJson=baseapi.getResultJson();
				BaseApiData<T> data=jsonhelper.getGson().fromJson(resultJson.toString(), new TypeToken<BaseApiData<T>>(){}.getType());
				baseapi.setResultData(data);
			} catch (Exception e) {
			baseapi.setCode(201, "Serialize Error");				
			}
		}
		return baseapi;
	}		
}
