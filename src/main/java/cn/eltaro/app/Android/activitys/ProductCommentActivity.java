/*
 * Shows the comments for the item id passed in the "itemid" extra, loading 20 per page and
 * appending each new page when the user pulls the list. getApiData sends itemId and currentPage
 * through request. The reply reaches handlerlistener as HANDLER_NET, which appends to datas,
 * updates the comment count, creates the adapter for the first page or notifies it for later ones,
 * then advances currentPage. A page with fewer than 20 entries disables pulling. An
 * HTTP_ERROR_USER code triggers autoReLogin.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.ProductCommentAddapter;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.ProductComment_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.ProductCommentParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String ITEMID = "itemid";
	/**
	 * The next page to request. It advances only after a successful reply, so a failed or error
	 * reply retries the same page.
	 */
	private int currentPage = 1;// 第几页
	// 评论数
	@ViewUtils.BindView(id = R.id.pdcomment_commentcounttxt)
	private TextView commentCount;
	// 评论列表
	@ViewUtils.BindView(id = R.id.commentrefreshlistview)
	private PullToRefreshListView plv;// PullToRefreshListView
	private ProductCommentAddapter adapter;// Adapter适配器
	private ProductCommentParser parser;
	private List<ProductComment_Model> datas;
	private BaseAPI<BaseApiData<ProductComment_Model>> baseapi;
	/**
	 * The reply's summary map; commSum is read from it.
	 */
	private Map<String, Object> map;
	private String itemId;
	private DialogHelper dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productcommentactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("商品评价");// 设置Header头
		initView();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);
	}

	@Override
	public void initData() {
		itemId = getIntent().getStringExtra(ITEMID);
		dialog = new DialogHelper(context);
		handlerhelper.setOnHandlerListener(handlerlistener);
		parser = new ProductCommentParser();
		// A re-login runs initData again: the list the adapter shows is kept.
		if (datas == null)
			datas = new ArrayList<ProductComment_Model>();
		dialog.alertProgressDialog(getResources().getString(
				R.string.message_title), getResources().getString(
				R.string.message_info), true);
		getApiData();

	}

	private void getApiData() {
		// This is the inner RequestParams class, not the loopj one: a plain holder passed to
		// request with the item, page, page size and screen width.
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		params.pageNo = currentPage;
		request.getResult(params, AppConfig.URL_PRODUCTCOMMENT, AppConfig.HANDLER_NET);
	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					baseapi = parser.getProductComment(result);
					if (baseapi.getCode() == AppConfig.HTTP_SUCCESS) {
						map = baseapi.getResultData().getMap();
						BaseApplication.get().log.d(map.toString());
						// Each page is appended to the same list the adapter was built on, so
						// notifyDataSetChanged shows it.
						datas.addAll(baseapi.getResultData().getList());
						// The count arrives as a decimal text and is cut at the first dot, so
						// "12.0" is shown as "12".
						commentCount.setText(map.get("commSum").toString()
								.substring(
										0,
										map.get("commSum").toString()
												.indexOf(".")));
						// Only the first page creates the adapter and attaches the refresh
						// listener, so pulling works only after page 1 has loaded.
						if (currentPage == 1) {
							adapter = new ProductCommentAddapter(context, datas);
							plv.setAdapter(adapter);
							plv.setOnRefreshListener(ProductCommentActivity.this);
						} else {
							adapter.notifyDataSetChanged();
							plv.onRefreshComplete();
						}
						// 20 matches pageSize in RequestParams. A full page of 20 keeps pulling
						// enabled; a page of 7 means no more pages and turns it off.
						if (baseapi.getResultData().getList().size() < 20) {
							plv.setMode(PullToRefreshBase.Mode.DISABLED);
						}
						currentPage++;
					} else if (baseapi.getCode() == AppConfig.HTTP_ERROR_USER) {
						autoReLogin();
					}else {
						CustomToast(
								context.getResources().getString(R.string.network_dataerror),
								1);
					}
				}
				// Also runs when the reply object is null, so the spinner and the refresh
				// indicator always stop.
				plv.onRefreshComplete();
				dialog.DismissProgress();
				break;

			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error),
						1);
				plv.onRefreshComplete();
				dialog.DismissProgress();

				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next page, since currentPage was already advanced after the last success.
		getApiData();
	}

	/* Inner Class */
	class RequestParams {
		String itemId;
		int pageNo;
		/**
		 * The page size sent to the server. The last-page check in handlerlistener compares
		 * against the same 20.
		 */
		int pageSize = 20;
		String deviceWidth = AppConfig.SCREEN_WIDTH;
	}
}
