/*
 * Lists recent sales records for one item, page by page. Each request sends the item id and
 * currentPage; the handler listener parses the reply, appends its rows to the shared datas list,
 * shows total and monthly sale counts, and advances currentPage. The first successful page creates
 * the adapter over datas and registers this activity for pull-to-refresh, while later pages only
 * notify the adapter. onRefresh requests the next page, and paging stops once a page returns fewer
 * than 20 rows.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.ProductSalesRecordAdapter;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.ProductSalesRecord_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.ProductSaleParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近成交记录
 * 
 */
public class ProductSaleRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String ITEMID = "itemid";
	@ViewUtils.BindView(id = R.id.recordrefreshlistview)
	private PullToRefreshListView plv;
	// 解析类
	private ProductSaleParser parser;
	private BaseAPI<BaseApiData<ProductSalesRecord_Model>> baseapi;
	private List<ProductSalesRecord_Model> datas;
	private Map<String, Object> map;
	// 数据适配器
	private ProductSalesRecordAdapter adapter;
	// 当前页
	private int currentPage = 1;
	private DialogHelper dialog;
	@ViewUtils.BindView(id = R.id.pdrecord_ordercounttxt)
	private TextView saleCount;
	@ViewUtils.BindView(id = R.id.pdrecord_monthcounttxt)
	private TextView monthCount;

	private String itemId;

	// 数据处理
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					BaseApplication.get().log.d(String.valueOf(msg.obj));
					baseapi = parser.getResult(result);
					if (baseapi.getCode() == AppConfig.HTTP_SUCCESS) {
						map = baseapi.getResultData().getMap();
						// Rows are appended, never replaced, so the list grows page by page; the
						// adapter built on page 1 holds this same list object.
						datas.addAll(baseapi.getResultData().getList());
						// 销售量统计计算
						saleCount.setText(map.get("saleSum").toString().substring(0, map.get("saleSum").toString().indexOf(".")));
						monthCount.setText(map.get("saleMonth").toString().substring(0, map.get("saleMonth").toString().indexOf(".")));
						// The refresh listener is attached only after the first page loads, so no
						// paging request can start before the adapter exists.
						if (currentPage == 1) {
							adapter = new ProductSalesRecordAdapter(context, datas);
							plv.setAdapter(adapter);
							plv.setOnRefreshListener(ProductSaleRecordActivity.this);
						} else {
							adapter.notifyDataSetChanged();
							plv.onRefreshComplete();
						}

						// A short page, e.g. 13 rows against the page size of 20, means no more
						// data, so pulling is turned off.
						if (baseapi.getResultData().getList().size() < 20)
							plv.setMode(PullToRefreshBase.Mode.DISABLED);
						currentPage++;
					}
				}
				// Runs for every HANDLER_NET message, including null payloads and non-success
				// codes, so the refresh indicator and dialog close in each of those cases.
				plv.onRefreshComplete();
				dialog.DismissProgress();
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(context.getResources().getString(R.string.service_error), 1);
				plv.onRefreshComplete();
				dialog.DismissProgress();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productsalesrecord);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("最近成交记录");
		initView();
		initData();
	}

	@Override
	public void initView() {
		// 注解处理
		ViewUtils.initBindView(context);
	}

	@Override
	public void initData() {
		// 页面接收
		itemId = getIntent().getStringExtra(ITEMID);
		// 初始化加载框
		dialog = new DialogHelper(context);
		// 数据处理
		handlerhelper.setOnHandlerListener(handlerlistener);
		parser = new ProductSaleParser();
		datas = new ArrayList<ProductSalesRecord_Model>();

		// 首次进入统一显示loading对话框
		dialog.alertProgressDialog(getResources().getString(R.string.message_title), getResources().getString(R.string.message_info), true);
		getApiData();
	}

	private void getApiData() {
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		params.pageNo = currentPage;
		request.getResult(params, AppConfig.URL_PRODUCTRECORD, AppConfig.HANDLER_NET);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getApiData();
	}

	class RequestParams {
		String itemId;
		int pageNo;
		int pageSize = 20;
    	String deviceWidth = AppConfig.SCREEN_WIDTH;	    	
	}
}
