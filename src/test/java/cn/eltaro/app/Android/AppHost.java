package cn.eltaro.app.Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.eltaro.app.Android.utils.AppConfig;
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
