/*
 * Drives the app's launch path and the footer tabs under Robolectric against the shop server that
 * AppHost runs. Each test starts an activity with AppHost.start, lets the main looper run with
 * AppHost.idleUntil, and then checks three things: the local database through ExecSql, the
 * app-wide state in BaseApplication, and the screen that was opened. The screen is read from
 * AppHost.opened, which the tests match as a class name followed by a space.
 */
package cn.eltaro.app.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.eltaro.app.Android.activitys.AppGuidance;
import cn.eltaro.app.Android.activitys.AppStart;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.activitys.MainFramentActivity;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.AppSettings_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;

/** The start, the first-run guide and the footer tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startStoresPrefecturesLogsTheSavedUserInAndReadsTheCart() {
		// The seeding makes the start skip the guide and log in silently. The server is reset,
		// zhangsan gets a cart line of 6, a base config with yd set to 1 is stored, and a saved
		// default user with a password is stored.
		AppHost.restartServer();
		AppHost.cartLine("zhangsan", "1001", 6);
		ExecSql sql = ExecSql.getExecSql(BaseApplication.get());
		AppSettings_Model config = new AppSettings_Model();
		config.setYd(1);
		sql.addBaseConfig(config);
		UserInfo_Model saved = new UserInfo_Model();
		saved.setUserId("zhangsan");
		saved.setLoginId("zhangsan");
		saved.setPassword("123456");
		saved.setIsdefault(1d);
		sql.addUser(saved);

		Activity splash = AppHost.start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		// the cart count and the version check are asked together: the splash may close first
		AppHost.idleUntil(() -> splash.isFinishing() && BaseApplication.get().getShopCartSum() != 0);

		// The expected state after the splash: two prefectures stored locally, a logged-in user
		// whose company name comes from the server, and a cart sum equal to the seeded 6.
		assertEquals(2, sql.getPrefectureList().size());
		assertTrue(BaseApplication.get().getLoginStatus());
		assertEquals("烟台", BaseApplication.get().userinfo.getComName());
		assertEquals(6, BaseApplication.get().getShopCartSum());
		assertTrue(AppHost.opened(splash).startsWith("MainFramentActivity "));
	}

	@Test
	public void guideShowsItsPagesAndItsOkButtonStoresTheConfigSoTheNextStartSkipsIt() {
		// Nothing is stored before this start, so the splash opens the guide rather than the main
		// screen.
		Activity first = AppHost.start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		Activity guide = AppHost.next(first);
		assertTrue(guide instanceof AppGuidance);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.myviewpager);
		assertEquals(3, pager.getAdapter().getCount());
		View ok = guide.findViewById(R.id.btn_OK);
		// The guide has three pages, and the OK button stays hidden until the last page, index 2,
		// is shown.
		assertFalse(ok.isShown());
		pager.setCurrentItem(2);
		AppHost.idleUntil(ok::isShown);
		ok.performClick();
		assertTrue(AppHost.opened(guide).startsWith("MainFramentActivity "));
		assertEquals(1, ExecSql.getExecSql(guide).getBaseConfig().getYd());

		// The second start reads the config that the OK button stored, so it goes straight to the
		// main screen.
		Activity second = AppHost.start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		AppHost.idleUntil(second::isFinishing);
		assertTrue(AppHost.opened(second).startsWith("MainFramentActivity "));
	}

	@Test
	public void aGuestIsSentToLoginFromKuaicaiCartAndUserCentreWhileHomeOpens() {
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		// Each locked tab, tapped by a guest, shows the login toast and starts LoginActivity; the
		// home tab then loads its content without a login.
		for (int tab : new int[] { R.id.kuaicai_menu, R.id.shoppingcart_menu, R.id.ucenter_menu }) {
			main.findViewById(tab).performClick();
			assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
			assertTrue(AppHost.opened(main).startsWith("LoginActivity "));
		}
		main.findViewById(R.id.home_menu).performClick();
		AppHost.idleUntil(() -> AppHost.texts(main).contains("临期惠"));
	}
}
