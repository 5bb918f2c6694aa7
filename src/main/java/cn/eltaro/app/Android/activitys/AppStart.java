/*
 * Splash screen that sends a first-time user to the guidance screen; otherwise it fades in the
 * logo and, once the fade ends, runs a chain of steps: load the merchant list, log in again with
 * saved credentials, fetch the cart count, check the app version, then open the main screen. Each
 * request carries a message code, and handlerlistener's switch picks the next step from that code,
 * so steps run in order 0, HANDLER_NET, then HANDLER_VERSION_RESULT. animationFinshFlag keeps the
 * screen from leaving before the fade has finished.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.httphelper.request.RequestHeader;
import cn.eltaro.app.Android.models.AppSettings_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.models.UserInfo_Params;
import cn.eltaro.app.Android.models.Version_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GetResultRequest;
import cn.eltaro.app.Android.net.PrefectureParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.net.VersionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.FileUtils;
import cn.eltaro.app.Android.utils.GetAppVersion;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.MessageActivity;
import cn.eltaro.app.Android.utils.UpdateManager;
import cn.eltaro.app.Android.utils.ViewUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class AppStart extends BaseActivity {

	@ViewUtils.BindView(id = R.id.loding_img)
	private ImageView lodingimg;
	/**
	 * Multiplies the fade length in seconds; 1 gives a 1000 ms animation.
	 */
	private int recLen = 1;
	/**
	 * Time of the last back press; starting at 0 makes the first press always show the exit hint.
	 */
	private long exitTime = 0;
	private GetResultRequest request;
	private PrefectureParser parser;
	private BaseAPI<List<Prefecture_Model>> baseapi;
	private List<Prefecture_Model> plist;
	/**
	 * Message code for the cart count response, kept apart from code 0, which the merchant list
	 * uses.
	 */
	private static final int SHOPCARTSUM = 10;
	private ExecSql execsql;
	private UserInfo_Model usermodel;
	private UserParser userparser;
	private ShopCartOptionParser cartparser;
	private BaseAPI<Map<String, String>> cartapi;
	private BaseAPI<UserInfo_Model> userbaseapi;
	private UserInfo_Params user;
	private VersionParser versionparser;
	private BaseAPI<Version_Model> versionapi;
	private Version_Model oldversion;
	private Version_Model newversion;
	private UpdateManager updatemanager;
	private FileUtils fileUtil;
	private GetAppVersion versionmanager = new GetAppVersion();
	private int selfversion = 0;
	private Boolean animationFinshFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appstart);
		context = this;
		ViewUtils.initBindView(context);
		BaseApplication.get().setRequestheader(new RequestHeader());// 注册请求Header
		// 初始化文件
		fileInit();
		// 注册解析器
		parser = new PrefectureParser();
		// 注册线程器
		handlerhelper.setOnHandlerListener(handlerlistener);
		// SQL数据库操作
		execsql = ExecSql.getExecSql(context);
		// 获取分辨率宽度
		AppConfig.SCREEN_WIDTH = getScreenWidth();
		// 请求工具
		request = new GetResultRequest(handlerhelper);
		userparser = new UserParser();
		cartparser = new ShopCartOptionParser();

		// Stores default settings on first run so the getBaseConfig call below never returns null.
		if (execsql.getBaseConfig() == null) {
			AppSettings_Model model = new AppSettings_Model();
			execsql.addBaseConfig(model);
		}

		// A Yd value of 0 sends the user to the guidance screen, skipping analytics setup and the
		// fade entirely.
		if (execsql.getBaseConfig().getYd() == 0) {
			// 进入引导页
			turnToAppGuidance();
		} else {
			// 初始化MobClick
			initMob();
			// 闪屏渐变动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			lodingimg.setAnimation(alphaAnimation);
			alphaAnimation.setDuration(1000 * recLen);
			lodingimg.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation arg0) {}
				public void onAnimationRepeat(Animation arg0) {}
				// The whole startup chain begins here, so no request is sent before the fade
				// completes.
				public void onAnimationEnd(Animation arg0) {
					animationFinshFlag = true;
					//1.获取本地缓存
					plist = execsql.getPrefectureList();
					// With a cached list, message 0 is posted with a null payload so branch 0
					// skips parsing and goes straight to login; otherwise the list is fetched
					// under the same code.
					if (plist != null && plist.size() != 0) {
						handlerhelper.onHandler(null, 0);
					} else {
						//2.获取网络缓存
						request.getResult(null, AppConfig.URL_PREFECTURE, 0);
					}
				}
			});
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			Map<String, String> map;
			String result;
			int shopcartSum;
			switch (msg.what) {
			case SHOPCARTSUM:// 购物车商品数
				if (msg.obj != null) {
					result = String.valueOf(msg.obj);
					cartapi = cartparser.getShopCartSum(result);
					switch (cartapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						map = cartapi.getResultData();
						// Reads the total quantity from the qtySum entry and stores it globally
						// for other screens.
						shopcartSum = Integer.valueOf(map.get("qtySum"));
						BaseApplication.get().setShopCartSum(shopcartSum);
						break;
					// An auth failure is ignored; the stored cart count stays unchanged.
					case 401:// 登录异常
						break;
					}
				}
				break;
			// A null payload here means no saved credentials, so the user is marked logged out;
			// whatever the outcome, the version check follows.
			case AppConfig.HANDLER_NET:// 登录地址
				if (msg.obj != null) {
					result = msg.obj.toString();
					userbaseapi = userparser.UserLogin(result);
					if (userbaseapi.ResultOK()) {
						BaseApplication.get().userinfo = userbaseapi.getResultData();// 保存用户实体，在全局Application
						BaseApplication.get().setLoginStatus(true);// 设置已登录
						// 根据商户ID补全商户名称
						Prefecture_Model pmodel = ExecSql.getExecSql(AppStart.this.context).getPrefectureInfo(BaseApplication.get().userinfo.getComId());
						if (pmodel != null) {
							BaseApplication.get().userinfo.setComName(pmodel.getComName());
						}
						// 获取完基本信息后获取购物车商品数
						getShopCartSum();
					}
				} else {
					BaseApplication.get().setLoginStatus(false);// 设置未登录
				}
				checkVersion();
				break;
			case AppConfig.HANDLER_VERSION_RESULT:// 检测APP版本地址
				if (msg.obj != null) {
					versionapi = versionparser.getVersion(msg.obj.toString());
					if (versionapi.ResultOK()) {
						newversion = versionapi.getResultData();
						// For example, installed code 5 against server code 6 shows the update
						// prompt and the splash stays; an equal or lower server code goes to the
						// main screen.
						if (oldversion.getVersionCode() < newversion
								.getVersionCode()) {
							updatemanager = new UpdateManager(context,
									newversion.getVersionUrl());
							updatemanager.checkUpdateInfo(
									newversion.getIsForced(),
									newversion.getVersionDesc());
						} else {
							turnToMainActivity();
						}
					} else {
						turnToMainActivity();
					}
				} else {
					turnToMainActivity();
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				// On a network error the user is treated as logged out and the app still continues
				// to the main screen.
				BaseApplication.get().setLoginStatus(false);// 设置未登录
				turnToMainActivity();
				CustomToast(getResources().getString(R.string.service_error),1);
				break;
			case 0:// 商户列表,在登录之前调用
				if (msg.obj != null) {
					// Each merchant is written to the local database so later lookups, such as the
					// one after login, can use it.
					baseapi = parser.getPrefectureList(msg.obj.toString());
					plist = baseapi.getResultData();
					if (plist != null) {
						for (Prefecture_Model item : plist) {
							execsql.addPrefecture(item);
						}
					}
				}
				// 登陆处理
				usermodel = execsql.getUser();
				// A saved user is adopted only if its password is non-empty after conversion.
				if (usermodel != null && !CharUtils.ConvertString(usermodel.getPassword()).equals("")) {
					BaseApplication.get().userinfo = usermodel;
					BaseApplication.get().log.d(BaseApplication.get().userinfo.toString());
				}
				// With a user id, logs in with the saved login id and password; without one, posts
				// a null HANDLER_NET message to take the logged-out path.
				if(BaseApplication.get().userinfo.getUserId() != null){
					user = new UserInfo_Params();
					user.setLoginId(BaseApplication.get().userinfo.getLoginId());
					user.setPassword(BaseApplication.get().userinfo.getPassword());
					request.getResult(user, AppConfig.URL_LOGIN, AppConfig.HANDLER_NET);
				}else{
					handlerhelper.onHandler(null, AppConfig.HANDLER_NET);
				}
				break;
			}
		}
	};

	// 初始化MobClick，收集统计用数据
	private void initMob() {
		// 打开调试日志
		MobclickAgent.setDebugMode(true);
		// 关闭自动的Activity页面统计
		MobclickAgent.openActivityDurationTrack(false);
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(this);
	}

	/*
	 * 检测版本
	 */
	private void checkVersion() {
		versionparser = new VersionParser();
		// Describes the installed build; the same object is kept for the comparison when the
		// server replies.
		oldversion = new Version_Model();
		oldversion.setVersionCode(versionmanager.getVerCode(context));
		oldversion.setVersionName((versionmanager.getVerName(context)));
		oldversion.setTerminalType("android");
		request.getResult(oldversion, AppConfig.URL_VERSIONCHACK, AppConfig.HANDLER_VERSION_RESULT);
	}

	// 获取购物车商品数
	private void getShopCartSum() {
		// Only a logged-in user has a cart to count.
		if (BaseApplication.get().getLoginStatus() == false)
			return;// 未登录则直接返回
		request.getResult(null, AppConfig.URL_SHOPPINGCARTSUM,SHOPCARTSUM);
	}

	// 创建文件夹
	private void fileInit() {
		fileUtil = FileUtils.getInstance();
		// Creates the app folder before its log and temp subfolders.
		fileUtil.createSDDir("eltaro/");
		fileUtil.createSDDir("eltaro/log/");
		fileUtil.createSDDir("eltaro/temp/");
	}

	// 获取屏幕宽度，分辨率
	private String getScreenWidth() {
		// 获取手机屏幕大小分辨率
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Stored as a string because AppConfig.SCREEN_WIDTH holds text.
		return String.valueOf(dm.widthPixels);

	}

	// 动画结束后跳转进入主页
	private void turnToMainActivity() {
		// Ignored until the fade has ended; finish removes the splash so back does not return to
		// it.
		if(animationFinshFlag){
			startActivity(new Intent(this, MainFramentActivity.class));
			this.finish();
		}
	}

	// 跳转进入首次引导页
	private void turnToAppGuidance() {
		startActivity(new Intent(context, AppGuidance.class));
		// Leaves right away, with no fade or network steps.
		this.finish();
	}

	/**
	 * 重写按钮事件，实现点击两次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Press at 0 ms shows the hint and records the time; a second press within 2000 ms
			// exits the app, while a later one shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				super.CustomToast("再按一次退出程序", 0);
				exitTime = System.currentTimeMillis();
			} else {
				MessageActivity.exitClient(context);
			}
			// Consuming the back key stops the default handling from closing the splash.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
