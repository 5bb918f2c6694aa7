/*
 * Holds one parsed reply in the h/d envelope format. SerializeResult reads the header's code and
 * msg and keeps the d object. ResultOK, ErrorMsg and getResultJson then report that outcome, and
 * parsers store their typed data with setResultData. Header code "1000" maps to
 * AppConfig.HTTP_SUCCESS, and other codes are kept as numbers.
 */
package cn.eltaro.app.Android.net;

import cn.eltaro.app.Android.utils.AppConfig;

import org.json.JSONObject;

public class BaseAPI<T>
{
	private static String sucesscode = "1000";
	private String msg;
	private int code;
	private T resultData;
	private JSONObject resultJson;
	private String resultstring="";
	/**
	 * 序列化返回字符内容
	 * 
	 * @param data
	 */
	public void SerializeResult(String data)
	{
		if (data == null)
		{
			msg = "Serialize Error msg:DATA NULL";
			code = AppConfig.EXCEPTION_ERROR;
			this.resultstring="";
			return;
		}
		try
		{
			// Stored before parsing, so getResultString returns the raw text even when the JSON
			// turns out to be bad.
			this.resultstring=data;
			JSONObject mJson = new JSONObject(data);
			JSONObject jsonHeader = mJson.optJSONObject("h");
			JSONObject jsonData = mJson.optJSONObject("d");
			// Without an "h" object, code and msg keep their earlier values, which are 0 and null
			// on a new instance.
			if (jsonHeader != null)
			{
				msg = jsonHeader.getString("msg");
				// Example: code "1000" sets success and keeps d, or null if d is absent. Code
				// "2003" becomes 2003. A non-numeric code or a missing msg throws and lands in the
				// catch.
				if (sucesscode.equals(jsonHeader.getString("code")))
				{
					code = AppConfig.HTTP_SUCCESS;
					this.resultJson=jsonData;
				}
				else
					code = Integer.parseInt(jsonHeader.getString("code"));
			}
		}
		catch (Exception e)
		{
			msg = "";
			code = AppConfig.EXCEPTION_ERROR;
		}
	}

	public void setCode(int code, String msg)
	{
		this.code = code;
		this.msg = msg;
	}

	public int getCode()
	{
		return code;
	}

	public JSONObject getResultJson()
	{
		return resultJson;
	}
	
	public Boolean ResultOK()
	{
		return code == AppConfig.HTTP_SUCCESS ? true : false;
	}

	public String ErrorMsg()
	{
		return msg;
	}

	public void setResultData(T resultData)
	{
		this.resultData = resultData;
	}

	public T getResultData()
	{
		return resultData;
	}

	public String getResultString()
	{
		return resultstring;
	}
}
