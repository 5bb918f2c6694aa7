/*
 * Shared paging and search fields for request parameters; the defaults ask for page 1 of 20 rows.
 */
package cn.eltaro.app.Android.models;

public class BaseParams {
	/** 分页请求参数 */
	public int pageNo = 1;

	public int pageSize = 20;

	public String deviceWidth;
	public String barcode;//二维码
	public String key;// 搜索关键字
	public String status;// 订单搜索字
}
