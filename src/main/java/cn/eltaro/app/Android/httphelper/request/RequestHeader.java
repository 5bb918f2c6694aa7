package cn.eltaro.app.Android.httphelper.request;

import cn.eltaro.app.Android.models.HttpHeader_Params;

/**
 * The application's request header. Each request works on a Clone of it, so the shared one is
 * never changed.
 */
public class RequestHeader extends HttpHeader_Params implements Cloneable {

	public RequestHeader Clone() {
		try {
			return (RequestHeader) super.clone();
		} catch (CloneNotSupportedException e) {
			return new RequestHeader();
		}
	}

}
