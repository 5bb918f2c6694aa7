/*
 * Search screen with a search box placed in the header, a list of past keywords from the local
 * database, and buttons to search, scan a code or clear the history. A typed keyword is saved to
 * history and passed as "key" with comefrom 0 to MySearchListActivity. Tapping a history row does
 * the same with the stored keyword. The history list and its clear footer are bound only when the
 * database returns at least one entry; otherwise the history section is hidden.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.SearchHistoryAdapter;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.GoodsSearch_Params;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.Utility;
import cn.eltaro.app.Android.utils.ViewUtils;

import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {		// 搜索界面
	/**
	 * These fields are filled by ViewUtils.initBindView in onCreate.
	 */
	@ViewUtils.BindView(id = R.id.btn_barcode)
	private LinearLayout btn_barcode;
	@ViewUtils.BindView(id = R.id.historylayout)
	private LinearLayout historylayout;
	@ViewUtils.BindView(id = R.id.myhistorylist)
	private ListView historylistview;
	private SearchHistoryAdapter adapter;
	private List<Map<String, String>> mylist;
	private ExecSql execsql;
	private View btn_clear;
	private View searchview;
	private EditText searchbox;
	private GoodsSearch_Params params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		// context is set before initBindView and initView, because both bind or inflate through
		// it. initView must run before addCenterToolsView so that searchview exists.
		context = this;
		super.setHeaderView();
		ViewUtils.initBindView(context);
		initView();
		initData();
		headerview.addCenterToolsView(searchview);
		execsql = ExecSql.getExecSql(context);
		params = new GoodsSearch_Params();
		// deviceWidth holds the screen width as a string; btn_Click later sets the key on these
		// same params.
		params.deviceWidth = CharUtils.ConvertString(Utility.getScreenWidth(context));
		handlerhelper.setOnHandlerListener(handlerlistener);
		mylist = execsql.getSearchHistoryList();

		if (mylist.size() > 0) {
			BindHistory();
		} else {
			historylayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		searchview = LayoutInflater.from(context).inflate(R.layout.searchlayout, null);
		searchbox = (EditText) searchview.findViewById(R.id.search_edittext);
		btn_clear = LayoutInflater.from(context).inflate(R.layout.historyclearview, null);
	}

	@Override
	public void initData() {
	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error), 1);
				break;
			}
		}
	};

	private void BindHistory() {									//绑定历史记录
		adapter = new SearchHistoryAdapter(context, mylist);
		// The clear view is added as a footer before setAdapter, since older Android versions
		// reject a ListView footer added after an adapter is set.
		historylistview.addFooterView(btn_clear);
		historylistview.setAdapter(adapter);
		historylistview.setOnItemClickListener(itemclicklistener);
	}

	private ListView.OnItemClickListener itemclicklistener = new ListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a map from the history list, and its "keyword" entry becomes the search
			// key.
			Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
			intent = new Intent(context, MySearchListActivity.class);
			intent.putExtra("comefrom", 0);	
			intent.putExtra("key", item.get("keyword"));
			startActivity(intent);
		}
	};

	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_search:										//搜索具体Key
			// Blank or all-space input is ignored, so nothing is saved or opened.
			if (!searchbox.getText().toString().trim().equals("")) {
				// The trimmed text is saved to history before leaving. finish removes this screen,
				// so back from the results skips it.
				execsql.addSearchHistory(searchbox.getText().toString().trim());
				params.setKey(searchbox.getText().toString().trim());
				intent = new Intent(context, MySearchListActivity.class);
				intent.putExtra("key", searchbox.getText().toString().trim());
				intent.putExtra("comefrom", 0);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_barcode:										//启动二维码扫描
			BaseApplication.get().log.d("启动二维码");
			intent = new Intent(context, CodeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_clear:											//清除历史记录
			// Clears the stored history first, then the in-memory list the adapter shows, then
			// refreshes the list and hides the section.
			execsql.clearSearchHistory();
			mylist.clear();
			adapter.notifyDataSetChanged();
			historylayout.setVisibility(View.GONE);
			CustomToast("清除历史记录成功",1);
			break;
		default:
			break;
		}
	}
}
