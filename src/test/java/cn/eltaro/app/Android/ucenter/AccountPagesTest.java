/*
 * Drives the account screens under Robolectric against the server that AppHost restarts for each
 * test, logging in first where a screen needs a session. Assertions cover both the text on screen
 * and the rows in the server's data. Orders are made outside the UI: order() posts addCart and
 * then commitOrder straight to AppConfig.URL_BASE and reads back the newest cart and order rows.
 * rows() leaves out list header views, so its counts line up with data rows, and dialogButton
 * presses a button on the most recently shown dialog.
 */
package cn.eltaro.app.Android.ucenter;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.row;
import static cn.eltaro.app.Android.AppHost.text;
import static cn.eltaro.app.Android.AppHost.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.*;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase.Mode;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** Jobs 35 to 41: balance, addresses, orders, one order, collection, feedback, customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

	@Test
	public void balanceShowsBothAmounts() {
		// The balance is set on the first user before login, so the screen must show it with
		// grouping and two decimals: 1234567.5 becomes "1,234,567.50".
		AppHost.restartServer().data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("balance", 1234567.5);
		login("zhangsan", "123456");
		MyAssetsActivity a = AppHost.start(MyAssetsActivity.class, new Intent());
		// The amounts arrive asynchronously, so the test waits until the text is filled before
		// comparing.
		AppHost.idleUntil(() -> text(a, R.id.pricecount).length() > 0);
		assertEquals("1,234,567.50", text(a, R.id.pricecount));
		assertEquals("300.00", text(a, R.id.mounthprice));
	}

	@Test
	public void addressesAreListedAndATapPicksNothingUnasked() {
		AppHost.restartServer();
		login("zhangsan", "123456");
		MyAddressActivity view = AppHost.start(MyAddressActivity.class, new Intent());
		ListView list = (ListView) view.findViewById(R.id.mylistview);
		AppHost.idleUntil(() -> list.getCount() == 2);
		// The screen was started with an empty Intent, so tapping a row must not finish it as a
		// picker would.
		list.performItemClick(null, 1, 1);
		assertTrue(AppHost.texts(view).containsAll(Arrays.asList("张三便利店", "张三", "13800000001",
				"山东省烟台市芝罘区幸福街道幸福路1号", "山东省烟台市莱山区黄海路街道观海路8号")));
		assertFalse(view.isFinishing());
	}

	@Test
	public void ordersComeInPagesOfTwenty() throws Exception {
		AppHost.restartServer();
		login("zhangsan", "123456");
		String newest = null;
		// 21 orders are one more than a page of 20; newest keeps the coNum of the last one
		// created.
		for (int i = 0; i < 21; i++) {
			newest = order("1008", 1);
		}
		MyOrderActivity a = AppHost.start(MyOrderActivity.class, new Intent());
		PullToRefreshListView plv = (PullToRefreshListView) a.findViewById(R.id.mylistview);
		ListView list = plv.getRefreshableView();
		AppHost.idleUntil(() -> rows(list) == 20);
		// The list's mode is read by reflection: BOTH while a further page may exist.
		assertEquals(Mode.BOTH, ReflectionHelpers.getField(plv, "mode"));
		// Pulling up loads page two, which holds one row, for 21 in all; a short page switches the
		// mode to pull-down only.
		a.onPullUpToRefresh(plv);
		AppHost.idleUntil(() -> rows(list) == 21);
		assertEquals(Mode.PULL_DOWN_TO_REFRESH, ReflectionHelpers.getField(plv, "mode"));
		// Pulling down reloads only the first 20 rows and restores BOTH.
		a.onPullDownToRefresh(plv);
		AppHost.idleUntil(() -> rows(list) == 20);
		assertEquals(Mode.BOTH, ReflectionHelpers.getField(plv, "mode"));
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("烟台饮品商行", "￥48.0", "待确认", newest)));
		// Position 1 is the first data row after the header, and it opens the newest order, so the
		// list puts the newest first.
		list.performItemClick(null, 1, 0);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(newest, info.getStringExtra("id"));
		assertEquals("烟台饮品商行", info.getStringExtra("vendname"));
	}

	@Test
	public void orderPullsGoOnAfterAFailedPageAndAnEndedSession() throws Exception {
		AppHost.restartServer();
		login("zhangsan", "123456");
		for (int i = 0; i < 21; i++) {
			order("1008", 1);
		}
		MyOrderActivity a = AppHost.start(MyOrderActivity.class, new Intent());
		PullToRefreshListView plv = (PullToRefreshListView) a.findViewById(R.id.mylistview);
		AppHost.idleUntil(() -> rows(plv.getRefreshableView()) == 20);
		// The data is saved before stopping, so the restarted server can get the same orders but
		// none of the old sessions.
		JsonObject kept = AppHost.server().data();
		AppHost.server().stop();
		// A pull while the server is down must end in the error toast rather than leaving the list
		// stuck.
		assertTrue(AppHost.pull(plv, true));
		toast("服务器异常，请稍后再试");
		// the server is back with the same store but has ended the session: the next pull logs in again and gets page 2
		ReflectionHelpers.setField(AppHost.restartServer(), "db", kept);
		// A second pull after the failure must still be possible, must log in again and load page
		// two, and must leave no "加载中" text behind.
		assertTrue(AppHost.pull(plv, true));
		AppHost.idleUntil(() -> rows(plv.getRefreshableView()) == 21);
		assertFalse(AppHost.texts(a).contains("加载中"));
		assertEquals(Mode.PULL_DOWN_TO_REFRESH, ReflectionHelpers.getField(plv, "mode"));
	}


	@Test
	public void orderIsCancelledThenDeletedAfterConfirming() throws Exception {
		AppHost.restartServer();
		login("zhangsan", "123456");
		// Six of item 1001 at ￥45.0 each gives the ￥270.00 total and "X6" checked on the detail
		// screen.
		String coNum = order("1001", 6);
		MyOrderActivity orders = AppHost.start(MyOrderActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.mylistview)).getRefreshableView();
		AppHost.idleUntil(() -> rows(list) == 1);
		list.performItemClick(null, 1, 0);
		// Peek leaves the intent queued for AppHost.next and keeps a reference so the detail
		// screen's result can later be delivered against it.
		Intent open = shadowOf(orders).peekNextStartedActivity();
		OrderInfoActivity a = (OrderInfoActivity) AppHost.next(orders);
		AppHost.idleUntil(() -> AppHost.texts(a).contains("烟台古酿 浓香型白酒 500ml"));
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("张三", "13800000001", coNum, "￥270.00", "X6", "￥45.0",
				"山东省烟台市芝罘区幸福街道幸福路1号")));
		// The delete button stays hidden until the order has been cancelled.
		assertEquals(View.GONE, a.findViewById(R.id.btn_del).getVisibility());
		a.findViewById(R.id.btn_edit).performClick();
		dialogButton(R.id.btn_OK);
		toast("订单取消成功!");
		// A confirmed cancel sets the server row's statusCode to "90".
		assertEquals("90", row("orders", "coNum", coNum).get("statusCode").getAsString());
		AppHost.idleUntil(() -> a.findViewById(R.id.btn_del).getVisibility() == View.VISIBLE);
		// After the reload the layout still has exactly one child, so refreshing replaces the item
		// line rather than adding a second one.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.mylinearlayout)).getChildCount());
		a.findViewById(R.id.btn_del).performClick();
		dialogButton(R.id.btn_OK);
		AppHost.idleUntil(() -> a.isFinishing());
		assertEquals("订单删除成功!", ShadowToast.getTextOfLatestToast());
		// Deleting keeps the row on the server and marks it deleted, and the app then stops
		// showing it.
		assertTrue(row("orders", "coNum", coNum).get("deleted").getAsBoolean());
		// Passing the detail screen's result back to the list triggers its reload, after which the
		// order is gone.
		shadowOf(orders).receiveResult(open, shadowOf(a).getResultCode(), null);
		AppHost.idleUntil(() -> !AppHost.texts(orders).contains(coNum));
		assertEquals(0, rows(list));
	}

	@Test
	public void orderCancelNeedsConfirmAndShowsServerRefusal() throws Exception {
		AppHost.restartServer();
		login("zhangsan", "123456");
		String coNum = order("1001", 6);
		OrderInfoActivity a = AppHost.start(OrderInfoActivity.class, new Intent().putExtra("id", coNum));
		AppHost.idleUntil(() -> a.findViewById(R.id.btn_edit) != null);
		a.findViewById(R.id.btn_edit).performClick();
		// Declining the dialog must send nothing; the 300 ms wall-clock wait gives any stray
		// request time to land before the status is checked.
		dialogButton(R.id.btn_cancel);
		long replied = System.currentTimeMillis() + 300;
		AppHost.idleUntil(() -> System.currentTimeMillis() > replied);
		assertEquals("10", row("orders", "coNum", coNum).get("statusCode").getAsString());
		// cancelled elsewhere meanwhile: the server refuses and its message is shown
		row("orders", "coNum", coNum).addProperty("statusCode", "90");
		a.findViewById(R.id.btn_edit).performClick();
		dialogButton(R.id.btn_OK);
		toast("订单状态不允许取消");
	}

	@Test
	public void collectionAddsToCartAndOpensProduct() {
		AppHost.restartServer();
		ListView list = collection(1);
		// Child 0 is the header, so child 1 is the first collected item; one tap puts 24 of it in
		// the cart and the app's cart sum follows.
		list.getChildAt(1).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		toast("加入购物车成功");
		JsonObject line = AppHost.server().data().getAsJsonArray("carts").get(0).getAsJsonObject();
		assertEquals("1003", line.get("itemId").getAsString());
		assertEquals(24, line.get("qty").getAsInt());
		assertEquals(24, BaseApplication.get().getShopCartSum());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// opened reports the started screen as its simple name followed by its extras.
		assertEquals("ProductInfoActivity {itemid=1003}", opened((Activity) list.getContext()));
	}

	@Test
	public void collectionRefusesItemsOffSaleOrOutOfStock() {
		JsonArray collects = AppHost.restartServer().data().getAsJsonArray("collects");
		// The first collect is replaced by item 1006 and item 1007 is appended, so the screen must
		// refuse both for their different reasons.
		collects.set(0, JsonParser.parseString("{\"loginId\":\"zhangsan\",\"itemId\":\"1006\"}"));
		collects.add(JsonParser.parseString("{\"loginId\":\"zhangsan\",\"itemId\":\"1007\"}"));
		ListView list = collection(2);
		// newest collect first: 1007 (not on sale), then 1006 (no stock)
		list.getChildAt(1).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
		list.getChildAt(2).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		assertEquals("库存不足，无法加入购物车", ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Tapping an unavailable item opens no product screen, and nothing reaches the cart.
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals(0, AppHost.server().data().getAsJsonArray("carts").size());
	}

	/** Logged in, the collection list once its n rows are shown. */
	private static ListView collection(int n) {
		login("zhangsan", "123456");
		MyCollectActivity a = AppHost.start(MyCollectActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.refreshlistview)).getRefreshableView();
		// getChildCount is compared with n because the header is also a child, so n rows are laid
		// out only once there are more than n children.
		AppHost.idleUntil(() -> rows(list) == n && list.getChildCount() > n);
		return list;
	}

	@Test
	public void feedbackIsSentWithItsType() {
		AppHost.restartServer();
		FeedBackActivity a = feedback("送货太慢", "13800000009");
		((Spinner) a.findViewById(R.id.mySpinner)).setSelection(2);
		// An always-true condition gives the queued selection event a chance to run before the
		// submit click.
		AppHost.idleUntil(() -> true);
		a.findViewById(R.id.btn_OK).performClick();
		AppHost.idleUntil(() -> a.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		JsonObject f = AppHost.server().data().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
		assertEquals("3", f.get("feedbackType").getAsString());
		assertEquals("送货太慢", f.get("feedbackContent").getAsString());
		assertEquals("13800000009", f.get("contcatInfo").getAsString());
	}

	@Test
	public void feedbackNeedsContentAndContact() {
		AppHost.restartServer();
		// Content of only spaces counts as empty.
		feedback("  ", "13800000009").findViewById(R.id.btn_OK).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		FeedBackActivity a = feedback("送货太慢", "");
		a.findViewById(R.id.btn_OK).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Waiting 300 ms makes sure no late request finishes the screen or stores feedback.
		long replied = System.currentTimeMillis() + 300;
		AppHost.idleUntil(() -> System.currentTimeMillis() > replied);
		assertFalse(a.isFinishing());
		assertEquals(0, AppHost.server().data().getAsJsonArray("feedbacks").size());
	}

	private static FeedBackActivity feedback(String content, String contact) {
		FeedBackActivity a = AppHost.start(FeedBackActivity.class, new Intent());
		((EditText) a.findViewById(R.id.feedbackcontent)).setText(content);
		((EditText) a.findViewById(R.id.contacts)).setText(contact);
		return a;
	}

	@Test
	public void customerServiceOpensQqChatsAndDialsTheShownNumber() {
		CustomerServiceActivity a = AppHost.start(CustomerServiceActivity.class, new Intent());
		int[] ids = { R.id.qqservice1, R.id.qqservice2, R.id.callaction };
		// %d is filled with 1 and 2 to give the two chat links; the third tap dials whatever
		// number the screen shows.
		String qq = "mqqwpa://im/chat?chat_type=wpa&uin=1000000%d&version=1";
		String[] uris = { String.format(qq, 1), String.format(qq, 2), "tel:" + text(a, R.id.servicephone) };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(i < 2 ? Intent.ACTION_VIEW : Intent.ACTION_DIAL, next.getAction());
			assertEquals(uris[i], next.getDataString());
		}
		// The mobile and contact layouts stay hidden throughout.
		assertFalse(a.findViewById(R.id.mobilelaout).isShown() || a.findViewById(R.id.contactlaout).isShown());
	}

	@Test
	public void customerServiceAsksForQqWhenNoneIsInstalled() {
		// With activity checking on, starting an intent that nothing resolves throws, so the
		// screen must catch that and show the install hint.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		CustomerServiceActivity a = AppHost.start(CustomerServiceActivity.class, new Intent());
		a.findViewById(R.id.qqservice1).performClick();
		assertEquals("请安装手机版QQ", ShadowToast.getTextOfLatestToast());
	}

	private static int rows(ListView list) {
		// Header views count toward getCount, so they are subtracted.
		return list.getCount() - list.getHeaderViewsCount();
	}

	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** An order of qty of itemId for zhangsan (logged in), put in the cart and committed through the stand-in's endpoints. */
	private static String order(String itemId, int qty) throws Exception {
		// The item goes in with an empty list, and the cart row just added, the last one, gives
		// the cartId to commit.
		post("order/addCart", "{\"itemId\":\"" + itemId + "\",\"qty\":" + qty + "}", "[]");
		JsonArray carts = AppHost.server().data().getAsJsonArray("carts");
		String cartId = carts.get(carts.size() - 1).getAsJsonObject().get("cartId").getAsString();
		// Committing that single cart line makes the newest order row, whose coNum is returned.
		post("order/commitOrder", "{\"location\":\"L1\"}", "[{\"cartId\":\"" + cartId + "\"}]");
		JsonArray orders = AppHost.server().data().getAsJsonArray("orders");
		return orders.get(orders.size() - 1).getAsJsonObject().get("coNum").getAsString();
	}

	private static void post(String route, String map, String list) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.URL_BASE + route + "/json").openConnection();
		c.setDoOutput(true);
		String d = "{\"map\":" + map + ",\"list\":" + list + "}";
		// The header here carries only userId, with no signature or comId, and d is URL-encoded
		// JSON.
		c.getOutputStream().write(("h=%7B%22userId%22%3A%22zhangsan%22%7D&d=" + URLEncoder.encode(d, "UTF-8")).getBytes());
		String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// The reply text is the failure message, so a refused post shows why it was refused.
		assertTrue(reply, reply.contains("\"1000\""));
	}
}
