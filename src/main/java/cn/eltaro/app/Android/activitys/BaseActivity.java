/*
 * Abstract base for activities. onCreate registers the activity with MessageActivity and builds
 * the shared intent, handler, request and dialog helpers, so subclasses must call super.onCreate
 * before touching them. Each resume reports to MobclickAgent and refreshes netStatus. autoReLogin
 * can re-send stored credentials and rerun initData once the login reply arrives.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.httphelper.HttpRequestHelper;
import cn.eltaro.app.Android.models.UserInfo_Model;
import cn.eltaro.app.Android.models.UserInfo_Params;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GetResultRequest;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LogUtil;
import cn.eltaro.app.Android.utils.MessageActivity;
import cn.eltaro.app.Android.utils.NetUtil;
import cn.eltaro.app.Android.widgets.HeaderView;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	protected LayoutInflater mInflater;
	protected Resources mResources;
	public Context context;
	/**
	 * One intent shared by turnToLoginActivity and subclasses; extras put on it stay until
	 * replaced.
	 */
	public Intent intent;
	public Boolean netStatus;
	protected HandlerHelper handlerhelper;
	protected GetResultRequest request;
	protected DialogHelper dialoghelper;
	private long exitTime = 0;
	private ExecSql execsql;
	protected HttpRequestHelper httprequesthelper;
	protected HeaderView headerview;
	private static final int HANDLER_RELOGIN = 105;

	public abstract void initData();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageActivity.addActivity(this);
		context = this;
		intent = new Intent();
		handlerhelper = new HandlerHelper();
		// request posts its results through handlerhelper, so a subclass must register its
		// listener on handlerhelper to receive them.
		request= new GetResultRequest(handlerhelper);
		dialoghelper = new DialogHelper(this);
		mInflater = LayoutInflater.from(context);
		mResources = getResources();
		LogUtil.ForceCloseAllForTest(context);
		httprequesthelper = new HttpRequestHelper();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// An APN type of -1 is treated as no network: netStatus becomes false and a toast is shown
		// on every resume while offline.
		if(-1 == NetUtil.getAPNType(context)){
			netStatus = false;
			// 提示网络不可用
			CustomToast(getResources().getString(R.string.network_error),
					1);
		}else{
			netStatus = true;
		}
	}
	/**
	 * 设置公共头部
	 */
	protected void setHeaderView(){
		headerview = (HeaderView) findViewById(R.id.headerview);
		if(headerview!=null){
			// 设置返回按钮事件
			headerview.setOnbakClickListener(new HeaderView.bakClickListener() {
				@Override
				public void onbakClick(View v) {
					finish();
				}
			});	
		}
	}
	
	/**
	 * duration goes straight to Toast.makeText, where 0 and 1 are Toast.LENGTH_SHORT and
	 * Toast.LENGTH_LONG.
	 */
	protected void CustomToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}
	public void turnToLoginActivity(String comefrom){
		if(comefrom!=null){
			intent.putExtra("comefrom", comefrom);
		}
		intent.setClass(context, LoginActivity.class);
		// Request code 1 matches LOGIN_STATUS_REQUEST in subclasses such as BargainActivity, whose
		// onActivityResult handles the reply.
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before teardown, so one still shown by a pending
		// request closes with the activity.
		dialoghelper.DismissProgress();
		super.onDestroy();
	}
	/**
	 * 自动重新登录
	 */
	protected void autoReLogin(){
		// Uses its own handler and request so the re-login reply goes to reloginlistener rather
		// than to the subclass's listener on handlerhelper.
		HandlerHelper reloginhelper = new HandlerHelper();
		reloginhelper.setOnHandlerListener(reloginlistener);
		GetResultRequest reloginrequest= new GetResultRequest(reloginhelper);
		execsql = ExecSql.getExecSql(context);
		UserInfo_Model usermodel = execsql.getUser();
		// A stored user replaces the in-memory one only if it has a non-empty password. The
		// request is then sent only when the current user has a user id; otherwise the listener is
		// called directly with null, which shows the offline toast.
		if (usermodel!=null&&!CharUtils.ConvertString(usermodel.getPassword()).equals("")){
			BaseApplication.get().userinfo = usermodel;
			BaseApplication.get().log.d(BaseApplication.get().userinfo.getLoginId());
		}
		if((BaseApplication.get().userinfo.getUserId()!=null)){
    			UserInfo_Params user = new UserInfo_Params();
    			user.setLoginId(BaseApplication.get().userinfo.getLoginId());
    			user.setPassword(BaseApplication.get().userinfo.getPassword());
    			reloginrequest.getResult(user, AppConfig.URL_LOGIN, HANDLER_RELOGIN);
		}else{
			reloginhelper.onHandler(null, HANDLER_RELOGIN);
		}
	}
	private HandlerHelper.OnHandlerListener reloginlistener = new HandlerHelper.OnHandlerListener() {
		UserParser userparser = new UserParser();
		BaseAPI<UserInfo_Model> userapi = new BaseAPI<UserInfo_Model>();
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_RELOGIN:
				if (msg.obj != null) {
					userapi = userparser.UserLogin(msg.obj.toString());
				
					// On a successful login reply the subclass's initData runs again; any other
					// code, or a null body, shows the offline toast.
					switch (userapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						initData();
						break;
					default:
						CustomToast("用户已离线", 1);
						break;
					}
				}else{
					CustomToast("用户已离线", 1);
				}
				break;
			}
		}
	};
	protected void DismissProgressDialog(){
		if(dialoghelper!=null){
			dialoghelper.DismissProgressDialog();
			dialoghelper.DismissSysProgressDialog();
		}
		
	}
}
