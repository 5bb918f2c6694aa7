/*
 * Turns a raw reply into a BaseAPI holding GoodsInfo_Model items. BaseAPI parses the envelope
 * first, and only on success does Gson map the data object's "list" array.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.GoodsInfo_Model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListParser {
	private JSONArray listJson;
	private JSONObject resultJson;
	private JsonHepler jsonhelper;
	public BaseAPI<List<GoodsInfo_Model>> getGoodsList(String result){
		this.jsonhelper=new JsonHepler();
		BaseAPI<List<GoodsInfo_Model>> baseapi=new BaseAPI<List<GoodsInfo_Model>>(); 
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())				
		{
			Type type=new TypeToken<List<GoodsInfo_Model>>(){}.getType();
			try {
				resultJson=baseapi.getResultJson();
				listJson=resultJson.optJSONArray("list");
				List<GoodsInfo_Model> list=jsonhelper.getGson().fromJson(listJson.toString(), type);
				baseapi.setResultData(list);
			} catch (Exception e) {
			// A missing "list" array, a null data object or an unmappable item ends here and turns
			// the successful header into code 201.
			baseapi.setCode(201, "Serialize Error");				
			}
		}
		return baseapi;
	}
}
