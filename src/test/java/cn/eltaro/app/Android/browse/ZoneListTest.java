/*
 * Tests for the promotion notice, the special-offer and activity zones, and the goods list opened
 * by keyword, catalogue or topic. The zones ask for a login through a login screen started for a
 * result, then load a pull-to-refresh list whose rows open a product page or a goods list. list()
 * picks each screen's list id, rows() gives its inner ListView, and tapRow adds the header count
 * so indexes count items only. Tests that change server items restart the server in finally, so
 * later tests get its own data.
 */
package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.pull;
import static cn.eltaro.app.Android.browse.HomeTabTest.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.ActListActivity;
import cn.eltaro.app.Android.activitys.BargainActivity;
import cn.eltaro.app.Android.activitys.GeneralGoodsListActivity;
import cn.eltaro.app.Android.activitys.LoginActivity;
import cn.eltaro.app.Android.activitys.PromotionNoticeActivity;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** Promotion notice, the special-offer and activity zones, and the goods list by keyword, catalogue or topic. */
@RunWith(RobolectricTestRunner.class)
public class ZoneListTest {

	@Test
	public void promotionNoticeShowsTheNoticeHtml() {
		PromotionNoticeActivity notice = AppHost.start(PromotionNoticeActivity.class, new Intent());
		WebView web = (WebView) notice.findViewById(R.id.webview);
		AppHost.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本周花生油每天限时抢，橙汁特价。"));
		assertTrue(AppHost.texts(notice).contains("促销公告"));
	}

	@Test
	public void bargainZoneLogsInFirstThenListsOffersThatOpenTheirPage() {
		AppHost.restartServer();
		BargainActivity zone = AppHost.start(BargainActivity.class, new Intent());
		// The zone's first act is to ask for a login. Returning the login screen's result lets it
		// load the offers.
		Intent ask = shadowOf(zone).getNextStartedActivityForResult().intent;
		LoginActivity login = login(ask, "zhangsan", "123456");
		shadowOf(zone).receiveResult(ask, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		AppHost.idleUntil(() -> AppHost.texts(zone).contains("鲜榨橙汁 1L"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		// The offer period runs from a day before now to ten days after, written as 24 and 240
		// hours in milliseconds.
		String period = day.format(new Date(now - 24 * 3600_000L)) + "至" + day.format(new Date(now + 240 * 3600_000L));
		List<String> texts = AppHost.texts(zone);
		assertTrue(texts.toString(), texts.containsAll(List.of("特价专区", "特价", "￥5.5", "￥8.0", "库存:100", "￥18.0", period)));
		tapRow(zone, 0);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1004}", opened(zone));
	}

	@Test
	public void activityZoneListsZonesThatOpenTheirGoodsList() {
		login("zhangsan", "123456");
		ActListActivity zone = AppHost.start(ActListActivity.class, new Intent());
		AppHost.idleUntil(() -> AppHost.texts(zone).contains("牛奶节"));
		assertTrue(AppHost.texts(zone).containsAll(List.of("活动专区", "酒水专区", "临期惠", "2015-06-01")));
		tapRow(zone, 1);
		// Row 1 is the second zone, and its goods list receives the title, url type and value as
		// extras.
		assertEquals("GeneralGoodsListActivity {title=临期惠, urltype=TOTPAGE, urltypeval=012}", opened(zone));
	}

	@Test
	public void zonesCloseWhenTheLoginIsCancelled() {
		for (Class<? extends Activity> cls : List.of(BargainActivity.class, ActListActivity.class)) {
			Activity zone = AppHost.start(cls, new Intent());
			Intent ask = shadowOf(zone).getNextStartedActivityForResult().intent;
			assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
			// A cancelled login closes each zone.
			shadowOf(zone).receiveResult(ask, Activity.RESULT_CANCELED, null);
			assertTrue(zone.isFinishing());
		}
	}

	@Test
	public void goodsListByKeywordCatalogueOrTopic() {
		AppHost.restartServer();
		// Each case holds the type, the value, then the titles expected. c.length - 2 counts those
		// titles and getCount() - 1 drops the pull header, so keyword expects 1 row, catalogue 2
		// and topic 2.
		String[][] cases = { { "KEYWORD", "牛奶", "纯牛奶 250ml*24" },
				{ "CATALOG", "11", "烟台古酿 浓香型白酒 500ml", "胶东清香型白酒 480ml" },
				{ "TOTPAGE", "012", "可乐 330ml", "纯牛奶 250ml*24" } };
		GeneralGoodsListActivity list = null;
		for (String[] c : cases) {
			GeneralGoodsListActivity screen = AppHost.start(GeneralGoodsListActivity.class, goods("标题" + c[0], c[0], c[1]));
			AppHost.idleUntil(() -> rows(screen).getAdapter() != null);
			List<String> texts = AppHost.texts(screen);
			assertEquals(c.length - 2, rows(screen).getAdapter().getCount() - 1);
			assertTrue(texts.toString(), texts.containsAll(List.of(c).subList(2, c.length)) && texts.contains("标题" + c[0]));
			list = screen;
		}
		// The last case's screen is kept, and its first row opens 1003.
		tapRow(list, 0);
		assertEquals("ProductInfoActivity {itemid=1003}", opened(list));
	}

	/** A failed pull ends its refresh, so the same page can be pulled again. */
	@Test
	public void pullLoadsTheNextPageAfterAFailedPullAndAShortPageEndsPaging() {
		JsonArray items = AppHost.restartServer().data().getAsJsonArray("items");
		// Ten copies of the fourth item, with ids 300 to 309, fill the offer zone past its first
		// page of 10.
		for (int i = 0; i < 10; i++) {
			JsonObject copy = items.get(3).getAsJsonObject().deepCopy();
			copy.addProperty("itemId", "30" + i);
			copy.addProperty("itemTitle", "特价果汁" + i);
			items.add(copy);
		}
		try {
			login("zhangsan", "123456");
			BargainActivity zone = AppHost.start(BargainActivity.class, new Intent());
			AppHost.idleUntil(() -> rows(zone).getAdapter() != null);
			assertEquals(10, rows(zone).getAdapter().getCount() - 1);
			JsonObject last = items.get(items.size() - 1).getAsJsonObject();
			// Removing sortOrder from the last copy makes the next page fail with the data-error
			// toast. Restoring it lets the next pull add the 11th row, and that short page makes a
			// further pull return false.
			JsonElement order = last.remove("sortOrder");
			assertTrue(pull(list(zone), true));
			AppHost.toast(zone.getString(R.string.network_dataerror));
			last.add("sortOrder", order);
			assertTrue(pull(list(zone), true));
			AppHost.idleUntil(() -> rows(zone).getAdapter().getCount() - 1 == 11);
			assertFalse(pull(list(zone), true));
		} finally {
			AppHost.restartServer();
		}
	}

	@Test
	public void emptyZoneShowsTheNoResultLayout() {
		// lisi has no offers, so the zone shows the no-result layout instead of the list.
		login("lisi", "654321");
		BargainActivity zone = AppHost.start(BargainActivity.class, new Intent());
		AppHost.idleUntil(() -> zone.findViewById(R.id.noresult_layout).isShown());
		assertFalse(zone.findViewById(R.id.refreshlistview).isShown());
	}

	@Test
	public void listLogsInAgainSilentlyWhenTheServerSaysOffline() {
		login("zhangsan", "123456");
		// online is read from the freshly restarted server, which has not seen the earlier login.
		// Finding zhangsan in it after the list loads shows that the app logged in again on its
		// own.
		Set<String> online = ReflectionHelpers.getField(AppHost.restartServer(), "online");
		GeneralGoodsListActivity list = AppHost.start(GeneralGoodsListActivity.class, goods("牛奶", "KEYWORD", "牛奶"));
		AppHost.idleUntil(() -> AppHost.texts(list).contains("纯牛奶 250ml*24"));
		assertEquals(Set.of("zhangsan"), online);
	}

	@Test
	public void listShowsDataErrorWhenTheServerFails() {
		// Without sortOrder on the first item the catalogue load fails: the data-error toast shows
		// and no adapter is set.
		AppHost.restartServer().data().getAsJsonArray("items").get(0).getAsJsonObject().remove("sortOrder");
		try {
			GeneralGoodsListActivity list = AppHost.start(GeneralGoodsListActivity.class, goods("酒水饮料", "CATALOG", "1"));
			AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(list.getString(R.string.network_dataerror), ShadowToast.getTextOfLatestToast());
			assertEquals(null, rows(list).getAdapter());
		} finally {
			AppHost.restartServer();
		}
	}

	private static ListView rows(Activity screen) {
		return list(screen).getRefreshableView();
	}

	private static PullToRefreshListView list(Activity screen) {
		// ActListActivity keeps its list under a different id from the other screens.
		return (PullToRefreshListView) screen.findViewById(screen instanceof ActListActivity ? R.id.actlistview : R.id.refreshlistview);
	}

	/** Taps the index-th row (the list's first row is the pull header). */
	private static void tapRow(Activity screen, int index) {
		ListView lv = rows(screen);
		int position = index + lv.getHeaderViewsCount();
		// The child view is found by subtracting the first visible position, and the adapter's own
		// item id is passed along, as a real tap would pass it.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getAdapter().getItemId(position));
	}

}
