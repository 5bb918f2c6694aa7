/*
 * Stand-in for the push service's XGPushShowedResult (Tencent XG push): a notification that was
 * shown, the type of XGPushBaseReceiver.onNotifactionShowedResult's argument. No push service runs
 * here, so none is ever made.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
