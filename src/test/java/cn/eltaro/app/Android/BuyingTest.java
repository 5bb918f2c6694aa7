/*
 * Drives the buying screens under Robolectric against the shop server that AppHost runs. It covers
 * the row and page quantity pickers, the number keypad, adding to the cart from a category list
 * and from a product page, the cart screen with its edit mode, and checkout through to the success
 * screen. Most tests reset the server, seed zhangsan's cart with seedCart, log in, and then act on
 * screens. Each test checks both what the screen shows and the server's JSON tables, read through
 * cartQty, sum and AppHost.row. The rows helper idles the main looper before it reads list
 * children, so queued replies and layouts land before any assertion.
 */
package cn.eltaro.app.Android;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.AppHost.productPage;
import static cn.eltaro.app.Android.AppHost.row;
import static cn.eltaro.app.Android.AppHost.text;
import static cn.eltaro.app.Android.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.activitys.CategoryListActivity;
import cn.eltaro.app.Android.activitys.InputNumSheetActivity;
import cn.eltaro.app.Android.activitys.MainFramentActivity;
import cn.eltaro.app.Android.activitys.MyAddressActivity;
import cn.eltaro.app.Android.activitys.OrderSubmitActivity;
import cn.eltaro.app.Android.activitys.OrderSubmitSuccessActivity;
import cn.eltaro.app.Android.activitys.ProductInfoActivity;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** Buying (issue 7 items 1-5): quantities, add to cart, the cart, editing it, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BuyingTest {

	/** Job 23: the row's − and + step by the multiple; the keypad types, deletes, steps, corrects and returns. */
	@Test
	public void quantityPickersAndKeypadSetTheRow() {
		// Row 0 of category 111 starts at 6. Its picker's children are −, the number and +: +
		// gives 12, and two − taps return to 6, so 6 is both the step and the lowest value.
		AppHost.restartServer();
		login("zhangsan", "123456");
		CategoryListActivity list = openCategory("111");
		View row = rows(list).get(0);
		ViewGroup picker = row.findViewById(R.id.mynumberpicker);
		TextView num = row.findViewById(R.id.mynumberpicker_edittxt);
		assertEquals("6", num.getText().toString());
		picker.getChildAt(2).performClick();
		assertEquals("12", num.getText().toString());
		picker.getChildAt(0).performClick();
		picker.getChildAt(0).performClick();
		assertEquals("6", num.getText().toString());

		// Tapping the number starts the keypad for a result with request code 1000. The test
		// builds the keypad from that same intent so the keypad gets the row's bundle.
		num.performClick();
		IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1000, asked.requestCode);
		Activity sheet = Robolectric.buildActivity(InputNumSheetActivity.class, asked.intent).setup().get();
		TextView typed = sheet.findViewById(R.id.widget_inputnum_numtxt);
		// Delete clears the 6, then 1 and 4 type 14. + and − step by the multiple of 6: 14 goes to
		// 20, then back to 14.
		press(sheet, R.id.widget_inputnum_delete, R.id.widget_inputnum_1, R.id.widget_inputnum_4);
		assertEquals("14", typed.getText().toString());
		press(sheet, R.id.widget_inputnum_addbtn);
		assertEquals("20", typed.getText().toString());
		press(sheet, R.id.widget_inputnum_redubtn);
		assertEquals("14", typed.getText().toString());
		// Sure rounds 14 up to 18, the next multiple of 6, shows the correction toast, and returns
		// result code 1 with resultnum inside the "bundle" extra.
		press(sheet, R.id.widget_inputnum_sure);
		assertEquals("已自动校正数量!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(sheet).getResultCode());
		Intent back = shadowOf(sheet).getResultIntent();
		assertEquals(18, back.getBundleExtra("bundle").getInt("resultnum"));

		// The result is handed back under the intent that asked for it. The list then shows 18 on
		// row 0, but only after the looper has run.
		shadowOf(list).receiveResult(asked.intent, 1, back);
		AppHost.idleUntil(() -> "18".equals(text(rows(list).get(0), R.id.mynumberpicker_edittxt)));
	}

	/** The keypad's caps: digits stop at the stock, correct rounds up to a multiple and keeps to the limit. */
	@Test
	public void keypadCapsAtStockAndLimit() {
		// A plain sheet with multiple 6 and stock 20 opens at 6. Typing 9 goes past the stock, so
		// the field is capped at 20 and the stock toast shows.
		Activity sheet = sheet(false, 6, 20, 0, 0);
		TextView typed = sheet.findViewById(R.id.widget_inputnum_numtxt);
		press(sheet, R.id.widget_inputnum_9);
		assertEquals("20", typed.getText().toString());
		assertEquals("超出库存!", ShadowToast.getTextOfLatestToast());
		// Correct turns 20 into 18, the largest multiple of 6 within the stock, because 24 would
		// pass it. For the same reason + then leaves 18 unchanged.
		press(sheet, R.id.widget_inputnum_correct);
		assertEquals("18", typed.getText().toString());
		press(sheet, R.id.widget_inputnum_addbtn);
		assertEquals("18", typed.getText().toString());

		// An activity sheet has multiple 5, stock 100, activity stock 30 and limit 12. Here the
		// activity stock is the cap, so typing 4 stops at 30 with the activity-stock toast.
		sheet = sheet(true, 5, 100, 30, 12);
		typed = sheet.findViewById(R.id.widget_inputnum_numtxt);
		press(sheet, R.id.widget_inputnum_4);
		assertEquals("30", typed.getText().toString());
		assertEquals("超出活动库存!", ShadowToast.getTextOfLatestToast());
		// Two deletes and then 1, 1 leave 11. Sure returns 12, the limit, rather than 15, the next
		// multiple of 5.
		press(sheet, R.id.widget_inputnum_delete, R.id.widget_inputnum_delete, R.id.widget_inputnum_1, R.id.widget_inputnum_1,
				R.id.widget_inputnum_sure);
		assertEquals(12, shadowOf(sheet).getResultIntent().getBundleExtra("bundle").getInt("resultnum"));
	}

	/** The + pickers stop at the per-person limit or the stock with their messages (cart), once on the product page. */
	@Test
	public void plusStopsAtLimitOrStock() {
		// 1005 is seeded at 4 and 1002 at 60. The pickers show only once edit mode is on, so the
		// test waits for row 0's picker after the edit tap.
		AppHost.restartServer();
		seedCart("1005", 4, "1002", 60);
		login("zhangsan", "123456");
		MainFramentActivity main = openCart();
		click(main, R.id.btn_edit);
		AppHost.idleUntil(() -> rows(main).get(0).findViewById(R.id.shopcartmynumberpicker).isShown());
		ViewGroup sale = rows(main).get(0).findViewById(R.id.shopcartmynumberpicker);
		sale.getChildAt(2).performClick();
		assertEquals("4", ((TextView) sale.getChildAt(1)).getText().toString());
		assertEquals("超出单人限购数量！", ShadowToast.getTextOfLatestToast());
		ViewGroup plain = rows(main).get(1).findViewById(R.id.shopcartmynumberpicker);
		plain.getChildAt(2).performClick();
		assertEquals("60", ((TextView) plain.getChildAt(1)).getText().toString());
		assertEquals("超出库存！", ShadowToast.getTextOfLatestToast());
		// − from 60 gives 54, so the cart picker for 1002 steps by 6.
		plain.getChildAt(0).performClick();
		assertEquals("54", ((TextView) plain.getChildAt(1)).getText().toString());

		// On the product page, four + taps reach 4 and the last of them shows the limit toast. One
		// more tap must not add another toast, which the shown-toast count checks.
		ProductInfoActivity page = productPage("1005");
		ViewGroup picker = page.findViewById(R.id.mynumberpicker);
		for (int i = 0; i < 4; i++)
			picker.getChildAt(2).performClick();
		assertEquals("4", ((TextView) picker.getChildAt(1)).getText().toString());
		assertEquals("超出单人限购数量！", ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		picker.getChildAt(2).performClick();
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	/** Job 24: add from a list and from the product page; the server's count reaches the footer badge. */
	@Test
	public void addToCartFromListAndProductPage() {
		// + on row 0 makes 12 before the add, so the server's 1001 line holds 12. The page then
		// adds one 1008, so the cart sum is 12 + 1 = 13, and a newly started main screen shows it
		// on the badge.
		AppHost.restartServer();
		login("zhangsan", "123456");
		CategoryListActivity list = openCategory("111");
		((ViewGroup) rows(list).get(0).findViewById(R.id.mynumberpicker)).getChildAt(2).performClick();
		rows(list).get(0).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		toast("加入购物车成功");
		assertEquals(12, cartQty("1001"));

		ProductInfoActivity page = productPage("1008");
		// Clears the first success toast before the second add.
		ShadowToast.reset();
		page.findViewById(R.id.pdinfo_addshopcartbtn).performClick();
		toast("加入购物车成功");
		assertEquals(1, cartQty("1008"));
		assertEquals(13, BaseApplication.get().getShopCartSum());
		assertEquals("13", badge(AppHost.start(MainFramentActivity.class, new Intent())));
	}

	/** The add checks: login, sale state, stock (list and product page), and the server's refusal. */
	@Test
	public void addToCartChecks() {
		// With nobody logged in, adding from the list toasts and starts login with comefrom
		// "catlist", and adding from the product page opens LoginActivity.
		AppHost.restartServer();
		CategoryListActivity list = openCategory("111");
		rows(list).get(0).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("catlist", shadowOf(list).getNextStartedActivity().getStringExtra("comefrom"));
		ProductInfoActivity page = productPage("1001");
		page.findViewById(R.id.pdinfo_addshopcartbtn).performClick();
		assertTrue(opened(page).startsWith("LoginActivity "));

		login("zhangsan", "123456");
		// In category 22, row 0 is refused for stock and row 1 as off sale. Product 1006 gives the
		// same stock refusal on its own page.
		CategoryListActivity rice = openCategory("22");
		rows(rice).get(0).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		assertEquals("库存不足，无法加入购物车", ShadowToast.getTextOfLatestToast());
		rows(rice).get(1).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		productPage("1006").findViewById(R.id.pdinfo_addshopcartbtn).performClick();
		assertEquals("库存不足，无法加入购物车", ShadowToast.getTextOfLatestToast());

		list = openCategory("111");
		// whse for 1001 is changed on the server after the list loaded. The add is then refused
		// with the item's name in the toast, and the server keeps no 1001 line.
		row("items", "itemId", "1001").addProperty("whse", 5);
		rows(list).get(0).findViewById(R.id.kuaicai_addinshopbtn).performClick();
		toast("烟台古酿 浓香型白酒 500ml库存不足");
		assertEquals(0, cartQty("1001"));
	}

	/** Job 30: lines grouped by seller, labels, buyable lines checked, the total of the checked lines; a line opens its page. */
	@Test
	public void cartShowsGroupsLabelsAndCheckedTotal() {
		// Five lines are seeded across three sellers. Each seller heading appears once, and the
		// special-price, off-sale and low-stock labels all appear.
		AppHost.restartServer();
		seedCart("1001", 6, "1004", 12, "1008", 2, "1009", 3, "1006", 2);
		login("zhangsan", "123456");
		MainFramentActivity main = openCart();
		List<String> texts = AppHost.texts(main);
		for (String seller : new String[] { "烟台酒水批发", "烟台饮品商行", "胶东粮油" })
			assertEquals(seller, 1, Collections.frequency(texts, seller));
		assertTrue(texts.containsAll(List.of("特价", "已下架", "库存不足")));
		List<View> rows = rows(main);
		// Rows are read in list order; only the first three start checked.
		boolean[] checked = { true, true, true, false, false };
		for (int i = 0; i < 5; i++)
			assertEquals(checked[i], ((CheckBox) rows.get(i).findViewById(R.id.checkbox)).isChecked());
		TextView total = main.findViewById(R.id.txt_priceSum);
		// The total counts checked lines only. Unchecking row 2 drops it from 432 to 336, so that
		// line was worth 96.
		assertEquals("￥432.00", total.getText().toString());
		rows.get(2).findViewById(R.id.checkbox).performClick();
		assertEquals("￥336.00", total.getText().toString());

		ListView lv = main.findViewById(R.id.mylistview);
		// Clicking row 0 opens its product page with comefrom 0 and the row's item id.
		lv.performItemClick(rows(main).get(0), 0, 0);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1001}", opened(main));
	}

	/** Job 31: edit, step a quantity and save; delete the checked line; the server's cart and the badge follow. */
	@Test
	public void cartEditSavesQuantitiesAndDeletesCheckedLines() {
		AppHost.restartServer();
		seedCart("1001", 6, "1008", 2);
		login("zhangsan", "123456");
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.shoppingcart_menu).performClick();
		main.getFragmentManager().executePendingTransactions();
		main.findViewById(R.id.btn_edit).performClick(); // before the cart's reply: nothing to edit yet
		AppHost.idleUntil(() -> rows(main).size() > 0);
		// Edit mode is turned on, + steps row 0 from 6 to 12, and edit mode is turned off. Leaving
		// edit mode saves, so the server line becomes 12 and the badge shows 12 + 2 = 14.
		click(main, R.id.btn_edit);
		AppHost.idleUntil(() -> rows(main).get(0).findViewById(R.id.shopcartmynumberpicker).isShown());
		((ViewGroup) rows(main).get(0).findViewById(R.id.shopcartmynumberpicker)).getChildAt(2).performClick();
		click(main, R.id.btn_edit);
		AppHost.idleUntil(() -> cartQty("1001") == 12 && "14".equals(badge(main)));

		AppHost.idleUntil(() -> rows(main).size() == 2);
		click(main, R.id.btn_edit);
		// A new edit pass is needed to reach row 1's checkbox. Deleting that checked 1008 line
		// removes it on the server and brings the badge back to 12.
		AppHost.idleUntil(() -> rows(main).get(1).findViewById(R.id.checkbox).isShown());
		rows(main).get(1).findViewById(R.id.checkbox).performClick();
		main.findViewById(R.id.btn_del).performClick();
		toast("已删除选中商品");
		assertEquals(0, cartQty("1008"));
		assertEquals("12", badge(main));
	}

	/** Job 32: check out, default address then a picked one, pay part with the balance, success screen to the user centre. */
	@Test
	public void checkoutPlacesTheOrder() {
		// The cart holds 1001×6 and 1008×2. OK on the cart starts OrderSubmitActivity, which the
		// test builds itself from the started intent.
		AppHost.restartServer();
		seedCart("1001", 6, "1008", 2);
		login("zhangsan", "123456");
		MainFramentActivity main = openCart();
		main.findViewById(R.id.btn_OK).performClick();
		AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent toOrder = shadowOf(main).getNextStartedActivity();
		OrderSubmitActivity order = Robolectric.buildActivity(OrderSubmitActivity.class, toOrder).setup().get();
		// The balance and the address arrive in separate replies, so the test waits until both
		// fields are filled.
		AppHost.idleUntil(() -> text(order, R.id.canadvancepayment).length() > 0 && text(order, R.id.address).length() > 0);
		assertEquals("山东省烟台市芝罘区幸福街道幸福路1号", text(order, R.id.address));
		// The total of 366 matches the two lines. Both 500 and 300 show, and checking the balance
		// box applies 300, leaving 366 − 300 = 66 to pay.
		assertEquals("￥366.00", text(order, R.id.totalamount));
		assertTrue(AppHost.texts(order).containsAll(List.of("￥500.00", "￥300.00")));
		((CheckBox) order.findViewById(R.id.checkbox)).performClick();
		assertEquals("￥300.00", text(order, R.id.advancepayment));
		assertEquals("￥66.00", text(order, R.id.actualpayment));

		// The address list is started for a result. Item 1 is clicked and its result handed back,
		// which replaces the default address.
		order.findViewById(R.id.btn_myaddress).performClick();
		IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		Activity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick.intent).setup().get();
		ListView lv = addresses.findViewById(R.id.mylistview);
		AppHost.idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		shadowOf(order).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("山东省烟台市莱山区黄海路街道观海路8号", text(order, R.id.address));

		order.findViewById(R.id.btn_OK).performClick();
		AppHost.idleUntil(() -> order.isFinishing());
		// Every stored order must carry the picked address. The amount checks sum over all stored
		// orders, so they hold however many orders the server makes.
		for (JsonElement placed : AppHost.server().data().getAsJsonArray("orders"))
			assertTrue(placed.getAsJsonObject().get("custAdrress").getAsString().endsWith("观海路8号"));
		assertEquals(366.0, sum("orders", "orderAmt"), 0.001);
		assertEquals(300.0, sum("orders", "balanceUsed"), 0.001);
		assertEquals(0, AppHost.server().data().getAsJsonArray("carts").size());
		assertEquals(0, BaseApplication.get().getShopCartSum());

		// The success screen counts down from 5, one step per second of looper time. After four
		// more seconds it opens the main screen with the user-centre tab disabled.
		Activity done = AppHost.next(order);
		assertTrue(done instanceof OrderSubmitSuccessActivity);
		assertEquals("5", text(done, R.id.textview_show));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("4", text(done, R.id.textview_show));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity home = AppHost.next(done);
		assertTrue(home instanceof MainFramentActivity);
		assertFalse(home.findViewById(R.id.ucenter_menu).isEnabled());
		// back on the first main screen, its own badge follows the emptied cart
		ReflectionHelpers.<Instrumentation>getField(main, "mInstrumentation").callActivityOnResume(main);
		assertEquals("", badge(main));
	}

	/** Checkout refusals: nothing checked, the server's validation, a failed commit that can be retried. */
	@Test
	public void checkoutRefusals() {
		AppHost.restartServer();
		seedCart("1001", 6);
		login("zhangsan", "123456");
		MainFramentActivity main = openCart();
		CheckBox all = main.findViewById(R.id.checkall);
		// Two taps on check-all leave nothing checked, so OK only shows a toast and starts no
		// screen.
		all.performClick();
		all.performClick();
		main.findViewById(R.id.btn_OK).performClick();
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		all.performClick();
		// With whse set to 3, below the cart's 6, the checkout is refused with the item's stock
		// toast. With 120 it goes through.
		row("items", "itemId", "1001").addProperty("whse", 3);
		main.findViewById(R.id.btn_OK).performClick();
		toast("烟台古酿 浓香型白酒 500ml库存不足");
		assertNull(shadowOf(main).getNextStartedActivity());

		row("items", "itemId", "1001").addProperty("whse", 120);
		main.findViewById(R.id.btn_OK).performClick();
		AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		OrderSubmitActivity order = Robolectric.buildActivity(OrderSubmitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppHost.idleUntil(() -> text(order, R.id.address).length() > 0);
		// The server's carts are emptied after the order screen loaded, so the commit is refused.
		// The button stays clickable and the screen stays open for a retry.
		AppHost.server().data().add("carts", new JsonArray());
		View submit = order.findViewById(R.id.btn_OK);
		submit.performClick();
		toast("购物车商品已变更，请刷新后重试");
		assertTrue(submit.isClickable());
		assertFalse(order.isFinishing());
	}

	// ---- helpers ----

	/** Puts lines straight into zhangsan's cart on the server, as another device would have. */
	private static void seedCart(Object... itemQty) {
		// Arguments come in (item id, quantity) pairs. An odd count throws
		// ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
		for (int i = 0; i < itemQty.length; i += 2)
			AppHost.cartLine("zhangsan", (String) itemQty[i], (Integer) itemQty[i + 1]);
	}

	/**
	 * Returns the qty of the first carts row with this item id, from any user, or 0 when there is
	 * none. A deleted line therefore reads as 0.
	 */
	private static int cartQty(String itemId) {
		for (JsonElement e : AppHost.server().data().getAsJsonArray("carts"))
			if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId))
				return e.getAsJsonObject().get("qty").getAsInt();
		return 0;
	}

	/**
	 * Adds the field over every row of the table; an empty table gives 0.
	 */
	private static double sum(String table, String field) {
		double s = 0;
		for (JsonElement e : AppHost.server().data().getAsJsonArray(table))
			s += e.getAsJsonObject().get(field).getAsDouble();
		return s;
	}

	/**
	 * Passes the name and id in a "bundle" extra and waits for the first rows, so callers can tap
	 * them at once.
	 */
	private static CategoryListActivity openCategory(String catId) {
		Bundle b = new Bundle();
		b.putString("categoryname", "分类");
		b.putString("categoryid", catId);
		CategoryListActivity a = AppHost.start(CategoryListActivity.class, new Intent().putExtra("bundle", b));
		AppHost.idleUntil(() -> rows(a).size() > 0);
		return a;
	}

	private static MainFramentActivity openCart() {
		MainFramentActivity main = AppHost.start(MainFramentActivity.class, new Intent());
		main.findViewById(R.id.shoppingcart_menu).performClick();
		// The wait ends only once rows show, so callers seed the cart first.
		AppHost.idleUntil(() -> rows(main).size() > 0);
		return main;
	}

	/** The shown item rows of the screen's list (the category list's first page, or the cart). */
	private static List<View> rows(Activity a) {
		// The category list keeps its pages in a private listViews field, read here by reflection;
		// only page 0 is used.
		ListView lv = a instanceof CategoryListActivity
				? ReflectionHelpers.<List<PullToRefreshListView>>getField(a, "listViews").get(0).getRefreshableView()
				: (ListView) a.findViewById(R.id.mylistview);
		// Idling first lets queued replies and layouts reach the list before its children are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> out = new ArrayList<View>();
		if (lv == null || lv.getAdapter() == null)
			return out;
		// Child i sits at adapter position firstVisible + i, and positions below the header count
		// are headers. For example, with one header and first visible position 0, child 0 is
		// dropped.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (lv.getFirstVisiblePosition() + i >= lv.getHeaderViewsCount())
				out.add(lv.getChildAt(i));
		return out;
	}

	private static Activity sheet(boolean act, int mult, int whse, int actWhse, int limit) {
		Bundle b = new Bundle();
		b.putBoolean("isact", act);
		// currentnum equals the multiple, so every sheet opens at one step.
		b.putInt("currentnum", mult);
		b.putInt("salemutl", mult);
		b.putInt("salewhse", whse);
		b.putInt("actwhse", actWhse);
		b.putInt("limitnum", limit);
		return AppHost.start(InputNumSheetActivity.class, new Intent().putExtra("bundle", b));
	}

	private static void press(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Unlike press, this idles the looper after the click, so replies and redraws have landed
		// when it returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The count on the footer's cart tab, or "" when the badge is hidden. */
	private static String badge(Activity main) {
		// The footer's child 3 is the cart tab. Its last child is the badge, whose first child
		// holds the count.
		ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.footerview)).getChildAt(3);
		View badge = tab.getChildAt(tab.getChildCount() - 1);
		return badge.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) badge).getChildAt(0)).getText().toString() : "";
	}
}
