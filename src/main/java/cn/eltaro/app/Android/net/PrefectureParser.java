/*
 * Reads the "list" array of a prefecture response into Prefecture_Model objects inside a BaseAPI
 * result, once the wrapper reports success.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.Prefecture_Model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefectureParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONArray listJson;
	
	public BaseAPI<List<Prefecture_Model>> getPrefectureList(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<List<Prefecture_Model>> baseapi = new BaseAPI<List<Prefecture_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			java.lang.reflect.Type type = new TypeToken<List<Prefecture_Model>> () {}.getType();
			try
			{
				resultJson = baseapi.getResultJson();
				// Unlike optJSONArray, getJSONArray throws when "list" is missing or is not an
				// array, and the catch turns that into code 201.
				listJson = resultJson.getJSONArray("list");
				List<Prefecture_Model> list = jsonhelper.getGson().fromJson(listJson.toString(), type);
				baseapi.setResultData(list);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
