/*
 * Deserializes a successful product-comment response into a BaseApiData of ProductComment_Model,
 * stored as the BaseAPI result data.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.ProductComment_Model;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class ProductCommentParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	
	public BaseAPI<BaseApiData<ProductComment_Model>> getProductComment(String result){
		jsonhelper = new JsonHepler(); 
		BaseAPI<BaseApiData<ProductComment_Model>> baseapi = new BaseAPI<BaseApiData<ProductComment_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK()){
			try {
				resultJson = baseapi.getResultJson();
				// The whole result JSON is mapped, not a "list" or "map" member, so BaseApiData
				// must match the top-level layout; the TypeToken keeps its element type for Gson.
				BaseApiData<ProductComment_Model> model = jsonhelper.getGson().fromJson(resultJson.toString(), new TypeToken<BaseApiData<ProductComment_Model>>() {}.getType());
				baseapi.setResultData(model);
			} catch (Exception e) {
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
