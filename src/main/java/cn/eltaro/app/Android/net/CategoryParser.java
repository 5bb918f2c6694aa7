/*
 * Builds a category tree of up to three levels from the flat "list" array of a successful reply.
 * Only the grade-1 categories are returned, with their children attached.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.utils.WebUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser {
	private JSONArray listJson;
	private JSONObject dataJson;
	private JSONObject resultJson;
	private JsonHepler jsonhelper;
	private WebUtils webutils=new WebUtils();
	public BaseAPI<List<Category_Model>> getCategoryList(String result){
		this.jsonhelper=new JsonHepler();
		List<Category_Model> mylist=new ArrayList<Category_Model>();
		BaseAPI<List<Category_Model>> baseapi=new BaseAPI<List<Category_Model>>(); 
		baseapi.SerializeResult(result);
		if(baseapi.ResultOK())				
		{
			Type type=new TypeToken<List<Category_Model>>(){}.getType();
			try {
				resultJson=baseapi.getResultJson();
				listJson=resultJson.optJSONArray("list");
				List<Category_Model> list=jsonhelper.getGson().fromJson(listJson.toString(), type);
				// Matches by parent id with nested scans, so n categories cost up to n³
				// comparisons. Example: A (grade 1, id 1), B (parent 1, id 2) and C (parent 2)
				// give [A], with A's children [B] and B's children [C]. A null parent id throws
				// and marks the reply 201.
				if(list!=null){
				for(Category_Model item:list){
					if(item.getCatGrade()==1){
					   item.setChilds(new ArrayList<Category_Model>());
					   for(Category_Model sitem:list){
						   if(sitem.getParentCid().equals(item.getCategoryid())){
							   item.getChilds().add(sitem);
							   // Each second-level item's child list is replaced whenever it
							   // matches, so it holds only the children found in this pass.
							   sitem.setChilds(new ArrayList<Category_Model>());
							   //三级分类
							   for(Category_Model subitem:list){
								   if(subitem.getParentCid().equals(sitem.getCategoryid())){
									   sitem.getChilds().add(subitem);
								   }
							   }
						   }
					   }
					   mylist.add(item);
					}
				}
			   }
				// When Gson yields null, an empty list is still stored, so the reply succeeds with
				// no categories.
				baseapi.setResultData(mylist);
			} catch (Exception e) {
			baseapi.setCode(201, "Serialize Error");				
			}
		}
		return baseapi;
	}	
}
