package cn.eltaro.app.Android.models;

/**
 * 版本信息: sent with this app's version, returned with the newest one. isForced is "1" for an
 * update that cannot be skipped.
 */
public class Version_Model {

	private int versionCode;
	private String versionName;
	private String terminalType;
	private String versionUrl;
	private String isForced;
	private String versionDesc;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public String getIsForced() {
		return isForced;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

}
