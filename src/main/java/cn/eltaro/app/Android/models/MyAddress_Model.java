package cn.eltaro.app.Android.models;

import java.io.Serializable;

/**
 * Public fields are filled by name. A rename changes the JSON key read.
 */
public class MyAddress_Model implements Serializable {

	public int id; // 数据库ID

	public String custName; // 公司:收货公司 个人:姓名 是否必填:否 备注:

	public String districe; // 送货地点的区县

	public String province;//送货地点的省份

	public String city;//送货地点的城市
	
    public String street;//送货地点的街道

	public String mobile;// 移动电话 是否必填:否 备注:

	public String phone;// 固定电话 是否必填:否 备注:

	public String address;// 详细地址 是否必填:是 备注:

    public String location;//区分省份-区县定位
	
	public int isDefault;// 当前记录是否为收货默认地址： 0 = 非默认地址 1 = 默认地址

}
