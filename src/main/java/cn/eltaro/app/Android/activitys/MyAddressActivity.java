/*
 * Lists the member's saved addresses fetched from the server and shows a progress dialog until the
 * reply arrives. When started with a "status" extra it acts as a picker: tapping a row returns
 * that address to the caller with RESULT_OK and closes the screen. Otherwise taps do nothing.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.MyAddressAdapter;
import cn.eltaro.app.Android.models.MyAddress_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;

import java.util.List;

public class MyAddressActivity extends BaseActivity{
	//地址管理
	@ViewUtils.BindView(id = R.id.mylistview)
	private ListView listview;
	
	/**
	 * Message code for the address-list reply.
	 */
	private static final int HANDLER_CALLBACK = 0;
	private DialogHelper dialoghelper;
	private UserParser userparser;
	private MyAddressAdapter adapter;
	private BaseAPI<List<MyAddress_Model>> baseapi;
	/**
	 * True only when the launching intent carried a "status" extra.
	 */
	private Boolean callback = false;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myaddressactivity);
		context = this;
		super.setHeaderView();
		this.initView();
		this.initData();
		handlerhelper.setOnHandlerListener(handlerlistener);
		headerview.setActivityTitle("我的地址");
		userparser = new UserParser();
		dialoghelper = new DialogHelper(context);
		dialoghelper.alertProgressDialog(
				getResources().getString(R.string.message_title),
				getResources().getString(R.string.message_info), true);
		listview.setOnItemClickListener(itemclicklistener);
	}
	
	@Override
	public void initView() {
		ViewUtils.initBindView(context);
		
	}

	@Override
	public void initData() {
		request.getResult(null, AppConfig.URL_ADDRESSLIST, HANDLER_CALLBACK);
		// Any non-null "status" value enables picker mode; its content is not read.
		if(this.getIntent().getStringExtra("status")!=null){
			callback = true;
		}
	}
	
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CALLBACK:
				if (msg.obj != null) {
					baseapi = userparser.getMyAddress(msg.obj.toString());
					// On a failed result the list stays empty and only the progress dialog is
					// closed.
					if (baseapi.ResultOK()) {
						adapter = new MyAddressAdapter(context, baseapi
								.getResultData());
						listview.setAdapter(adapter);
					}
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(CharUtils.ConvertString(msg.obj), 1);
				break;
			}
			// Runs for every message, so the dialog closes on success, on error or on an unknown
			// code alike.
			dialoghelper.DismissProgress();
		}

	};
	
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (callback) {
				intent = new Intent();
				Bundle bundle = new Bundle();
				// Passed as a Serializable under the key "address"; the caller reads it from the
				// result extras.
				bundle.putSerializable("address",
						(MyAddress_Model) parent.getItemAtPosition((int) id));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	
}
