/*
 * Tests for the search screen and its stored history, the keyword and barcode result screen, the
 * missing-product report, and the scanner fed a generated camera frame. Keywords are typed and
 * submitted through search(), and the history is checked both on screen and through the list
 * ExecSql stores. Result rows are read with ProductPageTest.rows. scan() encodes a string with
 * ZXing, draws it into a preview frame and hands that frame to the scanner camera's preview
 * callback.
 */
package cn.eltaro.app.Android.browse;

import static cn.eltaro.app.Android.AppHost.login;
import static cn.eltaro.app.Android.AppHost.opened;
import static cn.eltaro.app.Android.browse.ProductPageTest.rows;
import static cn.eltaro.app.Android.AppHost.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.AppHost;
import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.CodeActivity;
import cn.eltaro.app.Android.activitys.MySearchListActivity;
import cn.eltaro.app.Android.activitys.SearchActivity;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

/** Search and its history, search and scan results, the missing-product report, and scanning (jobs 19 to 21). */
@RunWith(RobolectricTestRunner.class)
public class SearchScanTest {

	@Test
	public void keywordIsStoredOnceAndHistoryOpensItAgainUntilCleared() {
		SearchActivity search = AppHost.start(SearchActivity.class, new Intent());
		assertFalse(search.findViewById(R.id.historylayout).isShown());
		// A blank keyword starts nothing. A padded one is trimmed into the key extra, and the
		// search screen then finishes.
		search(search, "  ");
		assertNull(shadowOf(search).getNextStartedActivity());
		search(search, " 白酒 ");
		assertEquals("MySearchListActivity {comefrom=0, key=白酒}", opened(search));
		assertTrue(search.isFinishing());
		// Searching the same keyword again from a new screen keeps a single history entry.
		search(AppHost.start(SearchActivity.class, new Intent()), "白酒");
		assertEquals(1, ExecSql.getExecSql(search).getSearchHistoryList().size());

		SearchActivity again = AppHost.start(SearchActivity.class, new Intent());
		ListView history = (ListView) again.findViewById(R.id.myhistorylist);
		assertTrue(AppHost.texts(again).containsAll(List.of("白酒", "清除历史记录")));
		// Position 0 of the history list holds the stored keyword, and tapping it reopens that
		// keyword's results.
		history.performItemClick(null, 0, 0);
		assertEquals("MySearchListActivity {comefrom=0, key=白酒}", opened(again));
		again.findViewById(R.id.btn_clear).performClick();
		assertEquals("清除历史记录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(again.findViewById(R.id.historylayout).isShown());
		assertEquals(0, ExecSql.getExecSql(again).getSearchHistoryList().size());
	}

	@Test
	public void keywordResultsAreTitledAndARowOpensItsPage() {
		MySearchListActivity results = AppHost.start(MySearchListActivity.class, new Intent().putExtra("key", "白酒"));
		AppHost.idleUntil(() -> AppHost.texts(results).contains("搜索\"白酒\"的结果(1-2条)"));
		PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.refreshlistview);
		assertEquals(List.of("1001", "1002"), rows(list));
		// Position 2 with id 1 is the second result, 1002, because the pull header takes position
		// 0.
		list.getRefreshableView().performItemClick(null, 2, 1);
		assertEquals("ProductInfoActivity {itemid=1002}", opened(results));
	}

	@Test
	public void aFailedPullForMoreResultsCanBePulledAgain() {
		JsonArray items = AppHost.restartServer().data().getAsJsonArray("items");
		// Nine copies of the first item get ids 300 to 308, so the keyword matches 11 items: 10 on
		// the first page and 1 on the next.
		for (int i = 0; i < 9; i++) {
			JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("itemId", "30" + i);
			items.add(copy);
		}
		MySearchListActivity results = AppHost.start(MySearchListActivity.class, new Intent().putExtra("key", "白酒"));
		PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.refreshlistview);
		AppHost.idleUntil(() -> rows(list).size() == 10);
		// Taking saleQty off the first item makes the next page fail with the data-error toast.
		// Putting it back lets the same pull succeed.
		JsonElement saleQty = items.get(0).getAsJsonObject().remove("saleQty");
		assertTrue(pull(list, true));
		AppHost.toast("数据加载失败，请稍后再试");
		items.get(0).getAsJsonObject().add("saleQty", saleQty);
		assertTrue(pull(list, true));
		AppHost.idleUntil(() -> rows(list).size() == 11);
		AppHost.restartServer();
	}

	@Test
	public void emptyKeywordResultSaysNothingFoundAndEmptyBarcodeResultTakesAReport() {
		AppHost.restartServer();
		MySearchListActivity none = AppHost.start(MySearchListActivity.class, new Intent().putExtra("key", "火锅"));
		// A keyword with no match shows the empty layout and hides the list.
		AppHost.idleUntil(() -> none.findViewById(R.id.noserchlayout).isShown());
		assertTrue(AppHost.texts(none).containsAll(List.of("搜索\"火锅\"的结果", "没有找到相关商品")));
		assertFalse(none.findViewById(R.id.refreshlistview).isShown());

		login("zhangsan", "123456");
		// After a login, a barcode with no match shows the report form with the barcode already
		// filled in.
		MySearchListActivity scan = AppHost.start(MySearchListActivity.class, new Intent().putExtra("barcode", "6900000000001"));
		AppHost.idleUntil(() -> scan.findViewById(R.id.feadbacklayout).isShown());
		assertEquals("6900000000001", ((EditText) scan.findViewById(R.id.edt_scancode)).getText().toString());
		((EditText) scan.findViewById(R.id.edt_excprice)).setText("12.5");
		((EditText) scan.findViewById(R.id.edt_excnum)).setText("24");
		((EditText) scan.findViewById(R.id.edt_note)).setText("常卖的饮料");
		scan.findViewById(R.id.btn_commit).performClick();
		AppHost.idleUntil(() -> scan.findViewById(R.id.feadbacksuccesslayout).isShown());
		assertFalse(scan.findViewById(R.id.feadbacklayout).isShown());
		JsonObject report = AppHost.server().data().getAsJsonArray("itemFeedbacks").get(0).getAsJsonObject();
		// Each stored field is followed by a space, so the expected string ends in one.
		String stored = "";
		for (String k : List.of("barcode", "expectPrice", "expectCount", "note", "userId")) {
			stored += report.get(k).getAsString() + " ";
		}
		assertEquals("6900000000001 12.5 24 常卖的饮料 zhangsan ", stored);
	}

	@Test
	public void scannedProductLinkOpensItsPageAndOtherTextSearchesTheBarcode() throws Exception {
		// A product-detail link in a QR code opens that item's page directly.
		CodeActivity link = scan("http://www.shop.example/shop_as/ShowItemDetail?itemId=1003", BarcodeFormat.QR_CODE);
		assertEquals("ProductInfoActivity {comefrom=0, itemid=1003}", opened(link));

		CodeActivity code = scan("6901234560046", BarcodeFormat.EAN_13);
		// Any other scanned text starts a search with it as the barcode extra. Building the result
		// screen from the captured intent then shows the matching item and the scan-result texts.
		Intent search = shadowOf(code).getNextStartedActivity();
		assertEquals("6901234560046", search.getStringExtra("barcode"));
		Activity results = Robolectric.buildActivity(MySearchListActivity.class, search).setup().get();
		AppHost.idleUntil(() -> AppHost.texts(results).contains("鲜榨橙汁 1L"));
		assertTrue(AppHost.texts(results).containsAll(List.of("扫码结果", "再扫一次")));
	}

	private static void search(SearchActivity screen, String keyword) {
		((EditText) screen.findViewById(R.id.search_edittext)).setText(keyword);
		screen.findViewById(R.id.btn_search).performClick();
	}

	/**
	 * Opens the scanner, in portrait, and shows its camera a 640x480 preview frame holding a QR code, or an
	 * EAN-13 held across the screen: its bars run along the frame's long side, which the screen shows upright.
	 */
	private static CodeActivity scan(String text, BarcodeFormat format) throws Exception {
		CodeActivity scanner = AppHost.start(CodeActivity.class, new Intent());
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		// One byte per pixel, all white: 640 * 480 = 307200 bytes.
		byte[] frame = new byte[640 * 480];
		Arrays.fill(frame, (byte) 255);
		BitMatrix code = new MultiFormatWriter().encode(text, format, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// The 300 x 300 code sits at column offset 170 and row offset 90, which stays
				// inside the frame (170 + 300 = 470 <= 640, 90 + 300 = 390 <= 480). For EAN-13, x
				// and y swap places, which turns the code a quarter turn. In both cases x = 0, y =
				// 0 lands at 90 * 640 + 170 = 57770.
				int at = format == BarcodeFormat.QR_CODE ? (y + 90) * 640 + x + 170 : (x + 90) * 640 + y + 170;
				frame[at] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// The scanner finishes once it has decoded the frame and acted on it.
		AppHost.idleUntil(() -> scanner.isFinishing());
		return scanner;
	}
}
