/*
 * Settings record of int switches and a location tag. It is Serializable so it can travel as one
 * object, and toString prints every field for logging.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;

/**
 * 系统设置参数类
 *
 */
public class AppSettings_Model implements Serializable{

	/**
	 * id has no initializer, so it stays 0 until setId is called.
	 */
	private int id;
	/**
	 * A new instance starts with the first three switches at 1, and autoupload and yd at 0. yd
	 * reverses the usual sense: its 0 means the guide page is still shown.
	 */
	private int pullmessage=1; //推送消息 1 是默认打开，为0 则是关闭。
	private int messagereceived=1;//消息提醒 1 是默认打开，为0 则是关闭。
	private int uploadwifi=1;//Wifi下上传图片 1 是默认打开，为0 则是关闭。
	private int autoupload=0; //自動更新 1 是打开，为0 则是关闭。
	private int yd=0;//是否显示引导页  0 = 显示，1=不显示
	/**
	 * location has no default, so it is null until set and toString prints location=null.
	 */
	private String location;//区分各个省城的标识号

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPullmessage() {
		return pullmessage;
	}

	public void setPullmessage(int pullmessage) {
		this.pullmessage = pullmessage;
	}

	public int getMessagereceived() {
		return messagereceived;
	}

	public void setMessagereceived(int messagereceived) {
		this.messagereceived = messagereceived;
	}

	public int getUploadwifi() {
		return uploadwifi;
	}

	public void setUploadwifi(int uploadwifi) {
		this.uploadwifi = uploadwifi;
	}

	public int getAutoupload() {
		return autoupload;
	}

	public void setAutoupload(int autoupload) {
		this.autoupload = autoupload;
	}

	public int getYd() {
		return yd;
	}

	public void setYd(int yd) {
		this.yd = yd;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "AppSettings_Model [id=" + id + ", pullmessage=" + pullmessage + ", messagereceived=" + messagereceived
				+ ", uploadwifi=" + uploadwifi + ", autoupload=" + autoupload + ", yd=" + yd + ", location=" + location
				+ "]";
	}

}
