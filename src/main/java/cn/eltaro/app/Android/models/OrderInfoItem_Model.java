/*
 * One product line of an order detail reply: its id, title, picture link, price and quantity, all
 * read-only here.
 */
package cn.eltaro.app.Android.models;

/**
 * 订单详情商品--返回参数
 */
public class OrderInfoItem_Model {

	private String itemId;
	private String itemTitle;
	private String itemImgUrl;
	private double price;
	private int qty;

	public String getItemId() {
		return itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getItemImgUrl() {
		return itemImgUrl;
	}

	public double getPrice() {
		return price;
	}

	public int getQty() {
		return qty;
	}

}
