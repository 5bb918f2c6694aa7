/*
 * Posts a request with method "apiupdate" through WebUtils and parses the reply into a
 * Version_Model inside a BaseAPI result.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.Version_Model;
import cn.eltaro.app.Android.utils.WebUtils;

public class VersionAPI {

	private JsonHepler jsonhelper;
	private WebUtils webutils = new WebUtils();
	
	public BaseAPI<Version_Model> CheckVersion(){
		// A fresh helper for each call keeps earlier parameters out of this request's list.
		jsonhelper = new JsonHepler();
		jsonhelper.Addparams("method", "apiupdate");
		String result = webutils.postHttpData("", jsonhelper.ListNameValuePairs);
		BaseAPI<Version_Model> baseapi = new BaseAPI<Version_Model>();
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())
		{
			try
			{
				// Unlike VersionParser, the model is read from the whole result string, not from a
				// "map" member.
				Version_Model model = jsonhelper.getGson().fromJson(baseapi.getResultString(), Version_Model.class);
				baseapi.setResultData(model);
			}
			catch(Exception e)
			{
				baseapi.setCode(201, "Serialize Error");
			}
		}
		return baseapi;
	}
}
