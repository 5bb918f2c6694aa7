/*
 * Maps the "map" object of a successful product-detail response onto a ProductInfo_Model and logs
 * it before storing it as result data.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.ProductInfo_Model;

import org.json.JSONObject;

public class ProductInfoParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONObject dataJson;
	
	public BaseAPI<ProductInfo_Model> getProductInfo(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<ProductInfo_Model> baseapi = new BaseAPI<ProductInfo_Model>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			try
			{
				resultJson = baseapi.getResultJson();
				// If "map" is absent, optJSONObject gives null, toString then throws, and the
				// catch sets code 201.
				dataJson = resultJson.optJSONObject("map");
				ProductInfo_Model product = jsonhelper.getGson().fromJson(dataJson.toString(), ProductInfo_Model.class);
				BaseApplication.get().log.d(product.toString());
				baseapi.setResultData(product);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
