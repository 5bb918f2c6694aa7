package cn.eltaro.app.Android.models;

import java.util.Date;

/**
 * 活动专区--返回参数. urlType is KEYWORD, CATALOG or TOTPAGE with its value in urlTypeVal.
 */
public class Activity_Model {

	private String title;
	private String urlType;
	private String urlTypeVal;
	private String imgUrl;
	private Date beginTime;

	public String getTitle() {
		return title;
	}

	public String getUrlType() {
		return urlType;
	}

	public String getUrlTypeVal() {
		return urlTypeVal;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Date getBeginTime() {
		return beginTime;
	}

}
