/*
 * Maps the "map" object of a successful version response onto a Version_Model held as BaseAPI
 * result data.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.Version_Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONObject dataJson;
	private JSONArray listJson;
	
	public BaseAPI<Version_Model> getVersion(String result){
		jsonhelper = new JsonHepler();
		
		BaseAPI<Version_Model> baseapi = new BaseAPI<Version_Model>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK()){
			try {
				resultJson = baseapi.getResultJson();
				// A missing "map" gives null here; the toString below then throws, and the call
				// reports code 201 "Serialize Error".
				dataJson = resultJson.optJSONObject("map");
				Version_Model model = jsonhelper.getGson().fromJson(dataJson.toString(), Version_Model.class);
				baseapi.setResultData(model);
			} catch (Exception e) {
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
