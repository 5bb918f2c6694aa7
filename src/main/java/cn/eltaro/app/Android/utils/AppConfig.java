/*
 * Holds app-wide constants: the local database and table names, the login broadcast action, paging
 * sizes, timeouts, result and handler codes, money formatting, and the full web-service URLs. Each
 * URL is URL_BASE followed by a module/action path, the JSON format segment and, for most, a
 * trailing "?" ready for a query string; URL_LOGOUT and URL_PREFECTURE end without it. The URLs
 * are static finals built from a system property read at class initialisation. That property must
 * therefore be set before this class is first touched if every endpoint is to follow it. A few
 * fields are not final and can be changed at run time.
 */
package cn.eltaro.app.Android.utils;

/**
 * Application的一些配置类
 * 
 *
 */
public class AppConfig {

	/**
	 * 定义常量
	 */
	public final static String APP_NAME = "万商购";
	public final static String APKURL = "";
	//数据信息
	public final static String TABLE_USER = "t_user";
	/**
	 * TABLE_USER and TABLE_NAME_USER hold the same value, so both name one table.
	 */
	public final static String DATABASE_NAME ="eltaro.db";
	public final static String TABLE_NAME_USER = "t_user";
	public final static String TABLE_CONFIG = "t_baseconfig";
	public final static String TABLE_NAME_PREFECTURE = "t_prefecture";
	public final static String TABLE_NAME_HISTORY = "t_history";
	
	/**
	 * The sender and every receiver of this broadcast must use this exact action string for it to
	 * be delivered.
	 */
	public final static String LOGIN_BROADCAST_ACTION ="cn.eltaro.app.android.login";
	
	// 服务地址，可由系统属性 eltaro.url.base 指定（测试时指向本机的替身服务）
	public final static String URL_BASE = System.getProperty("eltaro.url.base", "http://www.shop.example/shop_as/ws/");

	/**
	 * API_VERSION and the two format names are compile-time constants, so other classes take in
	 * their values when they are compiled. A change here only reaches code that is recompiled.
	 */
	public static final String API_VERSION = "1";
	/**
	 * This segment goes into every service URL, between the action path and the trailing "?". For
	 * example, the login address ends in login/login/json?.
	 */
	public final static String JSON = "json";
	public final static String XML = "xml";
	public final static String TAG = "System.out";
	/**
	 * Mutable static: any code may reassign it. The value lasts only as long as the app's process.
	 */
	public static String MenuString = "";
	public final static String SD_DIR = "eltaro/";
	/**
	 * LOG_DIR, LOG_FILE and TEMP_DIR are built by concatenation from SD_DIR. They resolve to
	 * eltaro/log/, eltaro/log/app.log and eltaro/temp/. All three are relative paths.
	 */
	public final static String LOG_DIR = SD_DIR + "log/";
	public final static String LOG_FILE = LOG_DIR + "app.log";
	public final static String TEMP_DIR = SD_DIR + "temp/";
	public final static String getPackage = "cn.eltaro.app.Android";
	/**
	 * A compile-time false constant, so code guarded by it can be dropped by the compiler.
	 */
	public final static boolean ISTEST = false;
	public final static int PAGE_SIZE = 10;
	public final static int PAGE_SIZE_INT = 7;
	public final static int PAGE_MAXSIZE = 20;
	public final static int TOTAL = 5;
	/**
	 * Not final, unlike its neighbours, so the starting count of 8 can be reassigned at run time
	 * and every reader then sees the new value.
	 */
	public static int IMAGECOUNT = 8;
	public final static int TIMEOUT_10 = 10000;
	public final static int TIMEOUT_15 = 15000;
	public final static String HTTPHEAD = "http://";
	public final static int EXCEPTION_ERROR = 8000;
	/**
	 * SCREEN_WIDTH and imageType are mutable statics kept as text. Readers get whatever was last
	 * assigned, from any thread, with no synchronisation.
	 */
	public static String SCREEN_WIDTH = "";
	public static String imageType = ".jpg";
	public final static int iconRound = 300;

	/**
	 * Another mutable static, starting at 0.1f.
	 */
	public static float pm = 0.1f;

	/**
	 * The two exception codes 9999 and 9998, like EXCEPTION_ERROR 8000, lie outside the 1000-range
	 * codes HTTP_SUCCESS and the HTTP_ERROR values, so a result code compared against both groups
	 * cannot match one from each.
	 */
	public final static int HTTP_EXCEPTION_ERROR = 9999;
	public final static int HTTP_UNCAUGHTEXCEPTION_ERROR = 9998;
	public final static int HTTP_SUCCESS = 1000;
	public final static int HTTP_ERROR_USER = 1002;
	public final static int HTTP_ERROR_NOLIMITPRODUCT = 1010;
	

	/**
	 * Codes 100 to 106, 200 and 401 are all distinct. A new code must not reuse one of them,
	 * because code comparing against these constants can tell the cases apart only by number.
	 */
	public final static int HANDLER_SEARCHGOODS = 100;
	public final static int HANDLER_VERSION_RESULT = 101;
	public final static int HANDLER_GETORDER_RESULT = 102;
	public final static int HANDLER_PULLTOREFRESH_UP = 103;
	public final static int HANDLER_PULLTOREFRESH_DOWN = 104;
	public final static int HANDLER_CANCLEORDER = 105;
	public final static int HANDLER_DELORDER = 106;
	public final static int HANDLER_NET = 200;
	public final static int HANDLER_NET_ERROR = 401;
	

	// 交易密码尝试次数
	public final static int transaction_amountpass = 60;

	/**
	 * 面积标准金额
	 */
	public final static float freight1 = 20.00f;
	/**
	 * Fixed amounts of 20, 12 and 0, stored as float. Exact cent sums should not be computed with
	 * these values directly.
	 */
	public final static float freight2 = 12.00f;
	public final static float freight3 = 0.00f;

	/**
	 * Written in java.text.DecimalFormat pattern syntax: digits are grouped in threes and exactly
	 * two decimals are kept, so 1234567.5 becomes 1,234,567.50 and 0 becomes 0.00.
	 */
	public final static String floattype = "###,###,##0.00";
	/**
	 * A full-width currency sign, distinct from the half-width ¥ character.
	 */
	public final static String MONEY = "￥";

	// 登录
	public final static String URL_LOGIN = URL_BASE + "login/login/" + JSON
			+ "?";
	// 注销
	public final static String URL_LOGOUT = URL_BASE + "login/logout/" + JSON;
	// 上传头像
	public final static String URL_SENDHEADERIMG = URL_BASE
			+ "userfile/updateAvatar/" + JSON + "?";
	// 注册页基类信息
	public final static String URL_REGISTERBASE = URL_BASE
			+ "register/checkBaseInfo/" + JSON + "?";
	// 最终注册
	public final static String URL_REGISTER = URL_BASE + "register/register/"
			+ JSON + "?";
	// 忘记密码分布信息
	// 获取验证码
	public final static String URL_RETRIEVEPWD_GETVERIFYCODE = URL_BASE
			+ "retrievePwd/getVerifyCode/" + JSON + "?";
	// 校验验证码
	public final static String URL_RETRIEVEPWD_CHECKVERIFYCODE = URL_BASE
			+ "retrievePwd/checkVerifyCode/" + JSON + "?";
	// 设置新密码
	public final static String URL_RETRIEVEPWD = URL_BASE
			+ "retrievePwd/resetPassword/" + JSON + "?";
	// 首页广告
	public final static String URL_INDEXADS = URL_BASE
			+ "public/getIndexMainAd/" + JSON + "?";
	// 推荐商品
	public final static String URL_RECOMMENDPRODUCT = URL_BASE
			+ "public/qryIteminfoListFromRecommend/" + JSON + "?";
	// 版本信息检测
	public final static String URL_VERSIONCHACK = URL_BASE
			+ "public/checkVersion/" + JSON + "?";

	// 获取商品详情信息
	public final static String URL_PRODUCT_INFO = URL_BASE
			+ "public/getSingleIteminfo/" + JSON + "?";
	// 获取限时购商品信息
	public final static String URL_LIMITPRODUCTINFO = URL_BASE
			+ "public/getLimitSingleIteminfo/" + JSON + "?";
	// 提交反馈信息
	public final static String URL_FEEDBACK = URL_BASE
			+ "public/addFeedback/" + JSON + "?";
	// 提交商品反馈信息
	public final static String URL_GOODSINFOFEADBACK = URL_BASE
			+ "public/feedbackItem/" + JSON + "?";

	// 专区商品列表
	public final static String URL_PREFECTURE = URL_BASE + "public/getComList/"
			+ JSON;
	// 专区
	public final static String URL_ACTIVITYZONE = URL_BASE
			+ "public/getActivityZoneList/" + JSON + "?";
	// 商品分类信息
	public final static String URL_CATEGORY = URL_BASE + "public/qryItemCat/"
			+ JSON + "?";
	// 条件搜索
	public final static String URL_PRODUCTLIST = URL_BASE
			+ "public/qryItemList/" + JSON + "?";
	// 促销公告
	public final static String URL_PROMOTIONNOTICE = URL_BASE
			+ "public/getSaleNoticeHtml5/" + JSON + "?";
	// 商品详情
	public final static String URL_PRODUCTINTRODUCE = URL_BASE
			+ "public/getSingleItemdetail/" + JSON + "?";
	// 添加购物车
	public final static String URL_ADDSHOPPINGCART = URL_BASE
			+ "order/addCart/" + JSON + "?";
	// 购物车数量
	public final static String URL_SHOPPINGCARTSUM = URL_BASE
			+ "order/qryCartItemQty/" + JSON + "?";
	/*
	 * 校验购物车商品
	 */
	public final static String URL_CHECKSHOPPINGCART = URL_BASE
			+ "order/validateCartItem/" + JSON + "?";

	// 购物车列表
	public final static String URL_SHOPPINGCARTLIST = URL_BASE
			+ "order/qryCarts/" + JSON + "?";

	// 提交订单
	public final static String URL_ORDERSUBMIT = URL_BASE
			+ "order/commitOrder/" + JSON + "?";
	// 删除购物车
	public final static String URL_DELETESHOPPINGCART = URL_BASE
			+ "order/deleteCart/" + JSON + "?";
	//更新购物车商品
	public final static String URL_UPDATESHOPPINGCARTSUM = URL_BASE
			+ "order/updateCartItemQty/" + JSON + "?";

	// 历史上次订单
	public final static String URL_LASTORDER = URL_BASE
			+ "user/qryIteminfoListFromLastOrder/" + JSON + "?";
	// 历史最近订单
	public final static String URL_LASTMONTHORDER = URL_BASE
			+ "user/qryIteminfoListFromRecentlyOrder/" + JSON + "?";
	// 获取收货地址
	public final static String URL_ADDRESSLIST = URL_BASE
			+ "user/qryUserLocation/" + JSON + "?";
	// 我的订单
	public final static String URL_GETORDERS = URL_BASE
			+ "user/qryUserOrders/" + JSON + "?";
	// 订单详细
	public final static String URL_ORDERINFO = URL_BASE
			+ "user/qryUserOrdersDetail/" + JSON + "?";
	// 取消订单
	public final static String URL_CANCLEORDER = URL_BASE
			+ "user/cancelUserOrder/" + JSON + "?";
	// 删除订单
	public final static String URL_DELETEORDER = URL_BASE
			+ "user/deleteUserOrder/" + JSON + "?";
	// 我的收藏
	public final static String URL_MYCOLLECT = URL_BASE
			+ "user/qryIteminfoListFromMyCollect/" + JSON + "?";
	// 我的收藏-添加
	public final static String URL_ADDCOLLECT = URL_BASE
			+ "user/addMyCollect/" + JSON + "?";
	// 我的收藏-删除
	public final static String URL_DELETCOLLECT = URL_BASE
			+ "user/deleteMyCollect/" + JSON + "?";
	// 我的金额信息
	public final static String URL_BALANCE = URL_BASE
			+ "user/getUserBalanceByMyself/" + JSON + "?";
	// 修改密码
	public final static String URL_CHANGEPWD = URL_BASE
			+ "user/changePassword/" + JSON + "?";
	// 商品评论列表
	public final static String URL_PRODUCTCOMMENT = URL_BASE
			+ "public/getItemCommentList/" + JSON + "?";
	// 商品销售记录情况
	public final static String URL_PRODUCTRECORD = URL_BASE
			+ "public/getItemSaleRecordList/" + JSON + "?";
	
}
