/*
 * Deserializes a whole reply with Gson into a BaseModel and keeps its body's list or map. It
 * records a status code and message, and it also throws SerializeException on every failure. The
 * two SerializeResultData overloads differ only in how the target type is given: a TypeToken keeps
 * generic arguments, and a Class does not. Callers catch the exception, copy its status back with
 * setStatus, and then read ResultOK, getList or getMap.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.models.BaseModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BaseJsonFilter<M,L> {
	
	private static final int SERIALIZE_ERROR = 403; // ResultData本身不是Josn
	private static final int DATANULL = 400;
	private static final int NOTJSON = 401;  //返回不是Json String
	private static final int WARNINGCODE = 402; //返回指定错误码
	/**
	 * ResultOK tests against this value. A successful parse sets it, and setStatus can replace it
	 * afterwards.
	 */
	private static final int SUCCESS = 1000;
	private static final String SUCCESS_CODE = "0";  //成功时候的code
	public static final int NETWORK_ERROR = 500; //网络错误
	private String msg;
	private int code;
	private M map;
	private L list;
	private Object resultData;
	private String resultString;
	private String serializeString;
	private static final Gson gson=new Gson();
	public void SerializeResultData(String data,TypeToken<?> typetoken) throws SerializeException
	{
		SerializeException seriexcep=new SerializeException();
		if (data == null)
		{
			msg = "Serialize Error DATA NULL";
			code = DATANULL;
			seriexcep.setCode(DATANULL);
			seriexcep.setMsg("Serialize Error DATA NULL");
			throw seriexcep;
		}
		try
		{
			resultString=data;
			// Gson returns null for empty input, which takes the else branch below. Malformed text
			// throws and lands in the catch.
			BaseModel<M, L> jsonmodel=gson.fromJson(data, typetoken.getType());
			if(jsonmodel!=null)
			{
				code=SUCCESS;
				msg="Result OK";
				serializeString=jsonmodel.getBody().toString();
				// The list takes priority: when the body has both, only the list is kept, and when
				// it has neither, the reply counts as failed. A missing body throws a
				// NullPointerException, which the catch reports as not-JSON.
				if(jsonmodel.getBody().getList()!=null)
					setList(jsonmodel.getBody().getList());
				else if(jsonmodel.getBody().getMap()!=null){
				     setMap(jsonmodel.getBody().getMap());					
				}else{
					msg = "ResultData is not Json";
					code = SERIALIZE_ERROR;
					seriexcep.setCode(SERIALIZE_ERROR);
					seriexcep.setMsg("ResultData is not Json");
					throw seriexcep;
				}
			}else{
				msg = "Data is not Json";
				code = SERIALIZE_ERROR;
				seriexcep.setCode(NOTJSON);
				seriexcep.setMsg("Data is not Json");
				throw seriexcep;	
			}
		}
		catch (Exception e)
		{
			// Exceptions thrown on purpose above pass through with their own code. Anything else,
			// such as a Gson parse error, is relabelled NOTJSON.
			if (e == seriexcep) throw seriexcep;
			/* 返回字符串不是Json直接报错 */ 
			msg = "Data is not Json";
			code = NOTJSON;
			seriexcep.setCode(NOTJSON);
			seriexcep.setMsg("Data is not Json");
			throw seriexcep;
		}
	}
	public void SerializeResultData(String data,Class<?> cls) throws SerializeException
	{
		SerializeException seriexcep=new SerializeException();
		if (data == null)
		{
			msg = "Serialize Error DATA NULL";
			code = DATANULL;
			seriexcep.setCode(DATANULL);
			seriexcep.setMsg("Serialize Error DATA NULL");	
			throw seriexcep;
					
		}
		try
		{
			resultString=data;
			// Same flow as the TypeToken overload, except that the target type comes from a Class.
			BaseModel<M, L> jsonmodel=(BaseModel<M, L>) gson.fromJson(data, cls);
			if(jsonmodel!=null)
			{
				code=SUCCESS;
				msg="Result OK";
				serializeString=jsonmodel.getBody().toString();
				if(jsonmodel.getBody().getList()!=null)
					setList(jsonmodel.getBody().getList());
				else if(jsonmodel.getBody().getMap()!=null){
				     setMap(jsonmodel.getBody().getMap());					
				}else{
					msg = "ResultData is not Json";
					code = SERIALIZE_ERROR;
					seriexcep.setCode(SERIALIZE_ERROR);
					seriexcep.setMsg("ResultData is not Json");
					throw seriexcep;
				}
			}else{
				msg = "Data is not Json";
				code = SERIALIZE_ERROR;
				seriexcep.setCode(NOTJSON);
				seriexcep.setMsg("Data is not Json");
				throw seriexcep;	
			}
		}
		catch (Exception e)
		{
			if (e == seriexcep) throw seriexcep;
			/* 返回字符串不是Json直接报错 */ 
			msg = "Data is not Json";
			code = NOTJSON;
			seriexcep.setCode(NOTJSON);
			seriexcep.setMsg("Data is not Json");
			throw seriexcep;
		}
	}	
	
	/**
	 * Used after a caught SerializeException so the filter's code matches it. Any code other than
	 * SUCCESS makes ResultOK false.
	 */
	public void setStatus(int code, String msg){
		this.code = code;
		this.msg = msg;
	}
	
	public String getResultString()
	{
		return resultString;
	}
	public String getSerializeString()
	{
		return serializeString;
	}
	public Boolean ResultOK()
	{
		return code == SUCCESS ? true : false;
	}
	public String ErrorMsg()
	{
		return msg;
	}
	public M getMap() {
		return map;
	}
	public void setMap(M map) {
		this.map = map;
	}
	public L getList() {
		return list;
	}
	public void setList(L list) {
		this.list = list;
	}


}
