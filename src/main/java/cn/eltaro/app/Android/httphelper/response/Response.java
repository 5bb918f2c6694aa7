/*
 * Gson target for a reply: h holds the status header and d the generic body whose map and list the
 * filters copy out.
 */
package cn.eltaro.app.Android.httphelper.response;

public class Response<M, L> {

	private ResponseBody<M, L> d;
	private ResponseHeader h;

	public ResponseHeader getH() {
		return h;
	}

	public void setH(ResponseHeader h) {
		this.h = h;
	}

	public ResponseBody<M, L> getD() {
		return d;
	}

	public void setD(ResponseBody<M, L> d) {
		this.d = d;
	}

}
