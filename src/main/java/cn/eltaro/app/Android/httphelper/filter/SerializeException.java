package cn.eltaro.app.Android.httphelper.filter;

/**
 * Failure of a request or of reading its reply, with the filters' code (400 data null, 401 not
 * JSON, 402 warning code, 403 serialize error, 500 network) and a message. msg stays null until
 * set, and getMessage returns it too.
 */
public class SerializeException extends Exception {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String getMessage() {
		return msg;
	}

}
