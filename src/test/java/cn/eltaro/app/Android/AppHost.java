package cn.eltaro.app.Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.activitys.BaseFragment;
import cn.eltaro.app.Android.activitys.LoginActivity;
import cn.eltaro.app.Android.activitys.ProductInfoActivity;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;
import shopserver.ShopServer;

/**
 * Runs the app's own screens under Robolectric against the stand-in shop server. The build reserves a
 * free port and hands it in as the system property eltaro.url.base, which AppConfig reads.
 */
public final class AppHost {
	private static ShopServer server;

	private AppHost() {
	}

	/** The stand-in server at the address AppConfig points at, started on first use. */
	public static ShopServer server() {
		if (server == null) {
			try {
				server = ShopServer.start(URI.create(AppConfig.URL_BASE).getPort());
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		return server;
	}

	/** A fresh server on the same address, as after a server restart: nobody is logged in. */
	public static ShopServer restartServer() {
		server().stop();
		server = null;
		return server();
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time, until done holds: replies arrive from
	 * the HTTP client's own threads, animations and countdowns run on the clock.
	 */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Creates, starts and resumes the activity, with the server running. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		server();
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that from asked to start last, as the system would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the latest toast says text. */
	public static void toast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through the login screen started with ask, as the user does, and waits until it has closed. */
	public static LoginActivity login(Intent ask, String user, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_OK).performClick();
		idleUntil(() -> login.isFinishing() && BaseApplication.get().getLoginStatus());
		return login;
	}

	public static void login(String user, String password) {
		login(new Intent(), user, password);
	}

	/** The screen from asked to open last, as "Class {extras}" (the "bundle" extra when there is one). */
	public static String opened(Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		Bundle b = it.getBundleExtra("bundle") != null ? it.getBundleExtra("bundle") : it.getExtras();
		Map<String, Object> m = new TreeMap<String, Object>();
		if (b != null) {
			for (String k : b.keySet()) {
				m.put(k, String.valueOf(b.get(k)).replace(server().baseUrl(), ""));
			}
		}
		return it.getComponent().getClassName().replaceAll(".*\\.", "") + " " + m;
	}

	/** The product page's intent for itemId, opened from comefrom. */
	public static Intent product(String itemId, int comefrom) {
		Bundle b = new Bundle();
		b.putString("itemid", itemId);
		b.putInt("comefrom", comefrom);
		return new Intent().putExtra("bundle", b);
	}

	/** The product page of itemId (comefrom 0), once its reply is handled. */
	public static ProductInfoActivity productPage(String itemId) {
		ProductInfoActivity page = start(ProductInfoActivity.class, product(itemId, 0));
		idleUntil(() -> text(page, R.id.pdinfo_pdnametext).length() > 0);
		return page;
	}

	/**
	 * Drags the list's bottom up (up) or its top down and releases; says whether the pull was taken (the
	 * list was not refreshing and now is).
	 */
	public static boolean pull(PullToRefreshListView plv, boolean up) {
		boolean before = ReflectionHelpers.<Integer>getField(plv, "state") == 3;
		ListView lv = plv.getRefreshableView();
		lv.setSelection(up ? lv.getAdapter().getCount() - 1 : 0);
		idleUntil(() -> true);
		long t = SystemClock.uptimeMillis();
		float x = plv.getWidth() / 2f, y = up ? plv.getHeight() - 10 : 10, d = up ? -1 : 1;
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 60 * d, 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 300 * d, 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 300 * d, 0));
		return !before && ReflectionHelpers.<Integer>getField(plv, "state") == 3;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Clicks the view under root that shows text. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The main screen's tab fragment at index (0 home ... 4 user centre), once it was opened. */
	public static BaseFragment tab(Activity main, int index) {
		return ReflectionHelpers.<Map<Integer, BaseFragment>>getField(main, "fragMap").get(index);
	}

	/** The row of the stand-in's table whose key is value. */
	public static JsonObject row(String table, String key, String value) {
		for (JsonElement e : server().data().getAsJsonArray(table)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(table + " " + value);
	}

	/** Puts a line of qty of itemId straight into user's cart on the stand-in, as another device would have. */
	public static void cartLine(String user, String itemId, int qty) {
		JsonObject line = new JsonObject();
		line.addProperty("cartId", "T" + server().data().getAsJsonArray("carts").size());
		line.addProperty("loginId", user);
		line.addProperty("itemId", itemId);
		line.addProperty("skuId", row("items", "itemId", itemId).get("skuId").getAsString());
		line.addProperty("qty", qty);
		server().data().getAsJsonArray("carts").add(line);
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
