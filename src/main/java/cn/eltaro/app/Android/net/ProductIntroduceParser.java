/*
 * Turns the "map" object of a successful product-introduction response into a string-to-string map
 * held in the BaseAPI result.
 */
package cn.eltaro.app.Android.net;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductIntroduceParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONObject dataJson;
	
	public BaseAPI<Map<String, String>> getProductIntroduce(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<Map<String, String>> baseapi = new BaseAPI<Map<String, String>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			try
			{
				resultJson = baseapi.getResultJson();
				dataJson = resultJson.optJSONObject("map");
				// Gson builds a HashMap from this TypeToken; a missing "map" makes toString throw,
				// and any failure here ends as code 201 "Serialize Error".
				Map<String, String> productIntroduce = jsonhelper.getGson().fromJson(dataJson.toString(), new TypeToken<HashMap<String, String>>() {}.getType());
				baseapi.setResultData(productIntroduce);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
