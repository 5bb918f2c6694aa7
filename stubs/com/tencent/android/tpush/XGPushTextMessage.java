/*
 * Stand-in for the push service's XGPushTextMessage (Tencent XG push): a text message handed to
 * XGPushBaseReceiver.onTextMessage.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	/** JSON text of the custom key-values, or null. */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
