/*
 * Login request parameters: the login id and password, set only through setters.
 */
package cn.eltaro.app.Android.models;

/**
 * 登录--请求参数
 */
public class UserInfo_Params {

	private String loginId;
	private String password;

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
