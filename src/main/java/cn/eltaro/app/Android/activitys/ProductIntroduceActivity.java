/*
 * Shows a product's description in a WebView. initData reads the item id from the launching Intent
 * and sends a request; the handler listener parses the reply into a string map and renders its
 * "detailDesc" and "detailInstru" fragments inside a fixed HTML wrapper. A progress dialog opened
 * in initView is closed either by the handler or when the page reports 100% loaded. onCreate calls
 * initData before initView, so the request is sent before the WebView is looked up and its clients
 * are set.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.ProductIntroduceParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;

import java.util.Map;

/**
 * 商品介绍
 * 
 */
public class ProductIntroduceActivity extends BaseActivity{

	private WebView webview;
	private BaseAPI<Map<String, String>> baseapi;
	private ProductIntroduceParser parser;

	/**
	 * Wraps the server fragments in a page whose viewport fixes the scale at 1 and disables zoom,
	 * and whose images are stretched to 100% width so they fit the screen.
	 */
	private String htmlheader = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" /> <style> body{margin:20; } img{width:100%; } </style> </head>  <body>";
	private String htmlfooter = "</body> </html>";
	
	private String itemId;
	private static final String ITEMID = "itemid";
	
	// 数据接收
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				// A null payload skips rendering but still falls through to dismiss the dialog.
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					BaseApplication.get().log.d(String.valueOf(msg.obj));
					baseapi = parser.getProductIntroduce(result);
					if (baseapi.getCode() == AppConfig.HTTP_SUCCESS) {
						StringBuffer sb = new StringBuffer();
						// Description and instructions are joined with one line break; a missing
						// key gives null from the map, which StringBuffer appends as the text
						// "null".
						sb.append(htmlheader).append(baseapi.getResultData().get("detailDesc")).append("<br>").append(baseapi.getResultData().get("detailInstru"))
								.append(htmlfooter);
						webview.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
						WebSettings webSettings = webview.getSettings();
						webSettings.setDefaultTextEncodingName("UTF-8");
					} else {
						CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
					}
				}
				dialoghelper.DismissProgress();
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(context.getResources().getString(R.string.service_error), 1);
				dialoghelper.DismissProgress();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("商品介绍");
		initData();
		initView();
	}

	@Override
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
		dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title), getResources().getString(R.string.message_info), true);
		webview.setWebChromeClient(new WebChromeClient() {
			// Closes the dialog once the page finishes loading, in addition to the dismiss in the
			// handler.
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					dialoghelper.DismissProgress();
				}
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each clicked link in this same WebView and returns true, so the URL is not
				// handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
	}

	@Override
	public void initData() {
		// 页面接收
		itemId = getIntent().getStringExtra(ITEMID);
		// 数据接收
		handlerhelper.setOnHandlerListener(handlerlistener);
		// 初始化解析器
		parser = new ProductIntroduceParser();
		// 数据请求
		RequestParams params = new RequestParams();
		params.itemId = itemId;
		request.getResult(params, AppConfig.URL_PRODUCTINTRODUCE, AppConfig.HANDLER_NET);
	}
	
	/**
	 * Parameters passed to request.getResult: the item id plus the screen width from AppConfig.
	 */
	class RequestParams {
		String itemId;
		String deviceWidth = AppConfig.SCREEN_WIDTH;
	}
}
