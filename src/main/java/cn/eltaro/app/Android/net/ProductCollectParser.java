/*
 * Wraps a product-collect response in a BaseAPI that carries only its status; no result data is
 * set.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.BaseApiData;

public class ProductCollectParser {

	public BaseAPI<BaseApiData<String>> getProductCollect(String result){
		BaseAPI<BaseApiData<String>> baseapi = new BaseAPI<BaseApiData<String>>();
		baseapi.SerializeResult(result);
		return baseapi;
	}
}
