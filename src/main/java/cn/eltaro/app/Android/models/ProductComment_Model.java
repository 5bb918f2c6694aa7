/*
 * One product review read from a reply: the reviewer's nickname, the time as text, and the
 * content.
 */
package cn.eltaro.app.Android.models;

/**
 * 商品评价--返回参数
 */
public class ProductComment_Model {

	private String nickName;
	private String commTime;
	private String commContent;

	public String getNickName() {
		return nickName;
	}

	public String getCommTime() {
		return commTime;
	}

	public String getCommContent() {
		return commContent;
	}

}
