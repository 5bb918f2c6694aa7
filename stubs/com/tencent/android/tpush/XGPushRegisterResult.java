/*
 * Stand-in for the push service's XGPushRegisterResult (Tencent XG push): the result of a device
 * registration, the type of XGPushBaseReceiver.onRegisterResult's argument. No device registers
 * with a push service here, so none is ever made.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	public String getToken() {
		return null;
	}
}
