/*
 * Adds order number and supplier filters to the inherited paging and search fields.
 */
package cn.eltaro.app.Android.models;

public class MyOrder_Params extends BaseParams{
	public String orderId;// 订单号
	public String vendName;// 供应商
}
