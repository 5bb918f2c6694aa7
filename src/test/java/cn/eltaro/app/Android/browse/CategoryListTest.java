package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.toast;
import static cn.eltaro.app.Android.browse.ProductPageTest.mode;
import static cn.eltaro.app.Android.browse.ProductPageTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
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

/** A category's goods in four sort orders (job 18). */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	private static final int[] TABS = { R.id.ctgy_radio0, R.id.ctgy_radio1, R.id.ctgy_radio2, R.id.ctgy_radio3 };

	@Test
	public void eachSortTabLoadsItsOwnOrderAndARowOpensItsPage() {
		AppHost.restartServer();
		CategoryListActivity screen = open("1");
		AppHost.idleUntil(() -> rows(list(screen, 0)).size() > 0);
		assertEquals(List.of("1001", "1002", "1003", "1004", "1008"), rows(list(screen, 0)));
		assertEquals(List.of(), rows(list(screen, 1)));
		String[] orders = { "[1003, 1001, 1004, 1008, 1002]", "[1001, 1008, 1002, 1004, 1003]", "[1003, 1001, 1004, 1008, 1002]" };
		for (int tab = 1; tab < 4; tab++) {
			screen.findViewById(TABS[tab]).performClick();
			int t = tab;
			AppHost.idleUntil(() -> rows(list(screen, t)).size() > 0);
			assertEquals(orders[tab - 1], rows(list(screen, tab)).toString());
		}
		assertEquals(5, rows(list(screen, 0)).size());
		list(screen, 3).getRefreshableView().performItemClick(null, 4, 3);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1008}", opened(screen));
	}

	@Test
	public void pullLoadsTheNextPageOfThatSortOnlyAndAShortPageStopsIt() {
		AppHost.restartServer();
		JsonArray items = AppHost.server().data().getAsJsonArray("items");
		for (int i = 0; i < 7; i++) {
			JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("itemId", "30" + i);
			copy.addProperty("sortOrder", 10 + i);
			items.add(copy);
		}
		CategoryListActivity screen = open("1");
		PullToRefreshListView first = list(screen, 0);
		AppHost.idleUntil(() -> rows(first).size() == 10);
		assertEquals("BOTH", mode(first));
		screen.onRefresh(first);
		AppHost.idleUntil(() -> rows(first).size() == 12);
		assertEquals(List.of("305", "306"), rows(first).subList(10, 12));
		assertEquals("DISABLED", mode(first));
		screen.findViewById(TABS[1]).performClick();
		AppHost.idleUntil(() -> rows(list(screen, 1)).size() == 10);
		assertEquals("BOTH", mode(list(screen, 1)));
		AppHost.restartServer();
	}

	@Test
	public void afterTheSessionEndsTheListLogsInAgainAndLoads() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		AppHost.restartServer();
		CategoryListActivity screen = open("11");
		AppHost.idleUntil(() -> rows(list(screen, 0)).size() > 0);
		assertEquals(List.of("1001", "1002"), rows(list(screen, 0)));
	}

	@Test
	public void serverFailureAndUnreachableServerShowTheirMessages() {
		AppHost.restartServer();
		AppHost.server().data().getAsJsonArray("items").get(0).getAsJsonObject().remove("saleQty");
		CategoryListActivity screen = open("1");
		AppHost.idleUntil(() -> rows(list(screen, 0)).size() > 0);
		screen.findViewById(TABS[1]).performClick();
		toast("数据加载失败，请稍后再试");
		assertEquals(List.of(), rows(list(screen, 1)));
		AppHost.server().stop();
		try {
			screen.findViewById(TABS[2]).performClick();
			toast("服务器异常，请稍后再试");
		} finally {
			AppHost.restartServer();
		}
	}

	private static CategoryListActivity open(String catId) {
		Bundle b = new Bundle();
		b.putString("categoryname", "分类");
		b.putString("categoryid", catId);
		return AppHost.start(CategoryListActivity.class, new Intent().putExtra("bundle", b));
	}

	private static PullToRefreshListView list(CategoryListActivity screen, int tab) {
		List<PullToRefreshListView> lists = ReflectionHelpers.getField(screen, "listViews");
		return lists.get(tab);
	}
}
