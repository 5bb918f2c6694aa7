/*
 * Runs the first registration step: it requests an SMS code for a phone number, checks the entered
 * form and asks the server to verify name, phone and code. onCreate sets the layout and header,
 * then calls initView to bind widgets and click handling and initData to create the request maps,
 * parser and reply listener, in that order. Each click sends a request tagged with a message code.
 * handlerListener picks up the reply by that code and, when the second request succeeds, passes
 * every entered value on to RegisterStep2Activity.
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

/***************************************************************************************
 * 功能说明:注册第一步页面，获取验证码，输入用户信息
 **************************************************************************************/

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Reused across clicks: each request overwrites the same keys instead of building a new map.
     */
    private Map<String, String> getcode_params;
    private Map<String, String> verify_params;
    @Bind(R.id.register_username)
    EditText registerUsername;//用户名
    @Bind(R.id.register_phonenum)
    EditText registerPhonenum;//手机号码
    @Bind(R.id.register_valuecode)
    EditText registerValuecode;//验证码
    @Bind(R.id.txt_sendvaluecode)
    TimerTextView txtSendvaluecode;//发送验证码
    @Bind(R.id.register_email)
    EditText registerEmail;//邮箱
    @Bind(R.id.register_pwd)
    EditText registerPwd;//密码
    @Bind(R.id.register_repwd)
    EditText registerRepwd;//重复密码
    @Bind(R.id.register_nextstep)
    Button registerNextstep;//下一步
    /**
     * Holds the most recently parsed reply; both reply branches overwrite it.
     */
    private BaseAPI<BaseApiData<Object>> baseapi;
    private BaseModelParser<Object> baseParser;
    //用户输入内容
    private String userName;
    private String email;
    /**
     * Set only when the send-code button is tapped; the next-step branch sends this stored value
     * and never rereads the phone field.
     */
    private String phoneNum;
    private String valueCode;
    private String passWord;
    private String rePassWord;

    //验证码剩余时间监听事件
    private TimerTextView.onTimerFinishListener timerFinishListener = new TimerTextView.onTimerFinishListener() {
        // Restores the send-code button's look and text when the countdown ends and clears the
        // running flag, so that the next tap can start a fresh countdown.
        @Override
        public void onFinish() {
            txtSendvaluecode.setRun(false);
            txtSendvaluecode.setBackgroundResource(R.drawable.btn_register);
            txtSendvaluecode.setText(mResources.getString(R.string.getvaluecode));
        }
    };

    /**
     * Tags passed with each request and switched on in handlerListener to tell the two replies
     * apart.
     */
    private final static int HANDLE_GETVERIFYCODE = 1;
    private final static int HANDLE_NEXT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle(mResources.getString(R.string.register));
        initView();
        initData();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        registerNextstep.setOnClickListener(this);
        txtSendvaluecode.setOnClickListener(this);//发送验证码
    }

    @Override
    public void initData() {
        // Must be set before any click, since this listener routes the replies from request back
        // into this activity.
        handlerhelper.setOnHandlerListener(handlerListener);
        getcode_params = new HashMap<>();
        verify_params = new HashMap<>();
        baseParser = new BaseModelParser<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_sendvaluecode://发送验证码
                phoneNum = registerPhonenum.getText().toString().trim();
                // Only a number accepted by Reg.isMobile sends a request and starts the countdown;
                // any other input just shows a toast.
                if (Reg.isMobile(phoneNum)) {
                    getcode_params.put("telNo",phoneNum);
                    request.getResult(getcode_params, AppConfig.URL_RETRIEVEPWD_GETVERIFYCODE, HANDLE_GETVERIFYCODE);
                    // The grey background marks the button as waiting while the countdown runs.
                    txtSendvaluecode.setBackgroundResource(R.drawable.btn_verifycode_gray);
                    txtSendvaluecode.setSeconds(50, 3);
                    // A countdown that is already running is not restarted, so repeated taps
                    // resend the request but keep a single timer.
                    if (!txtSendvaluecode.isRun()) {
                        txtSendvaluecode.setRun(true);
                        txtSendvaluecode.run();
                    }
                    txtSendvaluecode.setOnTimerFinishListener(timerFinishListener);
                }else
                    CustomToast("请输入正确的手机号",0);
                break;
            case R.id.register_nextstep://进入下一步并校验注册信息
                userName = registerUsername.getText().toString().trim();
                email = registerEmail.getText().toString().trim();
                valueCode = registerValuecode.getText().toString().trim();
                passWord = registerPwd.getText().toString().trim();
                rePassWord = registerRepwd.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure: code, user name,
                // password format, then equality. For example, a five-digit code such as 12345
                // fails the length test, so only the code toast appears and no field is cleared.
                if (!TextUtils.isEmpty(valueCode) && valueCode.length() == 6 && Reg.isNumber(valueCode)) {
                    if (!TextUtils.isEmpty(userName) && Reg.isUsername(this.userName)) {
                        // Both entries must pass Reg.isPwd before they are compared; a failure at
                        // either check clears both password fields.
                        if (Reg.isPwd(passWord) && Reg.isPwd(rePassWord)) {
                            if (passWord.equals(rePassWord)) {
                                // Only name, phone and code go to the server here; email and
                                // password stay in fields for the next screen.
                                verify_params.put("loginId", userName);
                                verify_params.put("telNo", phoneNum);
                                verify_params.put("verifyCode", valueCode);
                                // The dialog stays up until a non-null HANDLE_NEXT reply is
                                // handled, where it is dismissed.
                                dialoghelper.alertProgressDialog(true);
                                request.getResult(verify_params, AppConfig.URL_REGISTERBASE, HANDLE_NEXT);
                            } else {
                                CustomToast("两次密码输入不一致", 0);
                                registerPwd.setText("");
                                registerRepwd.setText("");
                            }
                        } else {
                            CustomToast("请输入正确的密码", 0);
                            registerPwd.setText("");
                            registerRepwd.setText("");
                        }
                    } else {
                        CustomToast("请输入正确的用户名", 0);
                        // Only the name field is cleared; the code and password fields keep their
                        // text.
                        registerUsername.setText("");
                    }
                } else {
                    CustomToast("请输入正确的验证码", 0);
                }
                break;
        }
    }
    //处理数据返回结果
    private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {
        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_GETVERIFYCODE://发送验证码请求返回结果
                    // A null reply is ignored and produces no toast.
                    if (msg.obj != null) {
                        baseapi = baseParser.getResult(msg.obj.toString());
                        // On failure, the server's ErrorMsg is passed through
                        // CharUtils.ConvertString before it is shown.
                        if (baseapi.ResultOK())
                            CustomToast("验证码已发送，请注意查收！",0);
                        else
                            CustomToast(CharUtils.ConvertString(baseapi.ErrorMsg()),0);
                    }
                    break;
                case HANDLE_NEXT://注册第一步请求返回结果
                    if (msg.obj != null) {
                        baseapi = baseParser.getResult(msg.obj.toString());
                        if (baseapi.ResultOK()) {
                            // Passes every value from this screen to step two, including the email
                            // and password, which were not part of this request.
                            intent.setClass(context,RegisterStep2Activity.class);
                            intent.putExtra("phonenum",phoneNum);
                            intent.putExtra("userid",userName);
                            intent.putExtra("verifycode",valueCode);
                            intent.putExtra("email",email);
                            intent.putExtra("password",passWord);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from step two does not land here.
                            finish();
                        }else
                            CustomToast(CharUtils.ConvertString(baseapi.ErrorMsg()),0);
                        // Runs on both success and failure, after the next activity has been
                        // started in the success case.
                        dialoghelper.DismissProgress();
                    }
                    break;
            }
        }
    };
}
