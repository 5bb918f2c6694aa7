/*
 * Robolectric tests that open CategoryListActivity for category 1 against the local ShopServer and
 * check each of its four sort tabs. Each tab's PullToRefreshListView is read from the screen's
 * private listViews field by tab index, and the tests wait with AppHost.idleUntil until rows
 * arrive. Tests edit the server's JSON data in place before the screen asks for it, or stop the
 * server to force failures. Tests that change the data or stop the server call restartServer again
 * at the end.
 */
package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.toast;
import static cn.eltaro.app.Android.browse.ProductPageTest.mode;
import static cn.eltaro.app.Android.browse.ProductPageTest.rows;
import static cn.eltaro.app.Android.AppHost.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.CategoryListActivity;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;
import shopserver.ShopServer;

/** A category's goods in four sort orders (job 18). */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	/**
	 * Index i here is the radio for the list at index i of listViews, so TABS[tab] and
	 * list(screen, tab) name the same sort.
	 */
	private static final int[] TABS = { R.id.ctgy_radio0, R.id.ctgy_radio1, R.id.ctgy_radio2, R.id.ctgy_radio3 };

	@Test
	public void eachSortTabLoadsItsOwnOrderAndARowOpensItsPage() {
		AppHost.restartServer();
		CategoryListActivity screen = open("1");
		// Only the first sort loads on open; the check two lines down shows the second list stays
		// empty until its radio is clicked.
		AppHost.idleUntil(() -> rows(list(screen, 0)).size() > 0);
		assertEquals(List.of("1001", "1002", "1003", "1004", "1008"), rows(list(screen, 0)));
		assertEquals(List.of(), rows(list(screen, 1)));
		// orders[tab - 1] is the expected order for tab 1 to 3, as a List.toString() string; tabs
		// 1 and 3 expect the same order.
		String[] orders = { "[1003, 1001, 1004, 1008, 1002]", "[1001, 1008, 1002, 1004, 1003]", "[1003, 1001, 1004, 1008, 1002]" };
		for (int tab = 1; tab < 4; tab++) {
			screen.findViewById(TABS[tab]).performClick();
			// Copies the loop variable, because the lambda can only capture an effectively final
			// local.
			int t = tab;
			AppHost.idleUntil(() -> rows(list(screen, t)).size() > 0);
			assertEquals(orders[tab - 1], rows(list(screen, tab)).toString());
		}
		// Loading the other sorts leaves the first sort's five rows in place.
		assertEquals(5, rows(list(screen, 0)).size());
		// Position 4 opens 1008, which is index 3 of this tab's order, so list positions sit one
		// ahead of the data rows.
		list(screen, 3).getRefreshableView().performItemClick(null, 4, 3);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1008}", opened(screen));
	}

	/** A failed pull can be pulled again; a swipe to the next sort while it is pending loads each sort its own rows. */
	@Test
	public void pullLoadsTheNextPageOfThatSortOnlyAndAShortPageStopsIt() {
		// Seven copies on top of the five items give twelve, so the first page is full at ten and
		// the next page holds two.
		addItems(AppHost.restartServer());
		CategoryListActivity screen = open("1");
		PullToRefreshListView first = list(screen, 0);
		AppHost.idleUntil(() -> rows(first).size() == 10);
		// BOTH allows pulling for a next page while full pages keep coming.
		assertEquals("BOTH", mode(first));
		// With the server down, the next-page pull fails with the toast checked below, and the
		// list can be pulled again.
		AppHost.server().stop();
		assertTrue(pull(first, true));
		toast("服务器异常，请稍后再试");
		addItems(AppHost.restartServer());
		assertTrue(pull(first, true));
		((ViewPager) screen.findViewById(R.id.ctgy_pager)).setCurrentItem(1);
		// The swipe happens while the second pull is pending; each list must end up with its own
		// rows, twelve in the first and ten in the second.
		AppHost.idleUntil(() -> rows(first).size() == 12 && rows(list(screen, 1)).size() == 10);
		assertEquals(List.of("305", "306"), rows(first).subList(10, 12));
		// The two-row page is shorter than ten, so the first list stops offering pulls while the
		// second keeps BOTH.
		assertEquals("DISABLED", mode(first));
		assertEquals("BOTH", mode(list(screen, 1)));
		AppHost.restartServer();
	}

	/**
	 * Each deep copy keeps the first item's other fields, so the copies land in its category; ids
	 * run "300" to "306" and sortOrder 10 to 16, which puts "305" and "306" at rows 10 and 11.
	 */
	private static void addItems(ShopServer server) {
		JsonArray items = server.data().getAsJsonArray("items");
		for (int i = 0; i < 7; i++) {
			JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("itemId", "30" + i);
			copy.addProperty("sortOrder", 10 + i);
			items.add(copy);
		}
	}

	/** The first page after a session ended, and the next page pulled after it ended again. */
	@Test
	public void afterTheSessionEndsTheListLogsInAgainAndLoads() {
		// Logging in and then restarting the server ends the session before the screen first
		// loads.
		AppHost.restartServer();
		login("zhangsan", "123456");
		addItems(AppHost.restartServer());
		CategoryListActivity screen = open("1");
		PullToRefreshListView first = list(screen, 0);
		AppHost.idleUntil(() -> rows(first).size() == 10);
		// Restarting again ends the session a second time, so the next-page pull below must log in
		// again before it loads.
		addItems(AppHost.restartServer());
		assertTrue(pull(first, true));
		AppHost.idleUntil(() -> rows(first).size() == 12);
		assertEquals(List.of("305", "306"), rows(first).subList(10, 12));
		AppHost.restartServer();
	}

	@Test
	public void serverFailureAndUnreachableServerShowTheirMessages() {
		AppHost.restartServer();
		JsonObject item = AppHost.server().data().getAsJsonArray("items").get(0).getAsJsonObject();
		// Dropping saleQty from the first item leaves the first sort loading but makes the second
		// sort's first load fail with the toast below; the element is kept so it can be put back.
		JsonElement saleQty = item.remove("saleQty");
		CategoryListActivity screen = open("1");
		AppHost.idleUntil(() -> rows(list(screen, 0)).size() > 0);
		screen.findViewById(TABS[1]).performClick();
		toast("数据加载失败，请稍后再试");
		assertEquals(List.of(), rows(list(screen, 1)));
		// the sort whose first load failed loads on a pull
		item.add("saleQty", saleQty);
		// This pull passes false, unlike the next-page pulls that pass true, and it must load the
		// five rows the failed first load missed.
		assertTrue(pull(list(screen, 1), false));
		AppHost.idleUntil(() -> rows(list(screen, 1)).size() == 5);
		AppHost.server().stop();
		// The finally restarts the server even if the toast check fails, so later tests do not
		// find it stopped.
		try {
			screen.findViewById(TABS[2]).performClick();
			toast("服务器异常，请稍后再试");
		} finally {
			AppHost.restartServer();
		}
	}

	/**
	 * Wraps the name and id in a Bundle under the "bundle" extra, the keys that appear in the
	 * opened-screen strings for CategoryListActivity.
	 */
	private static CategoryListActivity open(String catId) {
		Bundle b = new Bundle();
		b.putString("categoryname", "分类");
		b.putString("categoryid", catId);
		return AppHost.start(CategoryListActivity.class, new Intent().putExtra("bundle", b));
	}

	private static PullToRefreshListView list(CategoryListActivity screen, int tab) {
		// Reads the activity's private listViews field by reflection; its order follows the sort
		// tabs.
		List<PullToRefreshListView> lists = ReflectionHelpers.getField(screen, "listViews");
		return lists.get(tab);
	}
}
