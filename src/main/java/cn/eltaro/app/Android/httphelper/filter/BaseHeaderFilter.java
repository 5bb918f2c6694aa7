/*
 * Parses a JSON reply with Gson and returns its status header when the header code is 1000; any
 * other outcome throws a SerializeException. Every call stores the raw text. Success and null
 * input also set code and msg, which ResultOK and ErrorMsg read later, and setStatus overwrites
 * that pair directly.
 */
package cn.eltaro.app.Android.httphelper.filter;

import cn.eltaro.app.Android.httphelper.response.Response;
import cn.eltaro.app.Android.httphelper.response.ResponseHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseHeaderFilter {

	public  static final int NETWORK_ERROR = 500;
	private static final int SUCCESS = 1000;
	private static final int DATANULL=400;
	private static final int NOTJSON=401;
	private static final int WARNINGCODE=402;
	private static final int SERIALIZE_ERROR=403;
	private int code;
	private String msg;
	private String resultString;
	private String serializeString;
	private Object resultData;
	private static final String SUCCESS_CODE="0";
	private static final Gson gson = new Gson();



    /** 解析返回数据并取出头信息
     * @param data 需要解析的json格式返回值
     * @return 数据类
     * @throws SerializeException 数据异常
     */
	@SuppressWarnings("unchecked")
	public  ResponseHeader  SerializeResultData(String data)throws SerializeException {
		// One exception object is filled on whichever path fails, so the catch block can tell an
		// already described failure, whose message is set, from an unexpected one.
		SerializeException exception=new SerializeException();
		if(data==null){
			msg="Serialize Error DATA NULL";
			code=DATANULL;
			exception.setCode(DATANULL);
			exception.setMsg("Serialize Error DATA NULL");
            throw exception;
		}else{
			try{
				resultString=data;
				Type type = new TypeToken<Response>() {
                }.getType();
				Response  basemodel = gson.fromJson(data, type);
				if (basemodel==null) {
					throw exception;
				}else{
                    // A reply such as {"h":{"code":1000}} returns its header, while code 1001
                    // throws WARNINGCODE with the server's msg. If the JSON has no h, getH() is
                    // null and the resulting NullPointerException is reported as NOTJSON.
                    if(basemodel.getH().getCode()==SUCCESS){
						code=SUCCESS;
						msg="Result OK";
                        return basemodel.getH();
					}else{
                        exception.setCode(WARNINGCODE);
                        exception.setMsg(basemodel.getH().getMsg());
						throw exception;
					}
				}
			}catch(Exception e){
				// Failures after the null check leave code and msg unchanged, so ResultOK still
				// reflects the previous outcome.
				if(exception.getMsg()==null){
				    exception.setCode(NOTJSON);
	                exception.setMsg(e.getMessage());
				}
				throw exception;
			}
		}
	}

	public void setStatus(int code, String msg) {
		this.code=code;
		this.msg=msg;
	}
	/**
	 * 获取服务器返回值
	 * @return
	 */
	public String getResultString() {
		return resultString;
	}
	/**
	 * 获取序列化后的字符串
	 * @return
	 */
	 public String getSerializeString() {
		 // Returns the raw reply text, the same value as getResultString.
		 return resultString;
	 }
	/**
	 * 返回结果OK?
	 * @return
	 */
	 public Boolean ResultOK(){
		 return (code==SUCCESS?true:false);
	 }
	/**
	 * 返回错误原因
	 * @return
	 */
	 public String ErrorMsg(){
		 return msg;
	 }
}
