/*
 * A checked Throwable subclass; its four constructors pass a message, a cause, or both straight to
 * Throwable.
 */
package cn.eltaro.app.Android.utils;

public class ErrorHelper extends Throwable {

	private static final long serialVersionUID = 1L;

	public ErrorHelper() {
	}

	public ErrorHelper(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ErrorHelper(String detailMessage) {
		super(detailMessage);
	}

	public ErrorHelper(Throwable throwable) {
		super(throwable);
	}

}
