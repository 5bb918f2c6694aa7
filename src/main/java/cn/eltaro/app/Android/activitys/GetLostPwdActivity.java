/*
 * Lets a user set a new password for a phone number that has already been verified. The phone
 * number and verification code arrive as intent extras. A button click checks the typed password
 * and sends all three values in a request. The server reply comes back as a message to
 * handlerListener, which either closes the screen on success or shows an error toast. initData
 * must run before any click, because it creates the params map that onClick fills.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.BaseModelParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.Reg;

import java.util.HashMap;
import java.util.Map;

public class GetLostPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed with the reset request and matched in handlerListener to recognise that request's
     * reply.
     */
    private static final int HANDLE_SETNEWPWD = 100;

    @Bind(R.id.ext_newpassword)
    EditText extNewpassword;
    @Bind(R.id.btn_setnewpwd)
    Button btnSetnewpwd;


    private BaseAPI<BaseApiData<Object>> baseApi;
    private BaseModelParser<Object> baseParser;

    private Map<String, String> params;
    /**
     * phoneNum and verifyCode are null if the launching intent lacks the "phonenum" or
     * "verifycode" extras.
     */
    private String phoneNum, verifyCode, newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getlostpwd);
        setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle(mResources.getString(R.string.setnewpwd));
        initView();
        initData();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        btnSetnewpwd.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Without this registration, reply messages would never reach handlerListener.
        handlerhelper.setOnHandlerListener(handlerListener);
        params = new HashMap<>();
        baseParser = new BaseModelParser<>();

        phoneNum = getIntent().getStringExtra("phonenum");
        verifyCode = getIntent().getStringExtra("verifycode");
    }

    private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {
        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SETNEWPWD:
                    // A message with no body is ignored, with no toast.
                    if (msg.obj != null) {
                        baseApi = baseParser.getResult(msg.obj.toString());
                        // On success the toast is shown and the activity finishes; on failure the
                        // screen stays open so the user can retry.
                        if (baseApi.ResultOK()) {
                            CustomToast("密码重置成功!", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            CustomToast("密码重置失败，请稍后再试！", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setnewpwd:

                // Trimmed so that surrounding spaces are neither checked nor sent.
                newPwd = extNewpassword.getText().toString().trim();
                // Invalid input shows a toast and sends no request.
                if (!Reg.isPwd(newPwd)) {
                    CustomToast("请输入正确的密码", Toast.LENGTH_SHORT);
                } else {
                    // The map is reused across clicks; put overwrites the same three keys, so a
                    // retry sends the latest password.
                    params.put("password", newPwd);
                    params.put("telNo", phoneNum);
                    params.put("verifyCode", verifyCode);
                    dialoghelper.alertProgressDialog(true);
                    request.getResult(params, AppConfig.URL_RETRIEVEPWD, HANDLE_SETNEWPWD);
                }
                break;
        }
    }
}
