/*
 * Holds the logged-in user; BaseApplication keeps one for the whole app, with an empty instance
 * standing for a guest. Every field has a getter and setter except address, which is read-only
 * here.
 */
package cn.eltaro.app.Android.models;

/**
 * 登录用户: the login reply's "map", also kept in table t_user (same column names). id is the local
 * row id; isdefault marks the row used to log in again at start.
 */
public class UserInfo_Model {

	/**
	 * id stays 0 until setId is called.
	 */
	private int id;
	private String userId;
	private String userName;
	private String nickName;
	private String loginPhone;
	private String loginId;
	private String comId;
	private String comName;
	private String avatar;
	private String avatarUrl;
	private String loginEmail;
	private String password;
	/**
	 * A boxed Double, so null stays apart from any number; compare it by value, not with ==.
	 */
	private Double isdefault;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLoginPhone() {
		return loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getLoginEmail() {
		return loginEmail;
	}

	public void setLoginEmail(String loginEmail) {
		this.loginEmail = loginEmail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Double getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(Double isdefault) {
		this.isdefault = isdefault;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Prints only ids, nickname and company, leaving out password, phone, email, avatars,
	 * isdefault and address, so logging the object shows none of those.
	 */
	@Override
	public String toString() {
		return "UserInfo_Model [id=" + id + ", userId=" + userId + ", loginId=" + loginId
				+ ", nickName=" + nickName + ", comId=" + comId + ", comName=" + comName + "]";
	}

}
