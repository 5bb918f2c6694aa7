/*
 * One product picture from a reply, holding only its link.
 */
package cn.eltaro.app.Android.models;

/**
 * 商品图片--返回参数
 */
public class ProductImg_Model {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

}
