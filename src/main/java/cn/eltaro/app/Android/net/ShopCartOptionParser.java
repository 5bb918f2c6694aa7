/*
 * Reads the shopping-cart totals from the "map" object of a successful response into a string map
 * held as result data.
 */
package cn.eltaro.app.Android.net;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopCartOptionParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONObject dataJson;
	
	public BaseAPI<Map<String, String>> getShopCartSum(String result) {
		jsonhelper = new JsonHepler();
		BaseAPI<Map<String, String>> baseapi = new BaseAPI<Map<String, String>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK()){
			try {
				resultJson = baseapi.getResultJson();
				// A missing "map" yields null here, so the next line throws and the catch reports
				// code 201.
				dataJson = resultJson.optJSONObject("map");
				Map<String, String> model = jsonhelper.getGson().fromJson(dataJson.toString(), new TypeToken<HashMap<String, String>>() {}.getType());
				baseapi.setResultData(model);
			} catch (Exception e) {
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
