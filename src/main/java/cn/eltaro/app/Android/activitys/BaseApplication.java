package cn.eltaro.app.Android.activitys;

import android.app.Application;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.httphelper.request.RequestHeader;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The application: the user, login state, cart count and data handed between screens, shared by
 * every screen through get().
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * Never null: a guest is an empty UserInfo_Model.
	 */
	public UserInfo_Model userinfo = new UserInfo_Model();
	public LogUtil log = new LogUtil();
	private boolean loginStatus = false;
	private int shopCartSum = 0;
	private Map<String, Object> transData = new HashMap<String, Object>();
	private RequestHeader requestheader = new RequestHeader();

	public static BaseApplication get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 首页菜单 ships with the app as res/raw/menu.json.
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.menu), "UTF-8");
		AppConfig.MenuString = scanner.useDelimiter("\\A").next();
		scanner.close();
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public int getShopCartSum() {
		return shopCartSum;
	}

	public void setShopCartSum(int shopCartSum) {
		this.shopCartSum = shopCartSum;
	}

	/**
	 * Keeps data for the next screen under key until cleared.
	 */
	public void putTransData(String key, Object data) {
		transData.put(key, data);
	}

	public Object getTransData(String key) {
		return transData.get(key);
	}

	public void clearTransData(String key) {
		transData.remove(key);
	}

	public RequestHeader getRequestheader() {
		return requestheader;
	}

	public void setRequestheader(RequestHeader requestheader) {
		this.requestheader = requestheader;
	}

	public LiudaImageLoader getImageLoader() {
		return LiudaImageLoader.getInstance();
	}

}
