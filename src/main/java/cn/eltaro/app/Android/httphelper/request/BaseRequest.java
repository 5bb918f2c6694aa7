/*
 * Outgoing request with header h and body d. The body is created at construction, so setList and
 * setMap can forward to it before any setD call.
 */
package cn.eltaro.app.Android.httphelper.request;

public class BaseRequest {

	private RequestHeader h;
	private RequestBody<Object, Object> d = new RequestBody<Object, Object>();

	public RequestHeader getH() {
		return h;
	}

	public void setH(RequestHeader h) {
		this.h = h;
	}

	public RequestBody<Object, Object> getD() {
		return d;
	}

	public void setD(RequestBody<Object, Object> d) {
		this.d = d;
	}

	public void setList(Object list) {
		this.d.setList(list);
	}

	public void setMap(Object map) {
		this.d.setMap(map);
	}

}
