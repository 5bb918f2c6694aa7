/*
 * Verifies the user's phone number before password recovery, in two steps. Tapping the send text
 * checks the number, asks the server to send a code, and starts a countdown on the TimerTextView.
 * Tapping the verify button checks a six-digit code against the server. Both replies reach
 * handlerListener, keyed by HANDLE_GETVERIFYCODE and HANDLE_CHECKVERIFYCODE. On a successful
 * check, the phone number and code are passed to GetLostPwdActivity. phoneNum is set only by the
 * send step, so the verify step uses the number from the latest send.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.BaseModelParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.Reg;
import cn.eltaro.app.Android.widgets.TimerTextView;

import java.util.HashMap;
import java.util.Map;

public class CheckPhoneNumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initData and shared by both reply branches.
	 */
	private BaseModelParser<Object> baseParser;
	private BaseAPI<BaseApiData<Object>> baseapi;
	private String phoneNum;
	private String valueCode;
	/**
	 * Reused across taps; put overwrites the same keys each time, so they are not cleared.
	 */
	private Map<String, String> getcode_params, verifycode_params;
	/**
	 * Package-private rather than private so the ViewBinder in this package can assign them.
	 */
	@Bind(R.id.edt_valuecode)
    EditText edtValuecode;
    @Bind(R.id.txt_sendvaluecode)
    TimerTextView txtSendvaluecode;
    @Bind(R.id.phonenum)
    EditText phonenum;
    @Bind(R.id.valuephonenum)
    Button valuephonenum;

    private static final int HANDLE_GETVERIFYCODE=1;
    private static final int HANDLE_CHECKVERIFYCODE=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkphonenum);
        setHeaderView();
		headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle(mResources.getString(R.string.sendvaluecode));
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Must run before the listeners are set, because the bound fields are null until then.
        ButterKnife.bind(this);
        txtSendvaluecode.setOnClickListener(this);
        valuephonenum.setOnClickListener(this);
    }

	@Override
	public void initData() {
        // Registered before any click can send a request, so both replies reach handlerListener.
        handlerhelper.setOnHandlerListener(handlerListener);
		getcode_params = new HashMap<>();
		verifycode_params = new HashMap<>();
		baseParser = new BaseModelParser<>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.txt_sendvaluecode:
            phoneNum = phonenum.getText().toString().trim();
			// An invalid number stops here, with no request and no countdown.
			if (!Reg.isMobile(phoneNum)) {
				CustomToast("请输入正确的手机号", 0);
				break;
			}
            getcode_params.put("telNo", phoneNum);
			request.getResult(getcode_params, AppConfig.URL_RETRIEVEPWD_GETVERIFYCODE, HANDLE_GETVERIFYCODE);
			//按钮变灰并开始倒计时
			txtSendvaluecode.setBackgroundResource(R.drawable.btn_verifycode_gray);
			// Starts a fresh countdown and turns the button grey on every valid send tap.
			txtSendvaluecode.setSeconds(50,3);
			// Keeps run() from being called again while a countdown is already active.
			if(!txtSendvaluecode.isRun()){
				txtSendvaluecode.setRun(true);
				txtSendvaluecode.run();
			}
			txtSendvaluecode.setOnTimerFinishListener(timerFinishListener);
            break;
        case R.id.valuephonenum:
            valueCode = edtValuecode.getText().toString().trim();
			// Example: "12345" fails the length check, "12a456" fails isNumber, and "123456"
			// passes.
			if (TextUtils.isEmpty(valueCode) || valueCode.length() != 6 || !Reg.isNumber(valueCode)) {
				CustomToast("请输入正确的验证码", 0);
				break;
			}
			verifycode_params.put("telNo", phoneNum);
			verifycode_params.put("verifyCode", valueCode);
			// Only the verify step shows a progress dialog; the HANDLE_CHECKVERIFYCODE branch
			// dismisses it.
			dialoghelper.alertProgressDialog(true);
			request.getResult(verifycode_params, AppConfig.URL_RETRIEVEPWD_CHECKVERIFYCODE, HANDLE_CHECKVERIFYCODE);
            break;
		}
	}

	private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_GETVERIFYCODE:
				// The send-code reply only shows a toast; the countdown keeps running whether or
				// not the send succeeded.
				if (msg.obj != null) {
					baseapi=baseParser.getResult(msg.obj.toString());
					if(baseapi.ResultOK()){
						CustomToast("验证码已发送，请注意查收！",0);
					} else {
						CustomToast(CharUtils.ConvertString(baseapi.ErrorMsg()),0);
					}
				}
				break;
				case HANDLE_CHECKVERIFYCODE:
					if (msg.obj !=null) {
						baseapi = baseParser.getResult(msg.obj.toString());
						if (baseapi.ResultOK()) {
							// Reuses the inherited intent field and retargets it with setClass.
							intent.setClass(context, GetLostPwdActivity.class);
							intent.putExtra("phonenum", phoneNum);
							intent.putExtra("verifycode", valueCode);
							startActivity(intent);
							finish();
						} else {
							CustomToast(CharUtils.ConvertString(baseapi.ErrorMsg()), 0);
						}
						// Dismissed only when a payload arrived.
						dialoghelper.DismissProgress();
					}
					break;
			}

		}
	};

	/**
	 * Resets the run flag so the next send tap passes the isRun check and starts a new countdown.
	 * It also restores the button's normal look and text.
	 */
	private TimerTextView.onTimerFinishListener timerFinishListener = new TimerTextView.onTimerFinishListener() {
		@Override
		public void onFinish() {
			txtSendvaluecode.setRun(false);
			txtSendvaluecode.setBackgroundResource(R.drawable.btn_register);
			txtSendvaluecode.setText(mResources.getString(R.string.getvaluecode));
		}
	};
}
