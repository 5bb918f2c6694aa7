/*
 * Converts between JSON text and plain Java maps, and supplies the Gson instance and a POST
 * parameter list that the parsers and API classes use. Parsers build their own JsonHepler and call
 * getGson to map response fragments onto model classes. VersionAPI fills ListNameValuePairs
 * through Addparams and then passes that list to the HTTP call.
 */
package cn.eltaro.app.Android.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHepler {

	
	/**
	 * Public and read directly by callers when posting; entries pile up until clearParams runs, so
	 * a reused instance would resend earlier keys.
	 */
	public ArrayList<NameValuePair> ListNameValuePairs = new ArrayList<NameValuePair>();
	private Gson gson = null;
	
	public JsonHepler() {
		super();
		// Model date fields are read and written with this pattern, so a date in any other layout
		// makes Gson parsing fail.
		gson = new GsonBuilder()  
		 .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

	public Gson getGson() {
		return gson;
	}

	public List<Map<String, String>> resolveData(String jsonStr) {
		List<Map<String, String>> ls = new ArrayList<Map<String, String>>();
		// On a JSONException the stack trace is printed and the maps built so far are returned; if
		// the third element is not an object, a list of two maps comes back.
		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObject = jsonArr.getJSONObject(i);
					JSONArray nameArr = jsonObject.names();
					Map<String, String> data = new HashMap<String, String>();
					for (int j = 0; nameArr != null && j < nameArr.length(); j++) {
						String name = nameArr.getString(j);
						data.put(name, jsonObject.getString(name));
					}
					ls.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	public Map<String, String> getJsonMap(String jsonStr) {
		Map<String, String> data = null;
		try {
			// The map exists before parsing starts, so bad input yields an empty or partial map,
			// never null.
			data = new HashMap<String, String>();
			data.clear();
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<?> it = jsonObject.keys();
			while (it.hasNext()) {
				String name = it.next().toString();
				data.put(name, jsonObject.getString(name));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public void Addparams(String key,String value)
	{
		this.ListNameValuePairs.add(new BasicNameValuePair(key, value));
	}
	
	public void clearParams()
	{
		this.ListNameValuePairs.clear();
	}
	
	public JSONArray getJsonArray(){
		JSONArray array = null;
		
		return array;
	}
	
	public JSONObject getJsonObject(Map<String, String> params){
		JSONObject json = new JSONObject();
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			try {
				// A failing put only skips that key; the other entries are still copied.
				json.put(key, params.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}
}
