/*
 * Flattens a grouped shopping-cart response into one list of cart items, copying each group's
 * discount amount onto its own items through setDistSum.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.ShoppingCartGroup_Model;
import cn.eltaro.app.Android.models.ShoppingCart_Model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartParser {

	private JsonHepler jsonhelper;
	private JSONObject resultJson;
	private JSONObject dataJson;
	private JSONArray listJson;
	
	public BaseAPI<List<ShoppingCart_Model>> getShoppingCart(String result){
		List<ShoppingCart_Model> list = new ArrayList<ShoppingCart_Model>();
		jsonhelper = new JsonHepler();
		BaseAPI<List<ShoppingCart_Model>> baseapi = new BaseAPI<List<ShoppingCart_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			java.lang.reflect.Type type = new TypeToken<List<ShoppingCartGroup_Model>> () {}.getType();
			try
			{
				resultJson = baseapi.getResultJson();
				listJson = resultJson.optJSONArray("list");
				// Each group's cartList is appended in response order; a group whose cartList is
				// null is skipped.
				List<ShoppingCartGroup_Model> grouplist = jsonhelper.getGson().fromJson(listJson.toString(), type);
				if(grouplist!=null) {
					for(ShoppingCartGroup_Model item:grouplist) {
						if(item.cartList!=null) {
							// only the items of this group get its discount sum
							int start = list.size();
							list.addAll(item.cartList);
							// For groups of 2 and 3 items, start is 0 and then 2, so items 0–1
							// take the first group's distAmount and items 2–4 take the second's.
							for(int i=start;i<list.size();i++) {
								list.get(i).setDistSum(item.distAmount);
							}
						}
					}
				}
				// An empty or null group list still stores an empty list as the result.
				baseapi.setResultData(list);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
