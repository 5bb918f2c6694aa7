/*
 * Lets the user change the password and return the new one to the caller. btn_Click checks the
 * three fields, then sends the old and new password through the inherited request helper tagged
 * with CHANGEPWD_HANDLER and shows a progress dialog. The reply comes back as a Message to
 * handlerlistener. It parses the reply with UserParser and, on success, hands the new password
 * back through setResult before finishing. onCreate must register handlerlistener with
 * handlerhelper before any request goes out, or replies are not seen.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
	/**
	 * Message.what tag that lets handlerlistener tell the change-password reply apart from
	 * AppConfig.HANDLER_NET_ERROR.
	 */
	private final static int CHANGEPWD_HANDLER = 0x00;

	@ViewUtils.BindView(id = R.id.oldupwd)
	private EditText oldpwd;
	@ViewUtils.BindView(id = R.id.upwd)
	private EditText newpwd;
	@ViewUtils.BindView(id = R.id.upwd2)
	private EditText newpwd2;

	private BaseAPI<Boolean> baseapi;
	private UserParser userparser;
	/**
	 * Reused on every submit and cleared first, so no keys are left over from an earlier attempt.
	 */
	private Map<String, String> params;
	private ExecSql execsql;

	public ChangePwdActivity() {
		params = new HashMap<String, String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwdactivity);
		super.setHeaderView();
		headerview.setActivityTitle("修改密码");
		// Set before initView and ExecSql.getExecSql, because both take this context.
		context = this;
		handlerhelper.setOnHandlerListener(handlerlistener);
		userparser = new UserParser();
		execsql = ExecSql.getExecSql(context);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// Fills the @BindView fields from the layout; they stay null until this runs, so btn_Click
		// depends on onCreate having run first.
		ViewUtils.initBindView(context);
	}

	@Override
	public void initData() {

	}

	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			// Checks run in order and only the first failure shows a toast. Values are trimmed, so
			// "   " counts as empty, and the trimmed text is what gets sent.
			if (oldpwd.getText().toString().trim().equals("")) {
				CustomToast("请输入旧密码", 1);
			} else if (newpwd.getText().toString().trim().equals("")) {
				CustomToast("请输入新密码", 1);
			} else if (newpwd2.getText().toString().trim().equals("")) {
				CustomToast("请输入确认密码", 1);
			} else if (!newpwd2.getText().toString().trim()
					.equals(newpwd.getText().toString().trim())) {
				CustomToast("两次新密码不一致", 1);
			} else {
				params.clear();
				params.put("oldPassword", oldpwd.getText().toString().trim());
				params.put("newPassword", newpwd.getText().toString().trim());
				request.getResult(params,
						AppConfig.URL_CHANGEPWD, CHANGEPWD_HANDLER);
				dialoghelper.alertProgressDialog(getResources().getString(
						R.string.message_title), getResources().getString(
						R.string.message_info), false);
			}
			break;
		default:
			break;
		}
	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case CHANGEPWD_HANDLER:
				// A null payload parses nothing, but the dialog is still closed at the end of the
				// method.
				if (msg.obj != null) {
					baseapi = userparser.ChangePassword(msg.obj.toString());
					if (baseapi.ResultOK()) {
						intent = new Intent();
						// The new password is read from the field again when the reply arrives and
						// returned trimmed under "newpwd".
						intent.putExtra("newpwd", newpwd.getText().toString().trim());
						setResult(RESULT_OK,intent);
						finish();
					} else {
						CustomToast(baseapi.ErrorMsg(), 1);
					}
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error),
						1);
				dialoghelper.DismissProgress();
				break;
			}
			// Runs for every message, including unmatched what values, so the progress dialog
			// closes whatever the outcome.
			dialoghelper.DismissProgress();
		}
	};
}
