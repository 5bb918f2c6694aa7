/*
 * Robolectric tests that drive the product, sales-record, review and description screens against
 * the test server held by AppHost, then check visible texts, started intents, toasts and reflected
 * widget state. Most tests call AppHost.restartServer first. Tests that add server rows or change
 * item fields restart it again at the end, as the other tests that change server data do. Whether
 * AppHost.login runs before a screen starts decides what that screen shows, such as the extra
 * prices seen only after a login. The static helpers at the bottom read list rows and pull modes,
 * and the other browse tests use them too.
 */
package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.product;
import static cn.eltaro.app.Android.AppHost.productPage;
import static cn.eltaro.app.Android.AppHost.text;
import static cn.eltaro.app.Android.AppHost.toast;
import static cn.eltaro.app.Android.AppHost.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.LoginActivity;
import cn.eltaro.app.Android.activitys.MyCollectActivity;
import cn.eltaro.app.Android.activitys.ProductCommentActivity;
import cn.eltaro.app.Android.activitys.ProductInfoActivity;
import cn.eltaro.app.Android.activitys.ProductIntroduceActivity;
import cn.eltaro.app.Android.activitys.ProductSaleRecordActivity;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** The product page, collecting from it, and its description, sales records and reviews (jobs 25 to 29). */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	@Test
	public void pageShowsPricesByLoginStockSellerCountsAndOpensTheTouchedImage() {
		AppHost.restartServer();
		// Opened without a login. The expected texts include the image counter "1" and "/2", the
		// first of two images.
		ProductInfoActivity guest = productPage("1001");
		assertTrue(AppHost.texts(guest).containsAll(List.of("1", "/2", "烟台古酿 浓香型白酒 500ml", "零售价:", "￥58.0", "120",
				"已售：30", "由烟台酒水批发负责销售和发货，订单满200.0起送", "最近成交记录 (累计2条)", "商品评价 (累计3条)",
				"类目：酒水饮料 | 白酒 | 浓香型 | ", "￥348.00")));
		assertFalse(AppHost.texts(guest).contains("批发价:"));
		ViewPager pager = (ViewPager) guest.findViewById(R.id.pdinfo_viewpager);
		// Moving the pager to index 1 turns the 1-based counter to "2".
		pager.setCurrentItem(1);
		assertEquals("2", text(guest, R.id.pdinfo_imgnumtext));
		// The pager adapter's private views list gives the second page's view, so the image inside
		// it can be touched directly.
		List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
		touch(pages.get(1).findViewById(R.id.pdinfo_imageview));
		assertEquals("ImageBrowerActivity {URL=img/item1001_2.png}", opened(guest));
		guest.findViewById(R.id.pdinfo_pdsalestxt).performClick();
		assertEquals("ProductSaleRecordActivity {itemid=1001}", opened(guest));

		login("zhangsan", "123456");
		// After the login, a special-offer item shows the offer label with two prices, 5.5 and
		// 8.0, besides the totals.
		ProductInfoActivity sale = productPage("1004");
		assertTrue(AppHost.texts(sale).containsAll(List.of("特价", "￥5.5", "￥8.0", "￥78.00", "￥66.00")));
	}

	@Test
	public void flashSaleModeLogsInFirstThenShowsTheRunningSale() {
		AppHost.restartServer();
		// Mode 1 with no item id asks for the flash sale. With no login the page first starts the
		// login screen for a result, and feeding that result back lets it load the running sale.
		ProductInfoActivity flash = AppHost.start(ProductInfoActivity.class, product(null, 1));
		Intent ask = shadowOf(flash).getNextStartedActivityForResult().intent;
		LoginActivity login = login(ask, "zhangsan", "123456");
		shadowOf(flash).receiveResult(ask, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		AppHost.idleUntil(() -> AppHost.texts(flash).contains("压榨花生油 5L"));
		assertTrue(AppHost.texts(flash).containsAll(List.of("每天限时抢", "抢购价", "￥69.9", "￥69.90")));
		// The sale still has 22 or 23 hours to run, so the countdown's hour field is matched as
		// 2[23].
		assertTrue(text(flash, R.id.pdinfo_acttimetxt).matches("距结束 2[23]:\\d\\d:\\d\\d 每人限购4件"));
	}

	@Test
	public void saleCountdownRunsToTheStartThenToTheEnd() {
		AppHost.restartServer();
		// The fifth server item's times are moved so that its sale starts 5 s and ends 8 s from
		// now, and the page for 1005 below shows that sale.
		JsonObject oil = AppHost.server().data().getAsJsonArray("items").get(4).getAsJsonObject();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		oil.addProperty("startTime", f.format(new Date(System.currentTimeMillis() + 5000)));
		oil.addProperty("endTime", f.format(new Date(System.currentTimeMillis() + 8000)));
		ProductInfoActivity page = productPage("1005");
		// The page opens less than 5 s before the start, so the countdown to the start reads
		// 00:00:0x.
		assertTrue(text(page, R.id.pdinfo_acttimetxt).matches("距开始 00:00:0\\d 每人限购4件"));
		// After 6 s of looper time the start, at 5 s, has passed: a toast announces it and the
		// countdown switches to the end, under 3 s away. Four more seconds reach 10 s, past the 8
		// s end, so the text becomes the closing message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("抢购开始！", ShadowToast.getTextOfLatestToast());
		assertTrue(text(page, R.id.pdinfo_acttimetxt).startsWith("距结束 00:00:0"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("今日活动已结束，敬请期待下一轮抢购！", text(page, R.id.pdinfo_acttimetxt));
		// Restarts the server so that the changed times do not carry into later tests.
		AppHost.restartServer();
	}

	@Test
	public void noFlashSaleSaysSoAndCloses() {
		AppHost.restartServer();
		login("lisi", "654321");
		// lisi has no running flash sale, so the flash-mode page toasts and finishes itself.
		ProductInfoActivity flash = AppHost.start(ProductInfoActivity.class, product(null, 1));
		AppHost.idleUntil(() -> flash.isFinishing());
		assertEquals("当前无限时抢购商品！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownItemShowsADataErrorAndCollectAndQuantityWaitForTheItem() {
		login("zhangsan", "123456");
		// Item 0000 is not on the server, so the load fails with a toast and the name field stays
		// empty.
		ProductInfoActivity page = AppHost.start(ProductInfoActivity.class, product("0000", 0));
		toast("数据加载失败，请稍后再试");
		assertEquals("", text(page, R.id.pdinfo_pdnametext));
		// Taps on collect and on the quantity picker must start nothing while no item is loaded.
		page.findViewById(R.id.pdinfo_collectlayout).performClick();
		page.findViewById(R.id.numberpicker_numtxt).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void collectAndUncollectToggleTheIconAndTheCollectionList() {
		AppHost.restartServer();
		ProductInfoActivity guest = productPage("1001");
		// A guest's collect tap shows a login toast and opens the login screen with
		// comefrom=pdinfo.
		guest.findViewById(R.id.pdinfo_collectlayout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("LoginActivity {comefrom=pdinfo}", opened(guest));

		login("zhangsan", "123456");
		ProductInfoActivity page = productPage("1001");
		// icon() gives the resource the collect button's background was created from, so the
		// toggle is checked by drawable id.
		assertEquals(R.drawable.pdinfo_collect, icon(page));
		page.findViewById(R.id.pdinfo_collectlayout).performClick();
		toast("收藏成功");
		assertEquals(R.drawable.pdinfo_collect_on, icon(page));
		// 1003 is already in zhangsan's collection, so collecting 1001 gives both ids and
		// uncollecting leaves 1003 alone.
		assertEquals(List.of("1001", "1003"), collection());
		page.findViewById(R.id.pdinfo_collectlayout).performClick();
		toast("取消收藏成功");
		assertEquals(R.drawable.pdinfo_collect, icon(page));
		assertEquals(List.of("1003"), collection());
	}

	@Test
	public void afterTheSessionEndsCollectFails() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		ProductInfoActivity page = productPage("1001");
		// Restarting the server while the page stays open drops the session, so the collect
		// request fails as offline and the icon stays unset.
		AppHost.restartServer();
		page.findViewById(R.id.pdinfo_collectlayout).performClick();
		toast("收藏失败,用户已离线");
		assertEquals(R.drawable.pdinfo_collect, icon(page));
	}

	@Test
	public void descriptionShowsTheItemHtml() {
		Activity intro = AppHost.start(ProductIntroduceActivity.class, new Intent().putExtra("itemid", "1001"));
		WebView web = (WebView) intro.findViewById(R.id.webview);
		AppHost.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>烟台古酿，粮食酿造，窖香浓郁。</p><br><p>阴凉处存放。</p>"));
	}

	@Test
	public void salesRecordsShowTotalsAndPageOnUntilAShortPage() {
		AppHost.restartServer();
		// Twenty records for 1003, dated now with 24 units each, are added on top of the one the
		// server already holds, which makes the total of 21 checked below.
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; i < 20; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("itemId", "1003");
			r.addProperty("nickName", "买" + i + "**");
			r.addProperty("saleTime", today);
			r.addProperty("saleCount", 24);
			AppHost.server().data().getAsJsonArray("saleRecords").add(r);
		}
		ProductSaleRecordActivity records = AppHost.start(ProductSaleRecordActivity.class, new Intent().putExtra("itemid", "1003"));
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.recordrefreshlistview);
		// The first load fills one page of 20 rows.
		AppHost.idleUntil(() -> rows(list).size() == 20);
		assertEquals("21", text(records, R.id.pdrecord_ordercounttxt));
		// The pattern accepts 20 or 21, since only the 20 new records are sure to fall in the
		// current month.
		assertTrue(text(records, R.id.pdrecord_monthcounttxt).matches("2[01]"));
		// Calling onRefresh directly loads the next page, which holds only the 21st record.
		records.onRefresh(list);
		AppHost.idleUntil(() -> rows(list).size() == 21);
		// Selecting row 21 scrolls the remaining record into view so that its nickname and count
		// texts can be found.
		list.getRefreshableView().setSelection(21);
		AppHost.idleUntil(() -> AppHost.texts(records).containsAll(List.of("莱**", "48")));
		// A page shorter than 20 ends paging, so the pull mode reads DISABLED.
		assertEquals("DISABLED", mode(list));
		AppHost.restartServer();
	}

	@Test
	public void reviewsShowTheCountAndRowsNewestFirst() {
		ProductCommentActivity reviews = AppHost.start(ProductCommentActivity.class, new Intent().putExtra("itemid", "1001"));
		AppHost.idleUntil(() -> AppHost.texts(reviews).contains("包装完好。"));
		List<String> texts = AppHost.texts(reviews);
		assertEquals("3", text(reviews, R.id.pdcomment_commentcounttxt));
		// Row order is checked through the index of each masked nickname in the screen's text
		// list.
		assertTrue(texts.indexOf("赵**") < texts.indexOf("王**") && texts.indexOf("王**") < texts.indexOf("张**"));
		// All 3 reviews fit on one page, so pulling for more is disabled at once.
		assertEquals("DISABLED", mode((PullToRefreshListView) reviews.findViewById(R.id.commentrefreshlistview)));
	}

	@Test
	public void reviewsPageOnAfterAFailedPull() {
		// Twenty extra reviews for 1001 make 23 in all: 20 on the first page and 3 on the next.
		JsonArray added = new JsonArray();
		for (int i = 0; i < 20; i++) {
			added.add(JsonParser.parseString("{itemId:'1001',nickName:'买**',commTime:'2015-05-01 10:00:00',commContent:'好'}"));
		}
		AppHost.restartServer().data().getAsJsonArray("comments").addAll(added);
		ProductCommentActivity reviews = AppHost.start(ProductCommentActivity.class, new Intent().putExtra("itemid", "1001"));
		PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.commentrefreshlistview);
		AppHost.idleUntil(() -> rows(list).size() == 20);
		// With the server stopped, the pull for the next page fails with a server-error toast.
		// Restarting it and re-adding the same reviews lets the next pull load the last 3.
		AppHost.server().stop();
		assertTrue(pull(list, true));
		toast("服务器异常，请稍后再试");
		AppHost.restartServer().data().getAsJsonArray("comments").addAll(added);
		assertTrue(pull(list, true));
		AppHost.idleUntil(() -> rows(list).size() == 23);
		AppHost.restartServer();
	}

	// ---- helpers, also used by the other browse tests of jobs 18 to 22 ----

	/** The item ids, or texts, of a pull-to-refresh list's rows. */
	static List<String> rows(PullToRefreshListView list) {
		// Counting starts after the header views, so the pull header is skipped, and a null
		// adapter yields an empty list. GoodsInfo_Model rows give their item id, and any other row
		// gives String.valueOf(row).
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getRefreshableView().getAdapter();
		for (int i = list.getRefreshableView().getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
			Object row = a.getItem(i);
			out.add(row instanceof GoodsInfo_Model ? ((GoodsInfo_Model) row).getItemId() : String.valueOf(row));
		}
		return out;
	}

	static String mode(PullToRefreshListView list) {
		// The cast makes String.valueOf take its Object overload for the generic reflected value,
		// so a null field gives "null" instead of being treated as a char array.
		return String.valueOf((Object) ReflectionHelpers.getField(list, "mode"));
	}

	private static List<String> collection() {
		// Opens a new collection screen and waits only until its adapter is set, so the ids
		// returned are those of its first load.
		MyCollectActivity mine = AppHost.start(MyCollectActivity.class, new Intent());
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.refreshlistview);
		AppHost.idleUntil(() -> list.getRefreshableView().getAdapter() != null);
		return rows(list);
	}

	private static int icon(Activity page) {
		return shadowOf(page.findViewById(R.id.pdinfo_collectbtn).getBackground()).getCreatedFromResId();
	}

	private static void touch(View v) {
		// Down and up share one timestamp at point (5, 5) inside the view, so its touch handling
		// sees a complete tap rather than a performClick call.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
