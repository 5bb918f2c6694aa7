/*
 * Status header filled by Gson. The filters compare code with 1000 to decide success and pass msg
 * on as the error text when it differs.
 */
package cn.eltaro.app.Android.httphelper.response;

public class ResponseHeader {

	private String mod;
	private String cmd;
	private String msg;
	private int code;

	public void setMod(String mod) {
		this.mod = mod;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMod() {
		return mod;
	}

	public String getCmd() {
		return cmd;
	}

	public String getMsg() {
		return msg;
	}

	public int getCode() {
		return code;
	}

}
