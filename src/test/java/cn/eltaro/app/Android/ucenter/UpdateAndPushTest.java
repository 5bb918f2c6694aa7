/*
 * Tests the version check in the about screen and at launch against the server's "version" record,
 * and the push receiver through its log output. Raising versionCode above the app's own makes an
 * update dialog appear with versionDesc as its message. The positive button downloads the package
 * and starts an install, and the negative button carries on to the main screen. With isForced "1"
 * the dialog loses its negative button and cannot be cancelled. startApp stores a settings row
 * before launching, so AppStart goes straight to its version check.
 */
package cn.eltaro.app.Android.ucenter;

import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.AboutUSActivity;
import cn.eltaro.app.Android.activitys.AppStart;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.AppSettings_Model;

/** Jobs 42 and 45: about and updates (AboutUSActivity, AppStart, UpdateManager), push messages. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {

	@Test
	public void aboutShowsVersionAndSaysLatest() {
		AppHost.restartServer();
		AboutUSActivity a = AppHost.start(AboutUSActivity.class, new Intent());
		// The text shows the app's version name with the "Android For " prefix.
		assertEquals("Android For 2.4.2", text(a, R.id.versiontxt));
		a.findViewById(R.id.btn_update).performClick();
		AppHost.idleUntil(() -> text(a, R.id.textview_show).equals("已是最新版本"));
		// When the version is current, only the status text changes and no dialog opens.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aboutOffersNewerVersionAndDownloadsIt() throws Exception {
		JsonObject version = AppHost.restartServer().data().getAsJsonObject("version");
		// versionCode 15 makes the check see a newer build, and versionName and versionDesc feed
		// the dialog.
		version.addProperty("versionCode", 15);
		version.addProperty("versionName", "2.5.0");
		version.addProperty("versionDesc", "新增扫码下单");
		AboutUSActivity a = AppHost.start(AboutUSActivity.class, new Intent());
		a.findViewById(R.id.btn_update).performClick();
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增扫码下单", shadowOf(dialog).getMessage().toString());
		// Accepting downloads app.apk and then starts an install intent for it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served = new URL(AppHost.server().baseUrl() + "app.apk").openStream().readAllBytes();
		// The file the install intent points to must match the served package byte for byte.
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The progress text is cleared once the download ends.
		assertEquals("", text(a, R.id.textview_show));
	}

	@Test
	public void startUpOffersUpdateAndLaterGoesOn() {
		AppHost.restartServer().data().getAsJsonObject("version").addProperty("versionCode", 15);
		AppStart splash = startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without a versionDesc set, the server's default description is the dialog message.
		assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
		assertFalse(splash.isFinishing());
		// "Later" lets the splash carry on to MainFramentActivity and finish.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idleUntil(() -> splash.isFinishing());
		assertTrue(opened(splash).startsWith("MainFramentActivity "));
	}

	@Test
	public void forcedUpdateCannotBePutOff() {
		JsonObject version = AppHost.restartServer().data().getAsJsonObject("version");
		version.addProperty("versionCode", 15);
		version.addProperty("isForced", "1");
		AppStart splash = startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		assertFalse(shadowOf(dialog).isCancelable());
		// Under a forced update the splash starts nothing, so the user cannot get past it.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void pushTextMessageAndNotificationClickReachTheReceiver() {
		Context app = RuntimeEnvironment.getApplication();
		// Three broadcasts: a message with custom content, a clicked notification with actionType
		// 0, and one with actionType 2 that has no custom content.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("title", "到货")
				.putExtra("content", "可乐已到货").putExtra("custom_content", "{\"key\":\"item1003\"}"));
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("feedback", "clicked")
				.putExtra("content", "限时抢购开始").putExtra("custom_content", "{\"key\":\"sale\"}").putExtra("actionType", 0L));
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("feedback", "clicked")
				.putExtra("content", "旧通知").putExtra("actionType", 2L));
		// Idling the main looper delivers the queued broadcasts before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPushReceiver")) {
			log.append(item.msg).append('\n');
		}
		// A custom value is logged only for the two broadcasts that carry custom_content; .*
		// allows other fields around each content text.
		assertTrue(log.toString(), log.toString().matches("get custom value:item1003\n收到消息:.*可乐已到货.*\n"
				+ "get custom value:sale\n通知被打开 :.*限时抢购开始.*\n通知被清除 :.*旧通知.*\n"));
	}

	/** The launcher screen after the first-run guide was seen, idled until its version check is answered. */
	private static AppStart startApp() {
		AppSettings_Model seen = new AppSettings_Model();
		seen.setYd(1);
		ExecSql.getExecSql(RuntimeEnvironment.getApplication()).addBaseConfig(seen);
		AppStart splash = AppHost.start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		// Returns only once a dialog exists, so callers need an update to be on offer.
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return splash;
	}
}
