/*
 * Generic envelope pairing a BaseHeader with a BaseBody typed by M and L; it only carries the two
 * parts and has no logic.
 */
package cn.eltaro.app.Android.models;

public class BaseModel<M, L> {
	/**
	 * 头信息
	 */
	private BaseHeader head;
	/**
	 * body数据
	 */
	private BaseBody<M, L> body;

	public BaseHeader getHead() {
		return head;
	}

	public void setHead(BaseHeader head) {
		this.head = head;
	}

	public BaseBody<M, L> getBody() {
		return body;
	}

	public void setBody(BaseBody<M, L> body) {
		this.body = body;
	}

}
