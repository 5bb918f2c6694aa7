/*
 * Serializable record with an id, a name, a delivery fee and service contact fields, each behind a
 * getter and setter.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;

//馆的实体类

public class Prefecture_Model implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
    /**
     * Starts as the String "0" rather than null, so an unset instance still returns a non-null
     * comId unless setComId(null) is called.
     */
    private String comId ="0";//子馆ID 
    /**
     * The fee is a String, so it must be parsed before any arithmetic; a value such as "5.00"
     * parses to 5.0.
     */
    private String distAmount;//配送费
    private String comName;//子馆名称
    private String onlineService;//在线客服
    private String servicePhone;//免费咨询电话
    
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDistAmount() {
		return distAmount;
	}
	public void setDistAmount(String distAmount) {
		this.distAmount = distAmount;
	}
    
	public String getComId() {
		return comId;
	}
	public void setComId(String comId) {
		this.comId = comId;
	}
	
	public String getServicePhone() {
		return servicePhone;
	}
	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}
		public String getOnlineService() {
		return onlineService;
	}
	public void setOnlineService(String onlineService) {
		this.onlineService = onlineService;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
    
}
