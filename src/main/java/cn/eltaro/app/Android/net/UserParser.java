/*
 * Turns raw user-related server responses into BaseAPI results: a UserInfo_Model from the "map"
 * object, a list of MyAddress_Model from the "list" array, or a Boolean or bare status. Each
 * method lets BaseAPI read the response first and touches the payload only when ResultOK holds.
 * Any failure while reading the payload replaces the status with code 201 "Serialize Error".
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.MyAddress_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser {

	private JsonHepler jsonhelper;
	/**
	 * Each call overwrites these fields except getMyAddress, which uses locals of the same names
	 * and leaves the fields untouched.
	 */
	private JSONObject resultJson;
	private JSONObject dataJson;
	private JSONArray listJson;
	
	/**
	 * 登陆
	 * @param result
	 * @return
	 */
	public BaseAPI<UserInfo_Model> UserLogin(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<UserInfo_Model> baseapi = new BaseAPI<UserInfo_Model>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			try
			{
				resultJson = baseapi.getResultJson();
				// optJSONObject gives null when "map" is missing, which makes toString throw, so
				// the call reports 201.
				dataJson = resultJson.optJSONObject("map");
				UserInfo_Model model = jsonhelper.getGson().fromJson(dataJson.toString(),UserInfo_Model.class );
				baseapi.setResultData(model);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
	
	/**
	 * 退出登陆
	 * @param result
	 * @return
	 */
	public BaseAPI<Boolean> UserLogout(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<Boolean> baseapi = new BaseAPI<Boolean>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK()){
			try {
				resultJson = baseapi.getResultJson();
				// Success needs both "map" and "list" to exist: getJSONObject and getJSONArray
				// throw on a missing key, which changes the status to code 201 and leaves the
				// result data unset.
				dataJson = resultJson.getJSONObject("map");
				listJson = resultJson.getJSONArray("list");
				baseapi.setResultData(true);
			} catch (Exception e) {
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
	
	/**
	 * 注册
	 * @param result
	 * @return
	 */
	public BaseAPI<UserInfo_Model> Register(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<UserInfo_Model> baseapi =new BaseAPI<UserInfo_Model> ();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
		}
		return baseapi;
	}
	
	/**
	 * 修改密码（找回密码）
	 * @param result
	 * @return
	 */
	public BaseAPI<Boolean> ChangePassword(String result){
		jsonhelper = new JsonHepler();
		BaseAPI<Boolean> baseapi = new BaseAPI<Boolean>();
		baseapi.SerializeResult(result);
		// The result data mirrors ResultOK, so a failed status always comes with false.
		if(baseapi.ResultOK()){
			baseapi.setResultData(true);
		}else{
			baseapi.setResultData(false);
		}
		return baseapi;
	}
	
	/**
	 * 我的 - 收货地址列表
	 * @param result
	 * @return
	 */
	public BaseAPI<List<MyAddress_Model>> getMyAddress(String result){ 
		JsonHepler jsonhelper = new JsonHepler(); 
		BaseAPI<List<MyAddress_Model>> baseapi = new BaseAPI<List<MyAddress_Model>>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			java.lang.reflect.Type type = new TypeToken<List<MyAddress_Model>> () {}.getType();
			try
			{
				JSONObject resultJson = baseapi.getResultJson();
				// getJSONArray throws if "list" is missing, and the call reports code 201 instead
				// of an empty list.
				JSONArray listJson = resultJson.getJSONArray("list");
				List<MyAddress_Model> list = jsonhelper.getGson().fromJson(listJson.toString(), type);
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
