/*
 * Deserializes a successful product sales-record response, read as a whole, into a BaseApiData of
 * ProductSalesRecord_Model.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.ProductSalesRecord_Model;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class ProductSaleParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	
	public BaseAPI<BaseApiData<ProductSalesRecord_Model>> getResult(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<BaseApiData<ProductSalesRecord_Model>> baseapi = new BaseAPI<BaseApiData<ProductSalesRecord_Model>>();
		baseapi.SerializeResult(result);
		// A null result JSON skips parsing and keeps the status BaseAPI set, rather than changing
		// it to code 201; the result data then stays unset.
		if(baseapi.ResultOK() && baseapi.getResultJson() != null){
			try {
				resultJson = baseapi.getResultJson();
				BaseApiData<ProductSalesRecord_Model> model = jsonhelper.getGson().fromJson(resultJson.toString(), new TypeToken<BaseApiData<ProductSalesRecord_Model>>() {}.getType());
				baseapi.setResultData(model);
			} catch (Exception e) {
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
