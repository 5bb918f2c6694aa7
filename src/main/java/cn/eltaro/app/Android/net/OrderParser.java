/*
 * Turns raw order-related server responses into typed BaseAPI results. Each method first lets
 * BaseAPI read the response. Only when ResultOK holds does it take the "list" array or "map"
 * object from the result JSON and map it onto models with Gson; any failure there replaces the
 * status with code 201 "Serialize Error". Cancel and delete report only the status.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.OrderInfoItem_Model;
import cn.eltaro.app.Android.models.OrderInfo_Model;
import cn.eltaro.app.Android.models.Order_Model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderParser {

	private JsonHepler jsonhelper;
	/**
	 * Each parse call overwrites these fields, so they hold only the values from the most recent
	 * call on this instance.
	 */
	private JSONObject resultJson;
	private JSONObject dataJson;
	private JSONArray listJson;
	
	
	public BaseAPI<Boolean> orderSubmit(String result){
		BaseAPI<Boolean> model = new BaseAPI<Boolean>();
		// The result data mirrors the status: it is true only when ResultOK holds, so callers can
		// test either one.
		model.SerializeResult(result);
		if(model.ResultOK()){
			model.setResultData(true);
		}else{
			model.setResultData(false);
		}
		return model;
	}
	
	/**
	 * 解析订单列表
	 * @param result
	 * @return
	 */
	public BaseAPI<List<Order_Model>> getOrders(String result){
		jsonhelper = new JsonHepler(); 
		BaseAPI<List<Order_Model>> baseapi = new BaseAPI<List<Order_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			// The TypeToken keeps the element type that Java generics would erase, so Gson builds
			// Order_Model items rather than plain maps.
			java.lang.reflect.Type type = new TypeToken<List<Order_Model>> () {}.getType();
			try
			{
				resultJson = baseapi.getResultJson();
				// optJSONArray returns null when "list" is missing, so toString throws on the next
				// line and the catch reports 201 instead of an empty list.
				listJson = resultJson.optJSONArray("list");
				List<Order_Model> list = jsonhelper.getGson().fromJson(listJson.toString(), type);
				baseapi.setResultData(list);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
	
	
	/**
	 * 订单详情
	 * @param result
	 * @return
	 */
	public BaseAPI<OrderInfo_Model> getOrderInfo(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<OrderInfo_Model> baseapi = new BaseAPI<OrderInfo_Model>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			try
			{
				resultJson = baseapi.getResultJson();
				dataJson = resultJson.optJSONObject("map");
				OrderInfo_Model orderinfo = jsonhelper.getGson().fromJson(dataJson.toString(), OrderInfo_Model.class);
				// The parsed model is written to the application's debug log before it is stored.
				BaseApplication.get().log.d(orderinfo.toString());
				baseapi.setResultData(orderinfo);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
	
	/**
	 * 订单信息列表
	 * @param result
	 * @return
	 */
	public BaseAPI<List<OrderInfoItem_Model>> getOrderInfoItems(String result){
		jsonhelper = new JsonHepler(); 
		BaseAPI<List<OrderInfoItem_Model>> baseapi = new BaseAPI<List<OrderInfoItem_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			java.lang.reflect.Type type = new TypeToken<List<OrderInfoItem_Model>> () {}.getType();
			try
			{
				resultJson = baseapi.getResultJson();
				listJson = resultJson.optJSONArray("list");
				List<OrderInfoItem_Model> list = jsonhelper.getGson().fromJson(listJson.toString(), type);
				baseapi.setResultData(list);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
	
	/**
	 * 取消订单
	 * @param result
	 * @return
	 */
	public BaseAPI<String>  getOrderCancelResult(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<String> baseapi = new BaseAPI<String>();
		// Only the status is needed here; no result data is set.
		baseapi.SerializeResult(result);
		return baseapi;
	}
	
	
	/**
	 * 删除订单
	 * @param result
	 * @return
	 */
	public BaseAPI<String>  delOrder(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<String> baseapi = new BaseAPI<String>();
		baseapi.SerializeResult(result);
		return baseapi;
	}
}
