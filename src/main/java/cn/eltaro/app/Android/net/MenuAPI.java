/*
 * Builds the menu list from the bundled AppConfig.MenuString instead of a network response and
 * returns it inside a BaseAPI wrapper.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.Menu_Model;
import cn.eltaro.app.Android.utils.AppConfig;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MenuAPI {

	private JsonHepler jsonhelper;

	public BaseAPI<List<Menu_Model>> getMenuList(){
		jsonhelper = new JsonHepler(); 

		String result = AppConfig.MenuString;
		
		BaseAPI<List<Menu_Model>> baseapi = new BaseAPI<List<Menu_Model>>();
		// The status is set to success by hand because no response is read; a Gson failure below
		// still changes it to code 201.
		baseapi.setCode(AppConfig.HTTP_SUCCESS, "result OK");
		if(baseapi.ResultOK())
		{
			java.lang.reflect.Type type = new TypeToken<List<Menu_Model>> () {}.getType();
			try
			{
				List<Menu_Model> list = jsonhelper.getGson().fromJson(result, type);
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
