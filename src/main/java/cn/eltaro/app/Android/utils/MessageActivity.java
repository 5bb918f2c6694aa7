package cn.eltaro.app.Android.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's open activities, so that leaving the app closes them all.
 */
public class MessageActivity {

	private static Set<Activity> activities = Collections
			.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 退出程序: finishes every activity still open.
	 */
	public static void exitClient(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

}
