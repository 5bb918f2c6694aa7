/*
 * Shows a paged list of discounted goods (the request sends actType "05") to logged-in users only.
 * Without a login, it sends the user to LoginActivity first and builds the list only after login
 * succeeds. Pages are fetched through the inherited request object, and each reply comes back
 * through handlerhelper to handlerListener. handlerListener passes the reply to setData2Adapter,
 * which appends the items, builds or refreshes the BargainAdapter and advances pageNum. The
 * adapter's plus/minus, quantity-sheet and add-to-cart callbacks all read and write the same
 * goodsList entries by position. The quantity sheet's result is written back in onActivityResult
 * under request code 1000.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.BargainAdapter;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BargainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewUtils.BindView(id = R.id.noresult_layout) private LinearLayout noresultLayout;
	@ViewUtils.BindView(id = R.id.refreshlistview) private PullToRefreshListView plv;
	private GoodsListParser parser;
	private ShopCartOptionParser cartParser;
	/**
	 * Next page to request; starts at 1 and is raised in setData2Adapter after each successful
	 * response that leaves goodsList non-empty, so an error response repeats the same page on the
	 * next refresh.
	 */
	private int pageNum = 1;
	private BaseAPI<List<GoodsInfo_Model>> baseapi;
	private BaseAPI<Map<String,String>>cartapi;
	private BargainAdapter adapter;
	/**
	 * Holds every loaded item across pages in display order; the adapter is built over this same
	 * list, and the listeners index into it by position.
	 */
	private List<GoodsInfo_Model> goodsList;
	/* 添加购物车成功后消息代码 */
	private static final int HANDLERADDACRT = 10;

	/* 用于登录成功后返回到此页面的标志 */
	private static final int LOGIN_STATUS_REQUEST = 1;
	private static final int LOGOUT_STATUS_REQUEST = 2;
	private static final String ITEMID = "itemid";
	private static final String COMEFROM ="comefrom";
	private static final String BUNDLE_DATA = "bundle";
	/**
	 * Fields form the product-list request built by getApiData; pageSize 10 matches the check in
	 * setData2Adapter that turns paging off when fewer than 10 items arrive.
	 */
	class RequestParams {
		String deviceWidth = AppConfig.SCREEN_WIDTH;
		int pageNo;
		int pageSize = 10;
		String actType="05";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bargainactivity);
		context = this;
		super.setHeaderView();
		headerview.getbakBtn().setVisibility(View.VISIBLE);
		headerview.setActivityTitle("特价专区");
		// Without a login the list is not built here; initView and initData run later from
		// onActivityResult if the login screen returns result code 1, otherwise the activity
		// finishes.
		if (!BaseApplication.get().getLoginStatus()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN_STATUS_REQUEST);
		} else {
			initView();
			initData();
		}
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
		handlerhelper.setOnHandlerListener(handlerListener);
		parser = new GoodsListParser();
		cartParser = new ShopCartOptionParser();
		goodsList = new ArrayList<GoodsInfo_Model>();
		plv.setOnItemClickListener(new itemClickListener());
		plv.setOnRefreshListener(this);
		// This non-cancelable progress dialog is closed by handlerListener when the HANDLER_NET or
		// HANDLER_NET_ERROR message arrives.
		dialoghelper.alertProgressDialog(getResources().getString(
						R.string.message_title), getResources().getString(
						R.string.message_info), false);
		getApiData();
	}

	/**
	 * 获取商品信息
	 */
	private void getApiData() {
		// Each call builds fresh params with the current pageNum; the reply is delivered as a
		// HANDLER_NET message to handlerListener.
		RequestParams params = new RequestParams();
		params.pageNo = pageNum;
		request.getResult(params,
				AppConfig.URL_PRODUCTLIST, AppConfig.HANDLER_NET);

	}

	/**
	 * 设置数据到适配器
	 */
	private void setData2Adapter(String result) {
		baseapi = parser.getGoodsList(result);
		switch (baseapi.getCode()) {
		case AppConfig.HTTP_SUCCESS:
			// Each new item starts with productSum equal to its sale multiple, so the default cart
			// quantity is one multiple, e.g. saleMutl 6 gives 6.
			for(int i=0;i<baseapi.getResultData().size();i++){
				baseapi.getResultData().get(i).setProductSum(baseapi.getResultData().get(i).getSaleMutl());
			}
			goodsList.addAll( baseapi.getResultData());
			// 是否显示无结果分支布局
			if (goodsList.size() == 0) {
				noresultLayout.setVisibility(View.VISIBLE);
				plv.setVisibility(View.GONE);
			} else {
				noresultLayout.setVisibility(View.GONE);
				plv.setVisibility(View.VISIBLE);
				// 是否需要重新定义适配器
				if (pageNum == 1) {
					adapter = new BargainAdapter(context,
							goodsList,numberchangelistener,inputNumListener,addShopcartListener);
					plv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					plv.onRefreshComplete();
				}
				// A page shorter than pageSize 10 is taken as the last one and pull-to-refresh is
				// switched off, e.g. 7 items on page 3 stops further loads.
				if (baseapi.getResultData().size() < 10) {
					plv.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				pageNum++;
			}
			break;
		// All three error codes show the same data-error toast and leave pageNum and the list
		// unchanged.
		case AppConfig.HTTP_ERROR_USER:
			CustomToast(
					context.getResources().getString(
							R.string.network_dataerror), 1);
			break;
		case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
			CustomToast(
					context.getResources().getString(
							R.string.network_dataerror), 1);
			break;
		case AppConfig.HTTP_EXCEPTION_ERROR:
			CustomToast(
					context.getResources().getString(
							R.string.network_dataerror), 1);
			break;
		}
	}

	class itemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifts the clicked position down by one to get the goodsList index; only items whose
			// isUsed is "1" open ProductInfoActivity, with comefrom 0 and the item id.
			position = position - 1;
			if (goodsList.get(position).getIsUsed().equals("1")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt(COMEFROM, 0);
				bundle.putString(ITEMID,
						goodsList.get(position).getItemId());
				intent.putExtra("bundle", bundle);
				intent.setClass(BargainActivity.this, ProductInfoActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_STATUS_REQUEST:
			if (resultCode == 1) {
				BaseApplication.get().setLoginStatus(true);
				CustomToast("登录成功", 1);
				initView();
				initData();
			} else {
				finish();
			}
			break;
		case LOGOUT_STATUS_REQUEST:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		// Reply from InputNumSheetActivity started by inputNumListener; the bundle carries the
		// goodsList index back under the ITEMID key and the chosen quantity under "resultnum",
		// which replaces that item's productSum.
		case 1000:
			if (resultCode == 1) {
				Bundle bundle = data.getBundleExtra(BUNDLE_DATA);
				int position = bundle
						.getInt(ITEMID);
				int resultNum = bundle
						.getInt("resultnum");
				goodsList.get(position).setProductSum(
						resultNum);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/*
	 * 购物车加减按钮数量控制
	 */
	private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() {
		@Override
		public void onNumberReduce(View v, int position, Object item, EditText t) {
				// Lowers the quantity by one sale multiple only when the result stays at least one
				// multiple, e.g. with saleMutl 6, "18" becomes 12 but "6" stays 6; an empty field
				// gives 0.
				int num = 0;
				if (!t.getText().toString().equals("")) {
					num = Integer.parseInt(t.getText().toString());
					if (num > goodsList.get(position).getSaleMutl()) {
						num = num - goodsList.get(position).getSaleMutl();
					}
				}
				goodsList.get(position).setProductSum(num);
				t.setText("" + num);
		}

		@Override
		public void onNumberPlass(View v, int position, Object item,EditText t) {
			// Raises the quantity by one sale multiple unless that would exceed the stock from
			// getWhse, e.g. with saleMutl 6 and whse 20, "12" becomes 18 but "18" stays 18; an
			// empty field gives 0.
			int num = 0;
			if (!t.getText().toString().equals("")) {
				num = Integer.parseInt(t.getText().toString());
				num = num + goodsList.get(position).getSaleMutl();
				if (num > goodsList.get(position).getWhse()) {
					num = num - goodsList.get(position).getSaleMutl();
				}
			}
			goodsList.get(position).setProductSum(num);
			t.setText("" + num);
		}

		@Override
		public void onNumberChange(View v, CharSequence s, int start,
				int count, int before, int after, Editable e, int status) {
			switch(status){
			}
		}
	};
	private View.OnClickListener inputNumListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The clicked view's tag holds the goodsList index. The item's prices, stock, limits
			// and image are copied into a bundle for the quantity sheet, and a productSum of 0 is
			// sent as one sale multiple.
			int itemId = (Integer) v.getTag();
			Boolean isact=false;
			if(goodsList.get(itemId).getIsAct().equals("1")){
				isact=true;
			}else{
				isact=false;
			}
			Bundle bundle = new Bundle();
			bundle.putInt(ITEMID, itemId);
			bundle.putString("title", goodsList.get(itemId).getItemTitle());
			bundle.putDouble("price",goodsList.get(itemId).getPrice());
			bundle.putDouble("mprice", goodsList.get(itemId)
					.getmPrice());
			bundle.putString("standed", goodsList.get(itemId).getStandard());
			if (goodsList.get(itemId).getProductSum() == 0) {
				bundle.putInt("currentnum", goodsList.get(itemId)
						.getSaleMutl());
			} else {
				bundle.putInt("currentnum", goodsList.get(itemId)
						.getProductSum());
			}
			bundle.putBoolean("isact",isact);
			bundle.putDouble("actprice", goodsList.get(itemId).getActPrice());
			bundle.putInt("actwhse", goodsList.get(itemId).getActWhse());
			bundle.putInt("limitnum", goodsList.get(itemId).getLimitQty());
			bundle.putInt("salemutl", goodsList.get(itemId).getSaleMutl());
			bundle.putInt("salewhse", goodsList.get(itemId).getWhse());
			bundle.putString("productimgurl", goodsList.get(itemId).getImgUrl());
			// Reuses the inherited intent field, so any extras or class set on it earlier stay
			// until overwritten.
			intent.putExtra(BUNDLE_DATA, bundle);
				intent.setClass(context,
						InputNumSheetActivity.class);
				startActivityForResult(intent,
						1000);
		}
	};

	/**
	 * Body of the add-to-cart request, whose reply arrives under message code HANDLERADDACRT.
	 */
	class AddShopCartParams {
		String itemId;
		String skuId;
		String deviceWidth = AppConfig.SCREEN_WIDTH;
		int qty;
	}
	// 加入购物车
	private View.OnClickListener addShopcartListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = ((MyImageButton) v).getIndex();
			// When one sale multiple already exceeds stock, a toast is shown instead of sending a
			// request; otherwise the item's current productSum is sent as the quantity.
			if (goodsList.get(position).getSaleMutl() > goodsList
					.get(position).getWhse()) {
				CustomToast(context.getResources().getString(
						R.string.shopcart_error), 2);
			} else {
				AddShopCartParams params = new AddShopCartParams();
				params.itemId = goodsList.get(position).getItemId();
				params.skuId = goodsList.get(position).getSkuId();
				params.qty = goodsList.get(position).getProductSum();
				dialoghelper.alertProgressDialog(getResources().getString(
						R.string.message_title), getResources().getString(
						R.string.message_info), true);
				request.getResult(params,
						AppConfig.URL_ADDSHOPPINGCART,
						HANDLERADDACRT);
			}
		}
	};

	private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			// Both network outcomes end the refresh spinner and close the dialog, whether or not a
			// body arrived.
			case AppConfig.HANDLER_NET:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					setData2Adapter(result);
				}
				plv.onRefreshComplete();
				dialoghelper.DismissProgress();
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast("网络异常", 1);
				plv.onRefreshComplete();
				dialoghelper.DismissProgress();
				break;
			// On success the server's "qtySum" string is parsed and stored as the app-wide cart
			// count; any other code shows the parser's error message.
			case HANDLERADDACRT:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					cartapi = cartParser.getShopCartSum(result);
					switch (cartapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						CustomToast("加入购物车成功", 2);
						int shopcartSum = Integer.valueOf(cartapi
								.getResultData().get("qtySum"));
						BaseApplication.get().setShopCartSum(shopcartSum);
						break;
					default:
						CustomToast(cartapi.ErrorMsg(),
								2);
						break;
					}
				}
				dialoghelper.DismissProgress();
				break;
			}
		}
	};

	/**
	 * 上拉刷新或下拉加载
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions load the next page; nothing resets pageNum or clears goodsList, so
		// the list only grows.
		getApiData();
	}
}
