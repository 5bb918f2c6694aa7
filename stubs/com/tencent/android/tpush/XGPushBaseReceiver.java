/*
 * Stand-in for the push service's XGPushBaseReceiver (Tencent XG push): no push service is
 * reached from here, so onReceive hands each broadcast of the two actions the manifest names to
 * the callbacks a subclass overrides. The broadcast carries these plain extras:
 *
 * com.tencent.android.tpush.action.PUSH_MESSAGE (a text message) -> onTextMessage:
 *   "title", "content", "custom_content" (Strings; custom_content is JSON text, e.g. {"key":"v"})
 *
 * com.tencent.android.tpush.action.FEEDBACK with the String extra "feedback" = "clicked" (a tapped
 *   notification) -> onNotifactionClickedResult: "title", "content", "custom_content" and the long
 *   extra "actionType" (0 clicked, 2 cleared; put it as a long)
 * A missing String is null; other actions and kinds are ignored, and the other callbacks are never
 * called, as no device registers with a push service here.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String customContent = intent.getStringExtra("custom_content");
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(title, content, customContent));
			return;
		}
		if (ACTION_FEEDBACK.equals(intent.getAction()) && "clicked".equals(intent.getStringExtra("feedback"))) {
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent,
					intent.getLongExtra("actionType", 0L)));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
