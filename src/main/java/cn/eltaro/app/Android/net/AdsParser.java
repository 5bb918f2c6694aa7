/*
 * Turns a raw reply into a BaseAPI holding IndexAds_Model items. BaseAPI parses the envelope, and
 * on success alone Gson maps the data object's "list" array into the typed list.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.IndexAds_Model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsParser {
	private JSONArray listJson;
	private JSONObject resultJson;
	private JsonHepler jsonhelper;
	public BaseAPI<List<IndexAds_Model>> getIndexAds(String result){
		this.jsonhelper=new JsonHepler();
		BaseAPI<List<IndexAds_Model>> baseapi=new BaseAPI<List<IndexAds_Model>>(); 
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())				
		{
			Type type=new TypeToken<List<IndexAds_Model>>(){}.getType();
			try {
				resultJson=baseapi.getResultJson();
				listJson=resultJson.optJSONArray("list");
				List<IndexAds_Model> list=jsonhelper.getGson().fromJson(listJson.toString(), type);
				baseapi.setResultData(list);
			} catch (Exception e) {
			// Any failure here, including a reply without a "list" array or with items Gson cannot
			// map, turns a successful header into code 201 "Serialize Error".
			baseapi.setCode(201, "Serialize Error");				
			}
		}
		return baseapi;
	}
}
