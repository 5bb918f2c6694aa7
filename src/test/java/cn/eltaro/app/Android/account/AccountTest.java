/*
 * Runs the account screens under Robolectric against the shop server that AppHost runs. The flows
 * are: login from a locked tab or from a screen that sent the user, silent re-login with the saved
 * user, logout, the SMS-code password reset, two-step shop registration, and password change. Each
 * flow fills fields and taps with submit, follows started screens with AppHost.next or
 * clickAndFollow, and hands child results back with giveResult. It then checks toasts, the saved
 * user in ExecSql, BaseApplication's login state and cart sum, and the server's tables.
 * ShopServer.verifyCode supplies the code the server accepts for a phone number.
 */
package cn.eltaro.app.Android.account;

import static cn.eltaro.app.Android.AppHost.cartLine;
import static cn.eltaro.app.Android.AppHost.clickText;
import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.row;
import static cn.eltaro.app.Android.AppHost.text;
import static cn.eltaro.app.Android.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.activitys.ChangePwdActivity;
import cn.eltaro.app.Android.activitys.CheckPhoneNumActivity;
import cn.eltaro.app.Android.activitys.GetLostPwdActivity;
import cn.eltaro.app.Android.activitys.LoginActivity;
import cn.eltaro.app.Android.activitys.MainFramentActivity;
import cn.eltaro.app.Android.activitys.MyCollectActivity;
import cn.eltaro.app.Android.activitys.RegisterActivity;
import cn.eltaro.app.Android.activitys.RegisterStep2Activity;
import cn.eltaro.app.Android.activitys.SettingActivity;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.widgets.FooterView;
import shopserver.ShopServer;

/** The account jobs: log in, silent re-login, log out, forgotten password, register, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@After
	public void firstTab() {
		// DEFAULT_SELECTED is static, and Robolectric keeps classes loaded between tests. Setting
		// it back to 0 after each test keeps one test's tab choice out of the next.
		FooterView.DEFAULT_SELECTED = 0;
	}

	@Test
	public void logInFromALockedTabSavesTheUserReadsTheCartAndReloadsTheTabs() {
		AppHost.restartServer();
		// lisi's cart is seeded with 3 so the wait can tell when the cart read after login has
		// arrived.
		cartLine("lisi", "1001", 3);
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.ucenter_menu).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		LoginActivity login = (LoginActivity) AppHost.next(main);
		submit(login, R.id.btn_OK, R.id.username, "lisi", R.id.password, "654321");
		// The saved user is read only once the login screen has finished and the cart sum has
		// loaded.
		AppHost.idleUntil(() -> login.isFinishing() && BaseApplication.get().getShopCartSum() == 3);
		UserInfo_Model saved = ExecSql.getExecSql(login).getUser();
		assertEquals("lisi", saved.getLoginId());
		assertEquals("654321", saved.getPassword());
		assertTrue(BaseApplication.get().getLoginStatus());
		// the login broadcast has reloaded the home tab: its header shows the user's city
		assertTrue(AppHost.texts(main).contains("栖霞"));
		// Login returns result code 1. Handing it to main makes the user-centre content, with the
		// shop name, appear.
		assertEquals(1, shadowOf(login).getResultCode());
		giveResult(main, login);
		assertTrue(AppHost.texts(main).contains("李四超市"));
	}

	@Test
	public void logInChecksItsFieldsShowsTheRefusalAndOpensTheMainScreenWhenAScreenSentIt() {
		AppHost.restartServer();
		// comefrom "pdinfo" marks a login sent from another screen; on success the test expects
		// the main screen to open.
		LoginActivity login = AppHost.start(LoginActivity.class, new Intent().putExtra("comefrom", "pdinfo"));
		submit(login, R.id.btn_OK, R.id.username, "", R.id.password, "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submit(login, R.id.btn_OK, R.id.username, "zhangsan", R.id.password, "");
		assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
		// Empty user name and empty password are refused locally. The wrong password "000000" goes
		// to the server, and the button is tapped twice so two requests are in flight.
		submit(login, R.id.btn_OK, R.id.password, "000000");
		login.findViewById(R.id.btn_OK).performClick();
		toast("用户名或密码错误请重试！");
		// tapped twice: both progress windows close
		AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertFalse(BaseApplication.get().getLoginStatus());
		submit(login, R.id.btn_OK, R.id.password, "123456");
		AppHost.idleUntil(login::isFinishing);
		assertTrue(AppHost.next(login) instanceof MainFramentActivity);
	}

	@Test
	public void aScreenAnsweredOfflineLogsInAgainWithTheSavedUserAndLoads() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		// The second restart drops the server's sessions but leaves the local saved user with its
		// password. The favourites screen therefore logs in again on its own and then shows its
		// list.
		AppHost.restartServer();
		MyCollectActivity collect = AppHost.start(MyCollectActivity.class, new Intent());
		AppHost.idleUntil(() -> AppHost.texts(collect).contains("可乐 330ml"));
	}

	@Test
	public void withNoSavedPasswordTheReLoginSaysOffline() {
		// No login has run in this test, so there is no saved password and the re-login ends with
		// the offline toast.
		AppHost.start(MyCollectActivity.class, new Intent());
		toast("用户已离线");
	}

	@Test
	public void logOutEndsTheSessionEverywhereAndOpensTheFirstTab() {
		AppHost.restartServer();
		cartLine("zhangsan", "1001", 2);
		login("zhangsan", "123456");
		// The cart sum of 2 is awaited first, so the later check of 0 shows that logout cleared
		// it.
		AppHost.idleUntil(() -> BaseApplication.get().getShopCartSum() == 2);
		AppHost.start(MainFramentActivity.class, new Intent()).findViewById(R.id.ucenter_menu).performClick();
		SettingActivity setting = AppHost.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.btn_logout).performClick();
		AppHost.idleUntil(() -> !BaseApplication.get().getLoginStatus());
		// The server's online set is private and is read by reflection.
		Set<String> online = ReflectionHelpers.getField(AppHost.server(), "online");
		assertFalse(online.contains("zhangsan"));
		UserInfo_Model saved = ExecSql.getExecSql(setting).getUser();
		assertEquals("zhangsan", saved.getLoginId());
		// Logout keeps the saved login id but blanks the password.
		assertEquals("", saved.getPassword());
		assertEquals(0, BaseApplication.get().getShopCartSum());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertTrue(AppHost.next(setting) instanceof MainFramentActivity);
		assertEquals(0, FooterView.DEFAULT_SELECTED);
	}

	@Test
	public void aForgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
		AppHost.restartServer();
		CheckPhoneNumActivity check = (CheckPhoneNumActivity) clickAndFollow(
				AppHost.start(LoginActivity.class, new Intent()), R.id.btn_lostpwd);
		// After a code is sent, the button counts down from 50, one step per second of looper
		// time.
		submit(check, R.id.txt_sendvaluecode, R.id.phonenum, "13800000001");
		toast("验证码已发送，请注意查收！");
		TextView send = (TextView) check.findViewById(R.id.txt_sendvaluecode);
		assertEquals("50秒后重发", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("49秒后重发", send.getText().toString());
		// The code from ShopServer.verifyCode passes, and the check screen finishes and opens the
		// reset screen. The new password set there is then used to log in.
		submit(check, R.id.valuephonenum, R.id.edt_valuecode, ShopServer.verifyCode("13800000001"));
		AppHost.idleUntil(check::isFinishing);
		GetLostPwdActivity reset = (GetLostPwdActivity) AppHost.next(check);
		submit(reset, R.id.btn_setnewpwd, R.id.ext_newpassword, "newpass1");
		toast("密码重置成功!");
		assertTrue(reset.isFinishing());
		login("zhangsan", "newpass1");
	}

	@Test
	public void forgottenPasswordStepsRefuseBadInputAndWrongCodes() {
		AppHost.restartServer();
		CheckPhoneNumActivity check = AppHost.start(CheckPhoneNumActivity.class, new Intent());
		// A seven-digit number is refused locally before any code is sent.
		submit(check, R.id.txt_sendvaluecode, R.id.phonenum, "1380000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		submit(check, R.id.txt_sendvaluecode, R.id.phonenum, "13800000001");
		toast("验证码已发送，请注意查收！");
		// Picks a six-digit code that differs from the real one, whatever the real one is.
		String wrong = ShopServer.verifyCode("13800000001").equals("000000") ? "000001" : "000000";
		// Five digits are refused locally; the six-digit wrong code reaches the server and is
		// refused there.
		submit(check, R.id.valuephonenum, R.id.edt_valuecode, "12345");
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		submit(check, R.id.valuephonenum, R.id.edt_valuecode, wrong);
		toast("验证码错误或已过期");
		assertFalse(check.isFinishing());
		// The reset screen is started directly with the wrong code. "abc" is refused locally, and
		// "abcdef" passes locally but fails on the server.
		GetLostPwdActivity reset = AppHost.start(GetLostPwdActivity.class,
				new Intent().putExtra("phonenum", "13800000001").putExtra("verifycode", wrong));
		submit(reset, R.id.btn_setnewpwd, R.id.ext_newpassword, "abc");
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		submit(reset, R.id.btn_setnewpwd, R.id.ext_newpassword, "abcdef");
		toast("密码重置失败，请稍后再试！");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void aShopRegistersInTwoStepsWithCityAndLicencePhotoAndLogsIn() throws Exception {
		AppHost.restartServer();
		RegisterActivity step1 = (RegisterActivity) clickAndFollow(
				AppHost.start(LoginActivity.class, new Intent()), R.id.btn_register);
		// Step 1 sends a code to the phone, then submits user name, code, email and a matching
		// password pair. Step 1 then finishes and starts only step 2.
		submit(step1, R.id.txt_sendvaluecode, R.id.register_phonenum, "13900000003");
		toast("验证码已发送，请注意查收！");
		submit(step1, R.id.register_nextstep, R.id.register_username, "wangwu", R.id.register_valuecode,
				ShopServer.verifyCode("13900000003"), R.id.register_email, "ww@mail.example",
				R.id.register_pwd, "wangwu1", R.id.register_repwd, "wangwu1");
		AppHost.idleUntil(step1::isFinishing);
		RegisterStep2Activity step2 = (RegisterStep2Activity) AppHost.next(step1);
		assertNull(shadowOf(step1).getNextStartedActivity());

		Activity city = clickAndFollow(step2, R.id.register_city);
		ListView cities = (ListView) city.findViewById(R.id.choosecitylist);
		// Item 1 of the city list is picked and handed back; the city field then reads 栖霞.
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		giveResult(step2, city);

		step2.findViewById(R.id.register_pickimg).performClick();
		// The dialog's 图库 choice opens the picker screen, which asks for ACTION_GET_CONTENT. The
		// test writes a real 300×200 PNG to external storage and answers with its file URI.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库");
		Activity picker = AppHost.next(step2);
		File photo = new File(Environment.getExternalStorageDirectory(), "eltaro/temp/licence.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Confirming in the picker and handing its result to step 2 puts the image on the
		// register_sendimg view.
		picker.findViewById(R.id.imgpick_ok_btn).performClick();
		giveResult(step2, picker);
		assertNotNull(((ImageView) step2.findViewById(R.id.register_sendimg)).getDrawable());
		assertEquals("栖霞", text(step2, R.id.register_city));

		submit(step2, R.id.register_regist, R.id.register_nickname, "王五小店", R.id.register_contectmember, "王五",
				R.id.register_contectphonenum, "13900000004", R.id.register_adress, "霞光路9号",
				R.id.register_crmname, "李业务", R.id.register_idnumber, "370600199001010011");
		AppHost.idleUntil(step2::isFinishing);
		// The server's users row for wangwu holds the picked city's comId, the shop name and
		// crmName. Logging in then loads the typed street into the user's address.
		JsonObject user = row("users", "loginId", "wangwu");
		assertEquals("174", user.get("comId").getAsString());
		assertEquals("王五小店", user.get("nickName").getAsString());
		assertEquals("李业务", user.get("crmName").getAsString());
		login("wangwu", "wangwu1");
		assertTrue(BaseApplication.get().userinfo.getAddress().endsWith("霞光路9号"));
	}

	@Test
	public void registerStepsCheckEachFieldBeforeGoingOnAndShowTheServersRefusal() {
		AppHost.restartServer();
		RegisterActivity step1 = AppHost.start(RegisterActivity.class, new Intent());
		// "139" is too short a phone number, so no code is sent.
		submit(step1, R.id.txt_sendvaluecode, R.id.register_phonenum, "139");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		submit(step1, R.id.txt_sendvaluecode, R.id.register_phonenum, "13900000003");
		toast("验证码已发送，请注意查收！");
		String code = ShopServer.verifyCode("13900000003");
		// Step 1's checks run in order: code, user name, password, password repeat. Each failure
		// only toasts, and no screen starts until all pass; the existing name zhangsan is then
		// refused by the server.
		submit(step1, R.id.register_nextstep, R.id.register_valuecode, "12a456", R.id.register_username, "wangwu",
				R.id.register_pwd, "wangwu1", R.id.register_repwd, "wangwu1");
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		submit(step1, R.id.register_nextstep, R.id.register_valuecode, code, R.id.register_username, "9ww");
		assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
		submit(step1, R.id.register_nextstep, R.id.register_username, "wangwu", R.id.register_pwd, "ww1");
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		submit(step1, R.id.register_nextstep, R.id.register_pwd, "wangwu1", R.id.register_repwd, "wangwu2");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step1).getNextStartedActivity());
		submit(step1, R.id.register_nextstep, R.id.register_username, "zhangsan", R.id.register_pwd, "wangwu1",
				R.id.register_repwd, "wangwu1");
		toast("用户名已存在");
		assertFalse(step1.isFinishing());

		RegisterStep2Activity step2 = AppHost.start(RegisterStep2Activity.class, new Intent().putExtra("userid", "wangwu")
				.putExtra("phonenum", "13900000003").putExtra("verifycode", "x").putExtra("password", "wangwu1"));
		// Step 2 is started directly with verifycode "x". Its local checks go field by field:
		// phone, shop name, contact, address, id number.
		submit(step2, R.id.register_regist, R.id.register_contectphonenum, "1390000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		submit(step2, R.id.register_regist, R.id.register_contectphonenum, "13900000004");
		assertEquals("请输入商店名称", ShadowToast.getTextOfLatestToast());
		submit(step2, R.id.register_regist, R.id.register_nickname, "王五小店");
		assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
		submit(step2, R.id.register_regist, R.id.register_contectmember, "王五");
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		submit(step2, R.id.register_regist, R.id.register_adress, "霞光路9号");
		assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
		submit(step2, R.id.register_regist, R.id.register_idnumber, "370600199001010011");
		// Once all fields pass, the server refuses the code; the progress dialog closes and the
		// screen stays open.
		toast("验证码错误或已过期");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(step2.isFinishing());
	}

	@Test
	public void aChangedPasswordLogsOutOpensLoginAndTheNewOneLogsIn() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		SettingActivity setting = AppHost.start(SettingActivity.class, new Intent());
		ChangePwdActivity change = (ChangePwdActivity) clickAndFollow(setting, R.id.btn_changepwd);
		// A successful change finishes the screen. Its result, handed to settings, shows the
		// success toast, ends the login and clears the saved login id, and settings then opens
		// LoginActivity.
		submit(change, R.id.btn_OK, R.id.oldupwd, "123456", R.id.upwd, "abc1234", R.id.upwd2, "abc1234");
		AppHost.idleUntil(change::isFinishing);
		giveResult(setting, change);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseApplication.get().getLoginStatus());
		assertNull(ExecSql.getExecSql(setting).getUser().getLoginId());
		assertTrue(AppHost.next(setting) instanceof LoginActivity);
		login("zhangsan", "abc1234");
	}

	@Test
	public void changePasswordChecksItsFieldsAndShowsTheServersRefusal() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		ChangePwdActivity change = AppHost.start(ChangePwdActivity.class, new Intent());
		// A single space counts as no old password. The new, confirm and matching checks follow in
		// order, and the wrong old password is refused only by the server.
		submit(change, R.id.btn_OK, R.id.oldupwd, " ");
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		submit(change, R.id.btn_OK, R.id.oldupwd, "654321");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		submit(change, R.id.btn_OK, R.id.upwd, "abc1234");
		assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
		submit(change, R.id.btn_OK, R.id.upwd2, "abc1235");
		assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
		submit(change, R.id.btn_OK, R.id.upwd2, "abc1234");
		toast("原密码错误");
		assertFalse(change.isFinishing());
	}

	/** Types the texts into the fields (id, text, id, text ...), then clicks the button. */
	private static void submit(Activity screen, int button, Object... fields) {
		// Fields come in (id, text) pairs. The toast record is reset before the click, so the next
		// toast check sees only this click's toast.
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		ShadowToast.reset();
		screen.findViewById(button).performClick();
	}

	private static Activity clickAndFollow(Activity screen, int view) {
		screen.findViewById(view).performClick();
		// Returns the screen that the click started.
		return AppHost.next(screen);
	}

	/** Hands the result the child set back to the screen that asked for it, under its request code. */
	private static void giveResult(Activity parent, Activity child) {
		// Takes the parent's next started-for-result intent, so each call must match one such
		// start, in order. The idle lets the work that the result triggers run.
		IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idleUntil(() -> true);
	}
}
