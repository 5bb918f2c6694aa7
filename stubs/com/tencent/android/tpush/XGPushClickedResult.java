/*
 * Stand-in for the push service's XGPushClickedResult (Tencent XG push): a notification that was
 * clicked (action type 0) or cleared (2), handed to XGPushBaseReceiver.onNotifactionClickedResult.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String title;
	private final String content;
	private final String customContent;
	private final long actionType;

	XGPushClickedResult(String title, String content, String customContent, long actionType) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.actionType = actionType;
	}

	public long getActionType() {
		return actionType;
	}

	/** JSON text of the custom key-values, or null. */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
				+ ", actionType=" + actionType + "]";
	}
}
