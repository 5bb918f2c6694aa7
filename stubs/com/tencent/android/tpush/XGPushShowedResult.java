/*
 * Stand-in for the push service's XGPushShowedResult (Tencent XG push): a notification that was
 * shown, handed to XGPushBaseReceiver.onNotifactionShowedResult.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushShowedResult(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
