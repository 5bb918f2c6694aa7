package cn.eltaro.app.Android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.eltaro.app.Android.activitys.AppGuidance;
import cn.eltaro.app.Android.activitys.AppStart;
import cn.eltaro.app.Android.activitys.MainFramentActivity;

/**
 * The start: launches the launcher activity AppStart under Robolectric against the stand-in shop server,
 * follows the splash (and the first-run guide when the stored config asks for it) to the main screen,
 * prints what each screen shows and writes screenshots under target/start/.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = AppHost.start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		show(screen);
		final Activity splash = screen;
		AppHost.idleUntil(() -> splash.isFinishing());
		screen = AppHost.next(splash);
		if (screen instanceof AppGuidance) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.myviewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			show(screen);
			screen.findViewById(R.id.btn_OK).performClick();
			screen = AppHost.next(screen);
		}
		assertTrue(screen instanceof MainFramentActivity);
		View panel = screen.findViewById(R.id.panic_layout);
		AppHost.idleUntil(panel::isShown);
		show(screen);
	}

	private static void show(Activity screen) throws Exception {
		AppHost.idleUntil(() -> true);
		String name = screen.getClass().getSimpleName();
		System.out.println("== " + name + " shows: " + AppHost.texts(screen));
		File shot = new File("target/start/" + name + ".png");
		AppHost.screenshot(screen, shot);
		System.out.println("== screenshot: " + shot.getAbsolutePath());
	}
}
