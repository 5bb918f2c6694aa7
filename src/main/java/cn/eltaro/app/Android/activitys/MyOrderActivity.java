/*
 * Lists the user's orders in a pull-to-refresh list that reloads on pull-down and loads more on
 * pull-up. Every request shares the params object and the reply code HANDLER_GETORDER_RESULT.
 * handlerlistener appends each parsed page to list, which backs the adapter, and then narrows or
 * widens the pull mode. Tapping an order opens its details for a result, and returning from there
 * reloads from page 1.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.MyOrderAdapter;
import cn.eltaro.app.Android.models.MyOrder_Params;
import cn.eltaro.app.Android.models.Order_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.OrderParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:(我的订单)
 */
public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

	private static final int INFORESULT = 100;

	private PullToRefreshListView mExpandList;
	private MyOrderAdapter adapter = null;
	private Boolean isRefreshing = false;
	private List<Order_Model> list = new ArrayList<Order_Model>();
	private OrderParser orderparser;
	private BaseAPI<List<Order_Model>> baseapi;
	/**
	 * The shared request parameters: pageNo moves with each pull, and pageSize sets the last-page
	 * test in the handler.
	 */
	private MyOrder_Params params = new MyOrder_Params();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("我的订单");
		handlerhelper.setOnHandlerListener(handlerlistener);
		orderparser = new OrderParser();
		mExpandList = (PullToRefreshListView) findViewById(R.id.mylistview);
		mExpandList.getRefreshableView().setDivider(null);
		mExpandList.getRefreshableView().setSelector(android.R.color.transparent);

		mExpandList.setOnRefreshListener(this);
		// Both directions start enabled; the handler narrows this to pull-down once a short page
		// arrives.
		mExpandList.setMode(PullToRefreshBase.Mode.BOTH);
		mExpandList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mExpandList.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中");
		mExpandList.getLoadingLayoutProxy(false, true).setReleaseLabel("下拉刷新");
		adapter = new MyOrderAdapter(context, list);

		mExpandList.setAdapter(adapter);
		mExpandList.setOnItemClickListener(itemclicklistener);
		dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
				getResources().getString(R.string.message_info), true);
		initView();
		initData();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		request.getResult(params, AppConfig.URL_GETORDERS, AppConfig.HANDLER_GETORDER_RESULT);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The list is cleared before the request, so page 1 replaces the old rows instead of being
		// appended.
		list.clear();
		params.pageNo = 1;
		request.getResult(params, AppConfig.URL_GETORDERS, AppConfig.HANDLER_GETORDER_RESULT);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is advanced before the reply arrives; the handler steps it back if the reply
		// fails.
		params.pageNo = params.pageNo + 1;
		request.getResult(params, AppConfig.URL_GETORDERS, AppConfig.HANDLER_GETORDER_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any return from the details page reloads from page 1, whatever its result code.
		case INFORESULT:
			dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
					getResources().getString(R.string.message_info), true);
			list.clear();
			params.pageNo = 1;
			request.getResult(params, AppConfig.URL_GETORDERS, AppConfig.HANDLER_GETORDER_RESULT);

			break;

		}
	}

	/**
	 * 处理异步消息
	 */
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_GETORDER_RESULT:
				if (msg.obj != null) {
					baseapi = orderparser.getOrders(CharUtils.ConvertString(msg.obj));
					if (baseapi.ResultOK()) {
						// A page shorter than pageSize is treated as the last one. For example,
						// with 4 items against a pageSize of 10, the items are added and pull-up
						// is disabled; an empty page adds nothing but still disables it.
						if (baseapi.getResultData().size() < params.pageSize) {
							if (baseapi.getResultData().size() > 0) {
								list.addAll(baseapi.getResultData());
							}
							adapter.notifyDataSetChanged();
							mExpandList.onRefreshComplete();
							mExpandList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						} else {
							list.addAll(baseapi.getResultData());
							mExpandList.setMode(PullToRefreshBase.Mode.BOTH);
							adapter.notifyDataSetChanged();
							mExpandList.onRefreshComplete();
						}
					} else if (baseapi.getCode() == AppConfig.HTTP_ERROR_USER) {
						autoReLogin();
					} else if (params.pageNo > 1) {
						params.pageNo--;
					}
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error), 1);
				if (params.pageNo > 1) {
					params.pageNo--;
				}
				break;
			}
			// This runs after every message, so the refresh indicator and the dialog close for any
			// reply code.
			mExpandList.onRefreshComplete();
			dialoghelper.DismissProgress();
		}
	};
	/**
	 * 去订单详情
	 */
	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The inherited intent field is replaced for each tap.
			intent = new Intent(context, OrderInfoActivity.class);

			// The row id is used as the index into list, and the order's vendName and coNum are
			// passed to the details page.
			intent.putExtra("vendname", list.get((int) id).vendName);
			intent.putExtra("id", list.get((int) id).coNum);
			startActivityForResult(intent, INFORESULT);

		}
	};

}
