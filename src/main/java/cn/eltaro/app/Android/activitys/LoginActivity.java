/*
 * Signs a member in: the OK button checks the two fields and posts the credentials, and the reply
 * comes back through handlerlistener. On success it saves the user to the local database, marks
 * the app as logged in and broadcasts the login. The local store also prefills the username when
 * the screen opens. After a successful login the activity returns result code 1 to its caller, or
 * opens MainFramentActivity itself when a comefrom extra was supplied. A second request fetches
 * the cart quantity, and the same listener handles it under SHOPCARTSUM.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.models.UserInfo_Params;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	// 会员登录
	@ViewUtils.BindView(id = R.id.username)
	private EditText username_view;
	@ViewUtils.BindView(id = R.id.password)
	private EditText pwd_view;
	@ViewUtils.BindView(id = R.id.btn_OK)
	private Button loginBtn;
	@ViewUtils.BindView(id = R.id.btn_lostpwd)
	private TextView lostpwdBtn;

	private String username_str, pwd_str;

	// 网络解析
	private BaseAPI<UserInfo_Model> baseapi;

	private BaseAPI<Map<String, String>> cartapi;

	private ShopCartOptionParser cartparser;

	private UserParser userparser;
	private UserInfo_Params user;

	// 本地用户数据
	private ExecSql execsql;
	private UserInfo_Model usermodel;
	private String comefrom;
	/**
	 * Private message code for the cart-quantity reply, which is routed through the same handler
	 * as the login reply.
	 */
	private static final int SHOPCARTSUM = 10;
	/**
	 * Password as typed at the last login click; the reply handler writes it into the returned
	 * user record before that record is stored.
	 */
	private String passWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loginactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("会员登录");
		// Registered before any request is sent so that the login and cart replies reach
		// handlerlistener.
		handlerhelper.setOnHandlerListener(handlerlistener);
		this.initView();
		this.initData();

		userparser = new UserParser();
		cartparser = new ShopCartOptionParser();

		user = new UserInfo_Params();

		execsql = ExecSql.getExecSql(context);

		usermodel = execsql.getUser();
		if (usermodel != null) {
			// Only a non-empty stored login id is copied into the username field.
			if (!CharUtils.ConvertString(usermodel.getLoginId()).equals("")) {
				username_view.setText(usermodel.getLoginId());
			}
		}
		// Null when the screen is launched for a result, for example from the main screen's login
		// prompt; then success finishes with result code 1 instead of opening the main screen.
		comefrom = this.getIntent().getStringExtra("comefrom");
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(this);
		loginBtn.setOnClickListener(this);
		lostpwdBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				dialoghelper.DismissProgress();
				if (msg.obj != null) {
					String result = msg.obj.toString();
					BaseApplication.get().log.d(result);
					// The raw reply text is parsed into a user model together with a result flag
					// and an error message.
					baseapi = userparser.UserLogin(result);
					if (baseapi.ResultOK()) {
						UserInfo_Model userinfo = baseapi
								.getResultData();
						// 保存密码
						userinfo.setPassword(passWord);
						// Matching ignores case: a stored login id "Alice" and a returned user id
						// "alice" update the existing row and reuse its local id. Any other pair
						// adds a new row flagged as default.
						if (usermodel != null) {
							// 更新
							if (usermodel.getLoginId() != null
									&& usermodel.getLoginId().toLowerCase()
											.equals(userinfo.getUserId().toLowerCase())) {
								userinfo.setId(usermodel.getId());
								execsql.updateUser(userinfo);
							} else {
								// 新用户登录设置为使用新账户登录
								userinfo.setIsdefault(1d);
								execsql.addUser(userinfo);
							}
						} else {
							// 首次登录
							userinfo.setIsdefault(1d);
							execsql.addUser(userinfo);
						}
						BaseApplication.get().userinfo = baseapi
								.getResultData();
						BaseApplication.get().setLoginStatus(true);
						// 获取省份信息
						Prefecture_Model prefecturemodel = ExecSql.getExecSql(
								context).getPrefectureInfo(
								BaseApplication.get().userinfo.getComId());
						if (prefecturemodel != null) {
							BaseApplication.get().userinfo
									.setComName(prefecturemodel.getComName());
						}

						// Sends status 1 on action cn.eltaro.app.android.login;
						// MainFramentActivity listens for this and reloads its fragments.
						sendLoginReciver(1);
						// Login status was set just above, so this request is always sent at this
						// point.
						getShopCartSum();

						if (comefrom == null) {
							Intent intent = new Intent();
							// MainFramentActivity.onActivityResult checks for result code 1 to
							// reopen the tab that required login.
							LoginActivity.this.setResult(1, intent);
							LoginActivity.this.finish();
						} else {
							Intent intent = new Intent(LoginActivity.this,
									MainFramentActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						CustomToast(baseapi.ErrorMsg() + "请重试！", 1);
					}
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				dialoghelper.DismissProgress();
				CustomToast(
						getResources().getString(R.string.service_error), 1);
				// A failed request replaces any user data held globally with an empty model.
				BaseApplication.get().userinfo = new UserInfo_Model();
				break;
			case SHOPCARTSUM:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					cartapi = cartparser.getShopCartSum(result);
					switch (cartapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						// qtySum arrives as a string in the parsed map and is stored app-wide;
						// MainFramentActivity shows it in its footer when it resumes.
						int shopcartSum = Integer.valueOf(cartapi
								.getResultData().get("qtySum"));
						BaseApplication.get().setShopCartSum(shopcartSum);
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			username_str = username_view.getText().toString();
			pwd_str = pwd_view.getText().toString();
			// Only emptiness is checked; any non-empty password is passed on to the server.
			if (username_str.equals("")) {
				this.CustomToast("用户名不能为空", 1);
				break;
			}
			if (pwd_str.equals("")) {
				this.CustomToast("密码格式不正确", 1);
				break;
			}
			user.setLoginId(username_str);
			user.setPassword(pwd_str);
			passWord = pwd_str;
			// Asynchronous: the reply reaches handlerlistener as HANDLER_NET, which dismisses the
			// progress dialog opened next.
			request.getResult(user, AppConfig.URL_LOGIN, AppConfig.HANDLER_NET);
			dialoghelper.alertSysProgressDialog(
					"正在登录...", true);
			break;
		case R.id.btn_lostpwd:
			intent.setClass(context, CheckPhoneNumActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_register:
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void getShopCartSum() {
		if (BaseApplication.get().getLoginStatus()) {
			request.getResult(null, AppConfig.URL_SHOPPINGCARTSUM, SHOPCARTSUM);
		}
	}

	/**
	 * 传递登录状态
	 */
	private void sendLoginReciver(int loginstatus) {
		intent = new Intent("cn.eltaro.app.android.login");
		intent.putExtra("loginstatus", loginstatus);
		sendBroadcast(intent);
	}

}
