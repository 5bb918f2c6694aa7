/*
 * Shows the activity-zone list and requires a login first. onCreate either starts LoginActivity
 * for a result or, if already logged in, binds the views and requests the list; onActivityResult
 * resumes that same path after a successful login or closes the screen. The server reply arrives
 * in handlerListener, which parses it, fills the pull-to-refresh list and installs the click
 * listener. A tapped row opens GeneralGoodsListActivity with that item's title and URL type
 * fields. baseapi is shared by the handler and the click listener, so clicks always read the most
 * recently parsed list.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.ActListAdapter;
import cn.eltaro.app.Android.models.Activity_Model;
import cn.eltaro.app.Android.net.ActListParser;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 活动专区界面
 */
public class ActListActivity extends BaseActivity {
    @ViewUtils.BindView(id = R.id.actlistview)
    private PullToRefreshListView plv;
    /**
     * Request codes used to tell results apart in onActivityResult.
     */
    private static final int LOGIN_STATUS_REQUEST = 1;
    private static final int LOGOUT_STATUS_REQUEST = 2;
    private BaseAPI<List<Activity_Model>> baseapi;
    private ActListAdapter adapter;
    private ActListParser actparser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actlistactivity);
        context = this;
        super.setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle("活动专区");
        // When not logged in, view binding and the list request are deferred until the login
        // screen returns.
        if(!BaseApplication.get().getLoginStatus())
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent,LOGIN_STATUS_REQUEST);
        }else
        {
            initView();
            initData();
        }
    }



    @Override
    public void initView() {
        ViewUtils.initBindView(context);
    }

    @Override
    public void initData() {
        // The listener is set here, just before the request it handles is issued, so the login
        // path also gets it.
        handlerhelper.setOnHandlerListener(handlerListener);
        actparser = new ActListParser();
        Map<String,String> param = new HashMap<String, String>();
        // The device width from AppConfig is the only parameter sent.
        param.put("deviceWidth", AppConfig.SCREEN_WIDTH);
        // The progress dialog is dismissed in both the reply and the network-error branches of the
        // handler.
        dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
                getResources().getString(R.string.message_info), true);
        request.getResult(param, AppConfig.URL_ACTIVITYZONE, AppConfig.HANDLER_NET);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case LOGIN_STATUS_REQUEST:
                // Login success is signalled by result code 1, not RESULT_OK (-1); any other code,
                // including RESULT_CANCELED (0) from backing out, closes this screen.
                if(resultCode == 1)
                {
                    BaseApplication.get().setLoginStatus(true);
                    CustomToast("登录成功", 1);
                    initView();
                    initData();
                }else
                {
                    this.finish();
                }
                break;
            case LOGOUT_STATUS_REQUEST:
                if(resultCode == RESULT_OK)
                {
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {

        @Override
        public void sendMessage(Message msg) {
            switch(msg.what)
            {
                case AppConfig.HANDLER_NET:
                    // A null reply skips parsing but still falls through to dismiss the progress
                    // dialog.
                    if(msg.obj != null)
                    {
                        baseapi = actparser.getActList(msg.obj.toString());
                        // Success fills the list, HTTP_ERROR_USER triggers autoReLogin, and any
                        // other code shows the service-error toast.
                        switch(baseapi.getCode())
                        {
                            case AppConfig.HTTP_SUCCESS:
                                BaseApplication.get().log.d(baseapi.getResultData());
                                // A new adapter replaces the previous one on each successful
                                // reply.
                                adapter = new ActListAdapter(context, baseapi.getResultData());
                                plv.setAdapter(adapter);
                                plv.setOnItemClickListener(itemClickListener);
                                break;
                            case AppConfig.HTTP_ERROR_USER:
                                autoReLogin();
                                break;
                            default:
                                CustomToast(getResources().getString(R.string.service_error), 1);
                                break;
                        }

                    }
                    dialoghelper.DismissProgress();
                    break;
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(getResources().getString(R.string.service_error), 1);
                    dialoghelper.DismissProgress();
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long id) {
            // The row id, not the position argument, indexes the parsed list, so this depends on
            // the adapter returning each row's list index as its id.
            int position = (int) id;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", baseapi.getResultData().get(position).getTitle());
            bundle.putString("urltype", baseapi.getResultData().get(position).getUrlType());
            bundle.putString("urltypeval", baseapi.getResultData().get(position).getUrlTypeVal()
            );
            // The values are wrapped in a Bundle under the key "bundle", so the receiving screen
            // must read them from that Bundle.
            intent.putExtra("bundle", bundle);
            intent.setClass(ActListActivity.this,GeneralGoodsListActivity.class);
            startActivity(intent);
        }
    };
}
