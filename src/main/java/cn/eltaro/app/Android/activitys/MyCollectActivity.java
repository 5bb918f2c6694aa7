/*
 * Shows the user's favorites as a paged pull-to-refresh list, lets the user step each item's
 * quantity by its sale multiple and adds items to the shopping cart. Requests go out through
 * request.getResult with a reply code, and handlerListener routes the replies: list pages go to
 * setData2Adapter and cart replies update the app-wide cart total. goodsList is shared by position
 * among the adapter, the quantity listeners, the quantity sheet's result and the item click
 * handler. pageNum starts at 1 and moves forward only after a successful page.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.KuaicaiAdapter;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Reply code for add-to-cart requests; sendMessage switches on it to tell cart replies apart
	 * from list pages.
	 */
	private static final int HANDLERADDACRT = 10;
	private DialogHelper dialog;
	private KuaicaiAdapter adapter;
	private BaseAPI<List<GoodsInfo_Model>> baseapi;
	private BaseAPI<Map<String, String>> cartapi;
	private GoodsListParser parser;
	private ShopCartOptionParser cartParser;
	private List<GoodsInfo_Model> goodsList;
	@ViewUtils.BindView(id = R.id.refreshlistview)
	private PullToRefreshListView plv;   //上下拉刷新listview
	private static final String BUNDLE_DATA = "bundle";
	private static final String ITEMID = "itemid";
	/**
	 * Next page to fetch. A value of 1 makes setData2Adapter build the adapter, and any later
	 * value only refreshes it.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectactivity);
		// context has to be set before initView and initData, since both use it.
		context = this;
		super.setHeaderView();
		headerview.getbakBtn().setVisibility(View.VISIBLE);
		headerview.setActivityTitle("我的收藏");
		// initView fills plv through ViewUtils, so it must run before initData attaches listeners
		// to plv.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);
	}

	@Override
	public void initData() {
		dialog = new DialogHelper(context);
		// The listener is registered before the first request so that the first reply is handled.
		handlerhelper.setOnHandlerListener(handlerListener);
		parser = new GoodsListParser();
		cartParser = new ShopCartOptionParser();
		goodsList = new ArrayList<GoodsInfo_Model>();
		plv.setOnItemClickListener(new itemClickListener());
		plv.setOnRefreshListener(this);
		
		// This dialog is closed by handlerListener whatever the reply is.
		dialog.alertProgressDialog(getResources().getString(R.string.message_title),
				getResources().getString(R.string.message_info), false);
		getApiData();
	}

	private void getApiData() {
		// 实例化请求参数
		RequestParams params = new RequestParams();
		// pageNum is not advanced here, so a failed request asks for the same page again on the
		// next pull.
		params.pageNo = pageNum;
		request.getResult(params, AppConfig.URL_MYCOLLECT, AppConfig.HANDLER_NET);
	}

	private void setData2Adapter(String result) {
		baseapi = parser.getGoodsList(result);
		switch (baseapi.getCode()) {
		case AppConfig.HTTP_SUCCESS:
			// Each new item's displayed quantity starts at one sale multiple, and that is the
			// amount the cart button sends by default.
			for(int i=0;i<baseapi.getResultData().size();i++){
				baseapi.getResultData().get(i)
						.setProductSum(baseapi.getResultData().get(i).getSaleMutl());
			}
			// Pages are appended and goodsList is never cleared, so a pull adds items rather than
			// reloading.
			goodsList.addAll(baseapi.getResultData());
			// 适配器创建
			if (pageNum == 1) {
				adapter = new KuaicaiAdapter(context, goodsList, numberchangelistener,
						inputNumListener, addShopcartListener);
				plv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				plv.onRefreshComplete();
			}
			// A page shorter than pageSize (10) is taken as the last one, and all pulling is
			// turned off. For example, a page of 7 items stops further loads.
			if(baseapi.getResultData().size()<10){
				plv.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// pageNum advances only on success; the error cases leave it unchanged.
			pageNum++;
			break;
		case AppConfig.HTTP_ERROR_USER:
			autoReLogin();
			break;
		case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
			CustomToast(context.getResources().getString(R.string.network_dataerror),Toast.LENGTH_LONG);
			break;
		case AppConfig.HTTP_EXCEPTION_ERROR:
			CustomToast(context.getResources().getString(R.string.network_dataerror),Toast.LENGTH_LONG);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1000 is the request code used by inputNumListener. A result code of 1 carries back the
		// chosen quantity and the row position stored under "itemid".
		case 1000:
			if (resultCode == 1) {
				Bundle bundle = data.getBundleExtra("bundle");
				int position = bundle.getInt("itemid");
				int resultNum = bundle.getInt("resultnum");//初始化当前的加入购物车的数量
				goodsList.get(position).setProductSum(resultNum);
				// The adapter is refreshed so the row shows the quantity chosen on the sheet.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 加入购物车监听事件
	 */
	private View.OnClickListener addShopcartListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index;
			// The adapter's cart buttons are assumed to be MyImageButtons that carry their row
			// index.
			MyImageButton btn = (MyImageButton) v;
			index = btn.getIndex();
			// An item whose isUsed is "0" is refused, the same rule the item click applies.
			if (goodsList.get(index).getIsUsed().equals("0")) {
				CustomToast(context.getResources().getString(R.string.shopcart_used_error),
						2);
			} else if (goodsList.get(index).getSaleMutl() > goodsList.get(index).getWhse()) {
				CustomToast(context.getResources().getString(R.string.shopcart_error),
						2);
			} else {
				// The request sends the item id, the sku and the displayed quantity. Its reply
				// comes back under HANDLERADDACRT.
				AddShopCartParams params = new AddShopCartParams();
				params.itemId = goodsList.get(index).getItemId();
				params.skuId = goodsList.get(index).getSkuId();
				// 加入购物车数量为当前显示的数量
				params.qty = goodsList.get(index).getProductSum();
				// 弹窗提示加入到购物车
				dialog.alertProgressDialog(getResources().getString(R.string.message_title),
						getResources().getString(R.string.message_info), true);
				// 商品加入购物车接口
				request.getResult(params, AppConfig.URL_ADDSHOPPINGCART, HANDLERADDACRT);
			}
		}
	};
	
	/**
	 * 输入框商品数量改变监听事件
	 */
	private View.OnClickListener inputNumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag holds the row's position in goodsList.
			int itemId = (Integer) v.getTag();
			boolean isAct;//是否活动商品
			// Only "1" marks an activity item; any other value counts as a normal one.
			if (goodsList.get(itemId).getIsAct().equals("1")) {
				isAct = true;
			} else {
				isAct = false;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("itemid", itemId);
			bundle.putString("title", goodsList.get(itemId).getItemTitle());
			bundle.putDouble("price", goodsList.get(itemId).getPrice());
			bundle.putDouble("mprice", goodsList.get(itemId).getmPrice());
			bundle.putString("standed", goodsList.get(itemId).getStandard());
			// When no quantity has been chosen yet (0), the sheet opens at one sale multiple.
			if (goodsList.get(itemId).getProductSum() == 0)
				bundle.putInt("currentnum", goodsList.get(itemId).getSaleMutl());
			else
				bundle.putInt("currentnum", goodsList.get(itemId).getProductSum());
			bundle.putBoolean("isact", isAct);
			bundle.putDouble("actprice", goodsList.get(itemId).getActPrice());//活动商品使用的单价
			bundle.putInt("actwhse", goodsList.get(itemId).getActWhse());//活动限量
			bundle.putInt("limitnum", goodsList.get(itemId).getLimitQty());//限购数量
			bundle.putInt("salemutl", goodsList.get(itemId).getSaleMutl());//定制数量
			bundle.putInt("salewhse", goodsList.get(itemId).getWhse());//可用库存
			bundle.putString("productimgurl", goodsList.get(itemId).getImgUrl());
			// intent is the inherited shared field; it is reused here instead of being created
			// anew.
			intent.putExtra(BUNDLE_DATA, bundle);
			intent.setClass(context, InputNumSheetActivity.class);
			startActivityForResult(intent, 1000);
		}
	};
	/**
	 * 数量改变监听事件
	 */
	private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() {

		@Override
		public void onNumberReduce(View v, int position, Object data, EditText t) {
			// Empty text becomes 0. Otherwise one multiple is removed only while the quantity is
			// above it. With a multiple of 5, 10 becomes 5, while 5 or 3 stays as it is.
			int num = 0;
			if (!t.getText().toString().equals("")) {
				num = Integer.parseInt(t.getText().toString());
				if (num > goodsList.get(position).getSaleMutl()) {
					num -= goodsList.get(position).getSaleMutl();
				}
			}
			goodsList.get(position).setProductSum(num);
			t.setText(num+"");
		}

		@Override
		public void onNumberPlass(View v, int position, Object data, EditText t) {
			// One multiple is added and then taken back if the result passes the stock. With a
			// multiple of 5 and stock 12, 5 becomes 10, but 10 stays 10 because 15 is over stock.
			// Empty text gives 0.
			int num = 0;
			if (!t.getText().toString().equals("")) {
				num = Integer.parseInt(t.getText().toString());
				num += goodsList.get(position).getSaleMutl();
				// 超过可用库存时撤回本次增加
				if (num > goodsList.get(position).getWhse()) {
					num -= goodsList.get(position).getSaleMutl();
				}
			}
			goodsList.get(position).setProductSum(num);
			t.setText(num+"");
		}

		@Override
		public void onNumberChange(View v, CharSequence s, int start, int count, int before,
				int after, Editable e, int status) {
			// Every status falls to default, so typed changes are not written into goodsList; only
			// the buttons and the sheet update it.
			switch (status) {
			default:
				break;
			}
		}

	};

	/**
	 * 上下拉刷新listview
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh asks for pageNum, which is the next page, so pulling adds to the list rather
		// than reloading it.
		getApiData();
	}

	/**
	 * 跳转到商品详情页
	 *
	 */
	class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int index, long id) {
			// The row id, not the list index, is used as the goodsList position, so this depends
			// on the adapter's getItemId returning that index.
			int position = (int) id;
			// Only "1" opens the details page; any other value shows the unavailable toast.
			if (goodsList.get(position).getIsUsed().equals("1")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(ITEMID, goodsList.get(position).getItemId());
				intent.putExtra(BUNDLE_DATA, bundle);
				intent.setClass(MyCollectActivity.this, ProductInfoActivity.class);
				startActivity(intent);
			} else {
				CustomToast(context.getResources().getString(R.string.shopcart_used_error),
						2);
			}
		}
	}

	/**
	 * 加入购物车参数
	 *
	 */
	class AddShopCartParams {
		String deviceWidth = AppConfig.SCREEN_WIDTH;
		String itemId;//商品id
		String skuId;//sku
		int qty;//数量

		public AddShopCartParams() {

		}
	}

	/**
	 * 请求参数
	 *
	 */
	class RequestParams {
		String deviceWidth = AppConfig.SCREEN_WIDTH;
		int pageNo;
		/**
		 * This page size matches the fewer-than-10 last-page check in setData2Adapter.
		 */
		int pageSize = 10;

		public RequestParams() {

		}
	}

	/**
	 * 消息处理
	 */
	private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				// A null reply skips parsing but still ends the refresh and closes the dialog.
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					setData2Adapter(result);
				}
				plv.onRefreshComplete();
				dialog.DismissProgress();
				break;
			case HANDLERADDACRT:// 加入购物车
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					cartapi = cartParser.getShopCartSum(result);
					switch (cartapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						CustomToast("加入购物车成功", 2);
						Map<String, String> map = cartapi.getResultData();
						// The qtySum string is parsed to an int and stored in BaseApplication as
						// the app-wide cart total.
						int shopcartSum = Integer.valueOf(map.get("qtySum"));
						BaseApplication.get().setShopCartSum(shopcartSum);
						break;
					default:
						CustomToast(cartapi.ErrorMsg(), 2);
						break;
					}
				}
				dialog.DismissProgress();
				break;
			case AppConfig.HANDLER_NET_ERROR:
				// A network failure only shows a toast and closes the dialog; pageNum was not
				// advanced, so a retry fetches the same page.
				CustomToast(getResources().getString(R.string.service_error), 1);
				dialog.DismissProgress();
				break;
			}
		}
	};
}
