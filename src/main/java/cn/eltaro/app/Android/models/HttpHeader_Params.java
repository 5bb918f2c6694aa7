package cn.eltaro.app.Android.models;

/**
 * Request header sent as form field "h": signature s (MD5 of the "d" text), userId (the login id,
 * only when logged in) and comId. Gson leaves out the fields that are null.
 */
public class HttpHeader_Params {

	private String s;
	private String userId;
	private String comId;

	public void setS(String s) {
		this.s = s;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

}
