/*
 * Robolectric tests of the main screen's home tab (city picker, ad carousel, flash-sale panel,
 * menu grid, header buttons) and of its category tab, run against the local ShopServer. Most tests
 * start from home(), which waits until the menu grid and the ad pager have adapters. Tests edit
 * the server's JSON data, the local database or the session, drive views by clicks, and read what
 * opened through AppHost.opened. A test that stops the server or changes its data restarts it in a
 * finally block or at its end.
 */
package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.clickText;
import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.activitys.GeneralGoodsListActivity;
import cn.eltaro.app.Android.activitys.MainFramentActivity;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.widgets.IndexAdsLayout;

/** Home tab (city, carousel, flash sale, menu, header) and the category tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void guestChoosesCityAndTheTabsReloadFromThatCompany() {
		AppHost.restartServer();
		// Two cities are stored in the local database so that the city popup has rows to list.
		ExecSql sql = ExecSql.getExecSql(BaseApplication.get());
		for (String[] c : new String[][] { { "171", "烟台" }, { "174", "栖霞" } }) {
			Prefecture_Model p = new Prefecture_Model();
			p.setComId(c[0]);
			p.setComName(c[1]);
			sql.addPrefecture(p);
		}
		MainFramentActivity main = home();
		View panel = main.findViewById(R.id.panic_layout);
		AppHost.idleUntil(() -> panel.isShown());
		TextView city = (TextView) main.findViewById(R.id.btn_changecity);
		assertEquals("选择城市", city.getHint().toString());
		city.performClick();
		// The popup is a private field of the home tab fragment, tab(main, 0).
		PopupWindow pop = ReflectionHelpers.getField(tab(main, 0), "pop");
		assertTrue(pop.isShowing());
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.listView);
		// The popup lists the city added second in its first row, so the order of the rows is not
		// the order they were added in.
		AppHost.idleUntil(() -> rows.getChildCount() == 2);
		assertEquals("栖霞", AppHost.text(rows.getChildAt(0), R.id.btn_changeprefecute));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Choosing a row sets the user's company id to that city's id, which drives the reload
		// checked below.
		assertEquals("174", BaseApplication.get().userinfo.getComId());
		assertEquals("栖霞", city.getText().toString());
		assertFalse(pop.isShowing());
		// the home tab reloads: 栖霞 has no flash sale (1010)
		AppHost.idleUntil(() -> !panel.isShown());
		// A catalog list opened after the choice shows only the chosen company's goods, with no
		// item naming the other city.
		GeneralGoodsListActivity list = AppHost.start(GeneralGoodsListActivity.class, goods("酒水饮料", "CATALOG", "1"));
		AppHost.idleUntil(() -> AppHost.texts(list).contains("栖霞苹果汁 1L"));
		assertTrue(AppHost.texts(list).contains("栖霞老窖 浓香型 500ml"));
		assertFalse(AppHost.texts(list).toString().contains("烟台"));
	}

	@Test
	public void adsCarouselOpensEachLinkKind() {
		MainFramentActivity main = home();
		IndexAdsLayout ads = (IndexAdsLayout) main.findViewById(R.id.adslayout);
		// The carousel fills its pager from the server, so the test waits for an adapter before
		// counting pages.
		AppHost.idleUntil(() -> ads.myviewpager.getAdapter() != null);
		assertEquals(5, ads.myviewpager.getAdapter().getCount());
		// The mylayout group holds one child per ad page, so its count matches the five pages.
		assertEquals(5, ((android.view.ViewGroup) ads.findViewById(R.id.mylayout)).getChildCount());
		String[] expected = { "GeneralGoodsListActivity {title=白酒专场, urltype=CATALOG, urltypeval=11}",
				"ProductInfoActivity {itemid=1001}",
				"GeneralGoodsListActivity {title=临期惠, urltype=TOTPAGE, urltypeval=012}",
				"GeneralGoodsListActivity {title=牛奶节, urltype=KEYWORD, urltypeval=牛奶}",
				"WebBrowser {title=促销公告, url=notice.html}" };
		for (int i = 0; i < expected.length; i++) {
			ads.myviewpager.setCurrentItem(i);
			// The always-true condition only lets the main looper run once, so the page change
			// settles before the click.
			AppHost.idleUntil(() -> true);
			// viewlist maps each page index to its page view, so pages.get(i) is the view shown at
			// page i.
			Map<Integer, View> pages = ReflectionHelpers.getField(ads, "viewlist");
			pages.get(i).performClick();
			assertEquals(expected[i], opened(main));
		}
	}

	@Test
	public void adsCarouselStopsOffScreenAndGoesOnWhenShownAgain() {
		MainFramentActivity main = home();
		IndexAdsLayout ads = (IndexAdsLayout) main.findViewById(R.id.adslayout);
		ViewGroup parent = (ViewGroup) ads.getParent();
		// The index is kept so the carousel can go back to the same place in its parent.
		int at = parent.indexOfChild(ads);
		int page = ads.myviewpager.getCurrentItem();
		parent.removeView(ads);
		// While detached, six seconds of looper time must not move the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(page, ads.myviewpager.getCurrentItem());
		parent.addView(ads, at);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Once attached again, the same six seconds move it on by exactly one page.
		assertEquals(page + 1, ads.myviewpager.getCurrentItem());
	}

	@Test
	public void flashSalePanelShowsTheItemAndOpensItsPage() {
		AppHost.restartServer();
		MainFramentActivity main = home();
		View panel = main.findViewById(R.id.panic_layout);
		AppHost.idleUntil(() -> panel.isShown());
		List<String> texts = AppHost.texts(main);
		assertTrue(texts.toString(), texts.containsAll(List.of("压榨花生油 5L", "￥69.9", "￥99.0", "正在进行:")));
		TextView mprice = (TextView) main.findViewById(R.id.panic_mpricetxt);
		// The market price is drawn with strike-through, tested through the paint's flag bits.
		assertTrue((mprice.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// The sample sale's remaining time must read 22 or 23 hours in hh:mm:ss form.
		assertTrue(timer(main), timer(main).matches("2[23]:\\d\\d:\\d\\d"));
		panel.performClick();
		assertEquals("ProductInfoActivity {comefrom=1}", opened(main));
	}

	@Test
	public void flashSaleCountsToTheStartThenToTheEnd() {
		// Item 4 gets a sale that starts 30 seconds from now and ends 10 seconds after that.
		JsonObject item = AppHost.restartServer().data().getAsJsonArray("items").get(4).getAsJsonObject();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Dividing by 1000 and multiplying back cuts the time to a whole second, for example
		// 1234567 becomes 1234000, so the formatted times have no lost milliseconds.
		long now = System.currentTimeMillis() / 1000 * 1000;
		item.addProperty("startTime", f.format(new Date(now + 30000)));
		item.addProperty("endTime", f.format(new Date(now + 40000)));
		try {
			MainFramentActivity main = home();
			View panel = main.findViewById(R.id.panic_layout);
			AppHost.idleUntil(() -> panel.isShown());
			TextView desc = (TextView) main.findViewById(R.id.panic_timer_desctxt);
			assertEquals("距开始:", desc.getText().toString());
			// Before the start the timer counts down at most about 30 seconds.
			assertTrue(timer(main), timer(main).matches("00:00:[0-3]\\d"));
			// Runs the looper in 100 ms steps, up to 400 steps or 40 seconds, until the label
			// switches to the running text.
			for (int i = 0; i < 400 && !desc.getText().toString().equals("正在进行:"); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			// Right after the switch, the 10-second sale window shows 10 or 9 seconds left.
			assertTrue(timer(main), timer(main).matches("00:00:(10|09)"));
			// Eleven more seconds pass the end, so the panel shows the next-round text and hides
			// the timer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			assertTrue(AppHost.texts(main).contains("敬请期待下一轮抢购！"));
			assertFalse(main.findViewById(R.id.panic_timer).isShown());
		} finally {
			AppHost.restartServer();
		}
	}

	@Test
	public void menuGridAndHeaderShortcutsOpenTheirScreens() {
		MainFramentActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		// The menu grid has five cells, each checked against the screen it opens.
		AppHost.idleUntil(() -> grid.getChildCount() == 5);
		String[] expected = { "CodeActivity {}", "PromotionNoticeActivity {}", "BargainActivity {}", "ActListActivity {}",
				"GeneralGoodsListActivity {title=临期惠, urltype=TOTPAGE, urltypeval=012}" };
		for (int i = 0; i < 5; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(expected[i], opened(main));
		}
		main.findViewById(R.id.homepage_searchlayout).performClick();
		assertEquals("SearchActivity {}", opened(main));
		// The settings button opens the login screen for a guest and the settings screen once
		// logged in.
		main.findViewById(R.id.btn_homesetting).performClick();
		assertEquals("LoginActivity {}", opened(main));
		login("zhangsan", "123456");
		main.findViewById(R.id.btn_homesetting).performClick();
		assertEquals("SettingActivity {}", opened(main));
	}

	/** A reload (here after logging in) of an empty category list shows none. */
	@Test
	public void categoryTabShowsThreeLevelsAndOpensTheTappedCategory() {
		MainFramentActivity main = home();
		main.findViewById(R.id.category_menu).performClick();
		// The category tab is fragment 1, and it and its view are created only after the menu
		// click, so both are waited for.
		AppHost.idleUntil(() -> tab(main, 1) != null && tab(main, 1).getView() != null);
		View tab = tab(main, 1).getView();
		ListView grades = (ListView) tab.findViewById(R.id.listView);
		AppHost.idleUntil(() -> grades.getChildCount() == 3);
		assertTrue(AppHost.texts(main).containsAll(List.of("酒水饮料", "粮油副食", "日用百货", "白酒", "浓香型", "清香型", "饮料", "果汁")));
		// Picking the second top-level category replaces the subcategory list, so the first
		// category's subcategories disappear.
		grades.performItemClick(grades.getChildAt(1), 1, 1);
		AppHost.idleUntil(() -> AppHost.texts(main).contains("大米"));
		List<String> texts = AppHost.texts(main);
		assertTrue(texts.toString(), texts.containsAll(List.of("食用油", "花生油", "米面", "面粉")) && !texts.contains("白酒"));
		// Both a third-level name and a second-level title open the category list with their own
		// id and name.
		clickText(tab, "大米");
		assertEquals("CategoryListActivity {categoryid=221, categoryname=大米}", opened(main));
		clickText(tab, "米面");
		assertEquals("CategoryListActivity {categoryid=22, categoryname=米面}", opened(main));

		ListView subs = (ListView) tab.findViewById(R.id.subListView);
		// Gson's asList is a live view, so clear() empties the server's category array after the
		// restart.
		AppHost.restartServer().data().getAsJsonArray("categories").asList().clear();
		try {
			Object before = subs.getAdapter();
			// Logging in makes the tab reload; a new adapter on the subcategory list shows that
			// the reload is done.
			login("zhangsan", "123456");
			AppHost.idleUntil(() -> subs.getAdapter() != before);
			// With no categories on the server, both lists must be empty after the reload.
			assertEquals(0, grades.getAdapter().getCount() + subs.getAdapter().getCount());
		} finally {
			AppHost.restartServer();
		}
	}

	/** Each subcategory row shows its own children in rows that fit, from the first frame on and in rows reused on scrolling. */
	@Test
	public void categoryRowsShowTheirOwnChildrenInRowsThatFit() {
		JsonArray cats = AppHost.restartServer().data().getAsJsonArray("categories");
		for (int i = 0; i < 6; i++) {
			// Adds six second-level categories "250" to "255" under category "2"; odd ones get
			// seven children, since i % 2 * 7 is 7 for odd i and 0 for even i, for example "2510"
			// to "2516" under "251".
			cats.add(category("25" + i, "副食" + i, "2", 2));
			for (int j = 0; j < i % 2 * 7; j++)
				cats.add(category("25" + i + j, "副食" + i + "-" + j, "25" + i, 3));
		}
		try {
			MainFramentActivity main = home();
			main.findViewById(R.id.category_menu).performClick();
			AppHost.idleUntil(() -> tab(main, 1) != null && tab(main, 1).getView() != null);
			ListView grades = (ListView) tab(main, 1).getView().findViewById(R.id.listView);
			ListView subs = (ListView) tab(main, 1).getView().findViewById(R.id.subListView);
			AppHost.idleUntil(() -> grades.getChildCount() == 3);
			grades.performItemClick(grades.getChildAt(1), 1, 1);
			// the frame drawn right after the tap
			View root = main.getWindow().getDecorView();
			// Measures and lays out the window at once, without running the looper, so the check
			// sees the first frame after the tap.
			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			root.layout(0, 0, root.getWidth(), root.getHeight());
			checkRows(subs);
			// Scrolls 100 px at a time, at most 30 times, until the last row is on screen,
			// checking the rows reused at each step.
			for (int k = 0; k < 30 && subs.getLastVisiblePosition() < subs.getCount() - 1; k++) {
				subs.scrollListBy(100);
				AppHost.idleUntil(() -> true);
				checkRows(subs);
			}
			assertEquals(subs.getCount() - 1, subs.getLastVisiblePosition());
		} finally {
			AppHost.restartServer();
		}
	}

	@Test
	public void homeTabToastsServiceErrorWhenTheServerIsDown() {
		// The server is stopped before the main screen starts, so its first loads fail.
		AppHost.server().stop();
		try {
			MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
			AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(main.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
			// After the failure the flash-sale panel stays hidden.
			assertFalse(main.findViewById(R.id.panic_layout).isShown());
		} finally {
			AppHost.restartServer();
		}
	}

	/** The main screen on the home tab, once its menu and ads are in. */
	private static MainFramentActivity home() {
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		IndexAdsLayout ads = (IndexAdsLayout) main.findViewById(R.id.adslayout);
		GridView grid = (GridView) main.findViewById(R.id.mygridview);
		// Both adapters are set from server replies, so waiting on them means the home tab has
		// loaded.
		AppHost.idleUntil(() -> grid.getAdapter() != null && ads.myviewpager.getAdapter() != null);
		return main;
	}

	/**
	 * Builds a category object with the same fields the server's categories array uses.
	 */
	private static JsonObject category(String id, String name, String parent, int grade) {
		JsonObject c = new JsonObject();
		c.addProperty("catId", id);
		c.addProperty("catName", name);
		c.addProperty("parentCid", parent);
		c.addProperty("catGrade", grade);
		return c;
	}

	/** Every shown row's cells are its own category's children, each inside the row's flow. */
	private static void checkRows(ListView subs) {
		for (int r = 0; r < subs.getChildCount(); r++) {
			View row = subs.getChildAt(r);
			// Each row's title view carries its Category_Model as a tag, which gives the children
			// the row should show.
			Category_Model c = (Category_Model) row.findViewById(R.id.title).getTag();
			ViewGroup flow = (ViewGroup) row.findViewById(R.id.mygridlayout);
			assertEquals(c.getCategoryname(), c.getChilds().size(), flow.getChildCount());
			for (int i = 0; i < flow.getChildCount(); i++) {
				View cell = flow.getChildAt(i);
				assertEquals(c.getChilds().get(i).getCategoryname(), AppHost.text(cell, R.id.tag_category));
				// A cell must lie inside the flow's width and height, so no cell is cut off.
				assertTrue(c.getCategoryname() + " " + i, cell.getRight() <= flow.getWidth() && cell.getBottom() <= flow.getHeight());
			}
		}
	}

	private static String timer(Activity main) {
		View timer = main.findViewById(R.id.panic_timer);
		// The timer text is the first child of the panic_timer group.
		return ((TextView) ((android.view.ViewGroup) timer).getChildAt(0)).getText().toString();
	}

	/**
	 * Wraps the values in a Bundle under the "bundle" extra, the keys that appear in the
	 * opened-screen strings for GeneralGoodsListActivity.
	 */
	static Intent goods(String title, String type, String value) {
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("urltype", type);
		b.putString("urltypeval", value);
		return new Intent().putExtra("bundle", b);
	}
}
