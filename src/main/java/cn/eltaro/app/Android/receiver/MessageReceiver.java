/*
 * Receives the push library's callbacks for shown and clicked notifications, pass-through text
 * messages, and register, unregister and tag results, and writes each as a log line under the
 * TPushReceiver tag. A shown notification also sends a broadcast with the intent kept in a field.
 * Clicked and pass-through messages have their custom content parsed as JSON, and the value under
 * "key" is logged when present. In every result callback, errorCode 0 marks success.
 */
package cn.eltaro.app.Android.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收，包括通知和透传消息
 * 
 */
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Built once per receiver and reused for each broadcast from onNotifactionShowedResult;
	 * components that want to hear of a shown notification must register for this exact action
	 * string.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	public final static String LogTag = "TPushReceiver";

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		// The context sends the broadcast and the result's toString goes into the text, so a null
		// in either drops the event without broadcasting.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		context.sendBroadcast(intent);
		String notifiString = "您有1条新消息" + ", " + "通知被展示 ， "
				+ notifiShowedRlt.toString();
		show(context, notifiString);

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// 0 表示成功
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			// A non-zero code is appended straight to the text, so code 2 gives 反注册失败2.
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// String concatenation turns a null tagName into the word null, so a missing name
			// still logs instead of throwing.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action types other than 0 and 2 leave text empty, and the closing log line then prints
		// nothing after the tag.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Missing or empty content skips parsing. Content that is not a JSON object throws
		// JSONException, which is printed and swallowed so the click is still logged below. isNull
		// also rejects an explicit null, so {"key":null} logs no value.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);

	}

	
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The result's toString leads the text, so the log shows the result followed by 注册成功.
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取消息内容
		String text = "收到消息:" + message.toString();

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Same handling as for a clicked notification: the value is logged only when the content
		// parses as a JSON object whose key is non-null.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	private void show(Context context, String notifiString) {
	}

	/**
	 * Static, so one listener is shared by every receiver instance and stays set until
	 * SetOnReceiverMessageListener replaces it.
	 */
	public static ReceiverMessageListener receivermessagelistener;

	public static void SetOnReceiverMessageListener(
			ReceiverMessageListener listener) {
		receivermessagelistener = listener;
	}

	public interface ReceiverMessageListener {
		void OneRceiverMessage();
	}

}
