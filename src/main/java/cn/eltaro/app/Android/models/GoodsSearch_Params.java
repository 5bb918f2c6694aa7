/*
 * Search request parameters; key is inherited from BaseParams.
 */
package cn.eltaro.app.Android.models;

/**
 * 商品搜索--请求参数
 */
public class GoodsSearch_Params extends BaseParams {

	public void setKey(String key) {
		this.key = key;
	}

}
