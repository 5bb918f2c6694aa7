/*
 * Robolectric tests of KuaicaiFragment, tab 2 of the main screen, whose four radio tabs each fill
 * a PullToRefreshListView from the logged-in user's orders and collects on the local ShopServer.
 * The tests add orders and collects to the server's JSON data, reach the lists through the
 * fragment's private listViews field, and wait on their rows with AppHost.idleUntil. Retries go
 * through AppHost.pull or a direct onPullDownToRefresh call, and pages change by radio clicks or
 * by setting the pager's current item. Each test restarts the server when it ends.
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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.KuaicaiFragment;
import cn.eltaro.app.Android.activitys.MainFramentActivity;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** The quick re-order tab 快采 (job 22). */
@RunWith(RobolectricTestRunner.class)
public class KuaicaiTest {

	@Test
	public void fourTabsListTheirGoodsAndPullDownReloadsTheTab() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		// day is 86,400,000 ms, so the three orders are 40 days, 20 days and 1 day old.
		long day = 24 * 3600_000L, now = System.currentTimeMillis();
		JsonArray orders = AppHost.server().data().getAsJsonArray("orders");
		orders.add(order(1, now - 40 * day, "1008"));
		orders.add(order(2, now - 20 * day, "1001"));
		orders.add(order(3, now - day, "1002"));
		JsonArray collects = AppHost.server().data().getAsJsonArray("collects");
		// Gson's JsonParser reads this lenient form with unquoted keys and single quotes.
		collects.add(JsonParser.parseString("{loginId:'zhangsan',itemId:'1005',skuId:'1005-1'}"));
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.kuaicai_menu).performClick();
		AppHost.idleUntil(() -> true);
		KuaicaiFragment kuaicai = (KuaicaiFragment) AppHost.tab(main, 2);
		List<PullToRefreshListView> lists = ReflectionHelpers.getField(kuaicai, "listViews");
		int[] radios = { R.id.kuaicai_radio0, R.id.kuaicai_radio1, R.id.kuaicai_radio2, R.id.kuaicai_radio3 };
		// expected[tab] is each tab's rows as a List.toString() string; the last tab lists 1008,
		// which was bought only in the 40-day-old order.
		String[] expected = { "[1005, 1003]", "[1002]", "[1002, 1001]", "[1001, 1003, 1005, 1008]" };
		for (int tab = 0; tab < 4; tab++) {
			main.findViewById(radios[tab]).performClick();
			PullToRefreshListView list = lists.get(tab);
			AppHost.idleUntil(() -> rows(list).size() > 0);
			assertEquals(expected[tab], rows(list).toString());
			// These lists allow only a pull-down, never a next-page pull.
			assertEquals("PULL_FROM_START", mode(list));
		}
		// Position 4 opens 1008, index 3 of the last tab's rows, so positions sit one ahead of the
		// data.
		lists.get(3).getRefreshableView().performItemClick(null, 4, 3);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1008}", opened(main));

		main.findViewById(R.id.kuaicai_radio0).performClick();
		collects.remove(1);
		// Calls the fragment's pull-down handler directly; after index 1 of collects is removed
		// the reload must leave only 1003.
		kuaicai.onPullDownToRefresh(lists.get(0));
		ListView collected = lists.get(0).getRefreshableView();
		// Waits for the row list and for two child views, so the reused row is bound before its
		// label is read.
		AppHost.idleUntil(() -> rows(lists.get(0)).size() == 1 && collected.getChildCount() == 2);
		assertEquals(List.of("1003"), rows(lists.get(0)));
		// 1003 is bound to the row that showed 1005's 抢购价, and is not on sale
		assertEquals("批发价:", AppHost.text(collected.getChildAt(1), R.id.listview_item_pifanametxt));
		AppHost.restartServer();
	}

	/**
	 * A tab whose first load failed loads on a pull, a failed pull can be pulled again, a reply goes to the
	 * tab that asked for it, a list emptied by a pull-down can be scrolled, and a swipe to a tab not loaded
	 * yet loads it.
	 */
	@Test
	public void failedLoadsAndPullsCanBeRetriedAndEachTabGetsItsOwnReply() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		JsonArray collects = AppHost.server().data().getAsJsonArray("collects");
		// A collect naming item "0000" makes the collected tab's load fail with the toast, until
		// the entry is removed again.
		JsonElement missing = JsonParser.parseString("{loginId:'zhangsan',itemId:'0000'}");
		collects.add(missing);
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.kuaicai_menu).performClick();
		toast("数据加载失败，请稍后再试");
		KuaicaiFragment kuaicai = (KuaicaiFragment) AppHost.tab(main, 2);
		List<PullToRefreshListView> lists = ReflectionHelpers.getField(kuaicai, "listViews");
		collects.remove(missing);
		assertTrue(pull(lists.get(0), false));
		AppHost.idleUntil(() -> rows(lists.get(0)).equals(List.of("1003")));

		collects.add(missing);
		// The toast count before the pull; a higher count afterwards shows the failed pull
		// toasted.
		int toasts = ShadowToast.shownToastCount();
		assertTrue(pull(lists.get(0), false));
		AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		collects.remove(missing);
		assertTrue(pull(lists.get(0), false));
		// The radio click comes while the pull on tab 0 is pending; each list must still get only
		// its own rows.
		main.findViewById(R.id.kuaicai_radio3).performClick();
		AppHost.idleUntil(() -> rows(lists.get(3)).size() == 4 && rows(lists.get(0)).size() == 1);
		assertEquals("[1001, 1003, 1005, 1008] [1003]", rows(lists.get(3)) + " " + rows(lists.get(0)));
		assertTrue(pull(lists.get(3), false));
		// An upward drag of 300 px on a pull-down list must still leave its four rows once the
		// reload ends.
		drag(lists.get(3), -300);
		AppHost.idleUntil(() -> rows(lists.get(3)).size() == 4);

		// After the restart only this order, made just now, is on the server, so tab 1 must load
		// just 1002.
		AppHost.server().data().getAsJsonArray("orders").add(order(1, System.currentTimeMillis(), "1002"));
		((ViewPager) main.findViewById(R.id.kuaicai_pager)).setCurrentItem(1);
		AppHost.idleUntil(() -> rows(lists.get(1)).equals(List.of("1002")));
		AppHost.restartServer();
	}

	/** Drags a finger dy pixels from the view's middle, with no looper turn between the moves. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at the view's centre; the moves go half of dy and then all of it.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// All four events are sent at once with times 50 ms apart, so no looper turn happens
		// between them.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static com.google.gson.JsonElement order(int batch, long time, String itemId) {
		// crtTime uses the same "yyyy-MM-dd HH:mm:ss" text form as the flash-sale times.
		String crtTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
		return JsonParser.parseString("{loginId:'zhangsan',deleted:false,batch:" + batch + ",crtTime:'" + crtTime
				+ "',lines:[{itemId:'" + itemId + "'}]}");
	}
}
