package cn.eltaro.app.Android;

import org.robolectric.util.ReflectionHelpers;

import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.db.DBHelper;
import cn.eltaro.app.Android.db.ExecSql;

/**
 * The app's BaseApplication as each test gets it (robolectric.properties): Robolectric makes a new
 * application for every test but keeps the classes, so the database singletons are unset first, as in a
 * new process, and no test sees what another stored.
 */
public class TestApplication extends BaseApplication {

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(ExecSql.class, "instance", null);
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		super.onCreate();
	}
}
