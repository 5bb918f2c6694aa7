/*
 * System settings screen with two actions: log out and change password. Logout sends a request
 * with no parameters to the logout URL. When the reply arrives with a body, handlerlistener clears
 * the stored user, resets the global user, login flag and cart count, opens the main screen on its
 * first tab and sets RESULT_OK. A successful password change, reported back through
 * onActivityResult, clears the local login and sends the user to the login screen.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.widgets.FooterView;

public class SettingActivity extends BaseActivity {							//系统设置界面
	/**
	 * The first is the handler tag for the logout reply; the second is the request code for the
	 * password screen.
	 */
	private static final int LOGOUT_STATUS_REQUEST		=	0x002;		// 退出登录Handle
	private static final int CHAGE_PASSWORD				=	0x003;		//修改密码Handle

	private UserParser userparser;
	private BaseAPI<Boolean> baseapi;					
	private ExecSql execsql;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		super.setHeaderView();
		context = this;
		userparser = new UserParser();
		headerview.setActivityTitle("系统设置");
		handlerhelper.setOnHandlerListener(handlerlistener);
		execsql = ExecSql.getExecSql(context);
		initView();
		initData();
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
			switch (msg.what) {
			case LOGOUT_STATUS_REQUEST:
				if (msg.obj != null) {
					// The local logout steps below run whenever the reply has a body, and the
					// parsed value is kept in baseapi.
					baseapi = userparser.UserLogout(msg.obj.toString());
					ExecSql.getExecSql(context).UserLogOut(BaseApplication.get().userinfo);		//退出登录
					BaseApplication.get().userinfo = new UserInfo_Model();							//刷新全局变量
					BaseApplication.get().setLoginStatus(false);
					BaseApplication.get().setShopCartSum(0);										//全局变量，购物车数量清零
					startActivity(new Intent(context, MainFramentActivity.class));					//回到首页
					// Resets the footer's static default so that the main screen opens on tab 0.
					FooterView.DEFAULT_SELECTED = 0;
					intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error), 1);
				break;
			}
		}
	};

	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:														//退出登录按钮
			request.getResult(null,
					AppConfig.URL_LOGOUT, LOGOUT_STATUS_REQUEST);
			break;
		case R.id.btn_changepwd:														//修改密码按钮
			intent = new Intent(context, ChangePwdActivity.class);
			startActivityForResult(intent, CHAGE_PASSWORD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CHAGE_PASSWORD:
			// Only a RESULT_OK from ChangePwdActivity triggers this branch. The saved password and
			// stored user are cleared and login state is reset, then LoginActivity starts and this
			// screen finishes.
			if (resultCode == RESULT_OK) {
				BaseApplication.get().userinfo.setPassword("");
				execsql.removeUser();
				BaseApplication.get().userinfo = new UserInfo_Model();
				BaseApplication.get().setLoginStatus(false);
				CustomToast("修改密码成功",1);
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
