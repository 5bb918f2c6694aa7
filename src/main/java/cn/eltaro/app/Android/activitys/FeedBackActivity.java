/*
 * Runs the feedback screen: the user picks a feedback category from a spinner, types the content
 * and a contact, and submits them as one request. The spinner's selection listener and the submit
 * button both fill the shared FeedBack_Params object, which btn_Click sends to
 * AppConfig.URL_FEEDBACK. The reply arrives through handlerlistener, which reports success or
 * failure and always closes the progress dialog that the submit opened.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.FeedBackAdapter;
import cn.eltaro.app.Android.models.Dict_Model;
import cn.eltaro.app.Android.models.FeedBack_Params;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 * @ClassName: FeedBackActivity
 */
public class FeedBackActivity extends BaseActivity {
    @ViewUtils.BindView(id=R.id.mySpinner)private Spinner mySpinner;
    @ViewUtils.BindView(id=R.id.feedbackcontent)private EditText feedbackcontent;
    @ViewUtils.BindView(id=R.id.contacts)private EditText contacts;
    private FeedBackAdapter adapter;
    private FeedBack_Params params;
    /**
     * Receives the submit result by msg.what: HANDLER_NET shows a success toast and closes the
     * screen without reading msg.obj, while HANDLER_NET_ERROR shows the service error and keeps
     * the screen open so the user can retry.
     */
    private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
        @Override
        public void sendMessage(Message msg) {
            switch (msg.what){
                case AppConfig.HANDLER_NET:
                    CustomToast("提交成功！", 1);
                    finish();
                    break;
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(getResources().getString(R.string.service_error), 1);
                    break;
                default:
                    break;
            }
            // Runs after every message, including unknown ones, so the progress dialog opened in
            // btn_Click is always closed.
            dialoghelper.DismissProgress();
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("意见反馈");
		handlerhelper.setOnHandlerListener(handlerlistener);
		initView();
        // Must exist before initData attaches the adapter, because the spinner's selection
        // callback writes feedbackType into it.
        params = new FeedBack_Params();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected Dict_Model's numeric id becomes feedbackType, so choosing the third
                // entry sends the string form of 3.
                Dict_Model dict=(Dict_Model) mySpinner.getSelectedItem();
                params.feedbackType= CharUtils.ConvertString(dict.getId());
            }
        });
    }

	@Override
	public void initData() {
        // Fixed categories with ids 1 to 4; these ids, not the labels, are what the request
        // carries.
        List<Dict_Model> dicts=new ArrayList<Dict_Model>();
        dicts.add(new Dict_Model(1,"系统缺陷"));
        dicts.add(new Dict_Model(2,"商品问题"));
        dicts.add(new Dict_Model(3,"订单反馈"));
        dicts.add(new Dict_Model(4,"物流配送"));
        adapter = new FeedBackAdapter(context, dicts);
        mySpinner.setAdapter(adapter);
    }


    public void btn_Click(View v) {
        switch (v.getId()) {
            case R.id.btn_OK:
                // Content is checked before the contact, so only the first missing field is
                // reported; trim means input made only of spaces counts as empty.
                if(feedbackcontent.getText().toString().trim().equals("")){
                    CustomToast("请输入反馈内容", 1);
                }else if(contacts.getText().toString().trim().equals("")){
                    CustomToast("请输入手机号", 1);
                }else{
                    params.feedbackContent=feedbackcontent.getText().toString().trim();
                    params.contcatInfo=contacts.getText().toString().trim();
                    // Sent with HANDLER_NET as the message code, which is the case handlerlistener
                    // treats as success.
                    request.getResult(params,AppConfig.URL_FEEDBACK,AppConfig.HANDLER_NET);
                    dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_info), true);
                }

                break;
            default:
                break;
        }
    }
}
