/*
 * Stand-in for the push service's XGPushRegisterResult (Tencent XG push): the result of a device
 * registration, handed to XGPushBaseReceiver.onRegisterResult.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
