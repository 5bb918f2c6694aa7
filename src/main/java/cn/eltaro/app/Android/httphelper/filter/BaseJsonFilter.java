/*
 * Parses a JSON reply into Response<M, L> and copies the body's map and list into this object,
 * where getMap and getList read them. The TypeToken overload first requires header code 1000,
 * while the Class overload skips the header check. Both record the raw text and the body's
 * toString, and both throw a SerializeException when the body has neither map nor list.
 */
package cn.eltaro.app.Android.httphelper.filter;

import cn.eltaro.app.Android.httphelper.response.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BaseJsonFilter<M, L> {

	public static final int NETWORK_ERROR = 500;
	private static final int SUCCESS = 1000;
	private static final int DATANULL = 400;
	private static final int NOTJSON = 401;
	private static final int WARNINGCODE = 402;
	private static final int SERIALIZE_ERROR = 403;
	private int code;
	private String msg;
	private String resultString;
	private String serializeString;
	private Object resultData;
	private static final String SUCCESS_CODE = "0";
	private static final Gson gson = new Gson();
	/**
	 * Each is overwritten only when the new body has a non-null value, so after a reply that
	 * carries just a list, the map from an earlier call remains.
	 */
	private M map;
	private L list;

	/**
	 * 根据指定类型解析数据
	 * 
	 * @param data
	 *            需要解析的json格式返回值
	 * @throws SerializeException
	 *             数据异常
	 */
	public void SerializeResultData(String data, TypeToken<?> typeToken) throws SerializeException {
		SerializeException exception = new SerializeException();
		if (data == null) {
			msg = "Serialize Error DATA NULL";
			code = DATANULL;
			exception.setCode(DATANULL);
			exception.setMsg("Serialize Error DATA NULL");
			throw exception;
		} else {
			try {
				resultString = data;
				// The TypeToken should describe Response with concrete arguments, e.g. new
				// TypeToken<Response<Foo, List<Bar>>>(){}, so that Gson builds typed values; the
				// generic assignment is not checked at runtime.
				Response<M, L> basemodel = gson.fromJson(data, typeToken.getType());
				if (basemodel == null) {
					throw exception;
				} else {
					if (basemodel.getH().getCode() == SUCCESS) {
						code = SUCCESS;
						// On success msg takes the server header's msg, whereas the Class overload
						// stores "Result OK".
						msg = basemodel.getH().getMsg();
						serializeString = basemodel.getD().toString();
						if (basemodel.getD().getList() != null) {
							this.setList(basemodel.getD().getList());
						}
						if (basemodel.getD().getMap() != null) {
							this.setMap(basemodel.getD().getMap());
						}
						// For an empty body the stored code becomes SERIALIZE_ERROR (403), while
						// the thrown exception carries WARNINGCODE (402); because its message is
						// set, the catch rethrows it unchanged.
						if (basemodel.getD().getList() == null && basemodel.getD().getMap() == null) {
							msg = "Uncaught Exceptions";
							code = SERIALIZE_ERROR;
							exception.setCode(WARNINGCODE);
							exception.setMsg("Uncaught Exceptions");
							throw exception;
						}
						return;
					} else {
						exception.setCode(WARNINGCODE);
						exception.setMsg(basemodel.getH().getMsg());
						throw exception;
					}
				}
			} catch (Exception e) {
				if (exception.getMsg() == null) {
					exception.setCode(NOTJSON);
					exception.setMsg(e.getMessage());
				}
				throw exception;
			}
		}
	}

	/**
	 * 根据指定类型解析数据
	 * 
	 * @param data
	 *            需要解析的json格式返回值
	 * @throws SerializeException
	 *             数据异常
	 */
	@SuppressWarnings("unchecked")
	public void SerializeResultData(String data, Class<?> cls) throws SerializeException {
		SerializeException exception = new SerializeException();
		if (data == null) {
			msg = "Serialize Error DATA NULL";
			code = DATANULL;
			exception.setCode(DATANULL);
			exception.setMsg("Serialize Error DATA NULL");
			throw exception;
		} else {
			try {
				resultString = data;
				// Only a Class is passed, so M and L are resolved only if cls itself fixes them as
				// a subclass of Response. No header code is checked, so any parsable reply whose
				// body has a map or list counts as success.
				Response<M, L> basemodel = (Response<M, L>) gson.fromJson(data, cls);
				if (basemodel == null) {
					throw exception;
				} else {
					code = SUCCESS;
					msg = "Result OK";
					serializeString = basemodel.getD().toString();
					if (basemodel.getD().getList() != null) {
						this.setList(basemodel.getD().getList());
					}
					if (basemodel.getD().getMap() != null) {
						this.setMap(basemodel.getD().getMap());
					}
					// Here the stored code and the exception code are both SERIALIZE_ERROR.
					if (basemodel.getD().getList() == null && basemodel.getD().getMap() == null) {
						msg = "Uncaught Exceptions";
						code = SERIALIZE_ERROR;
						exception.setCode(SERIALIZE_ERROR);
						exception.setMsg("Uncaught Exceptions");
						throw exception;
					}
					return;
				}
			} catch (Exception e) {
				// Messages set above pass through. Any other failure, such as malformed JSON or a
				// missing d that makes getD() null, becomes NOTJSON with the caught exception's
				// message.
				if (exception.getMsg() == null) {
					exception.setCode(NOTJSON);
					exception.setMsg(e.getMessage());
				}
				throw exception;
			}
		}
	}

	public void setStatus(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * 获取服务器返回值
	 * 
	 * @return
	 */
	public String getResultString() {
		return resultString;
	}

	/**
	 * 获取序列化后的字符串
	 * 
	 * @return
	 */
	public String getSerializeString() {
		return serializeString;
	}

	/**
	 * 返回结果OK?
	 * 
	 * @return
	 */
	public Boolean ResultOK() {
		return (code == SUCCESS ? true : false);
	}

	/**
	 * 返回错误原因
	 * 
	 * @return
	 */
	public String ErrorMsg() {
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
