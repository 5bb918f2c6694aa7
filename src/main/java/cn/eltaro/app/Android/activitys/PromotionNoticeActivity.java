/*
 * Shows the promotion notice. initData sends a request with no parameters; the handler listener
 * parses the reply with the product-introduce parser and loads its "html5" value into the WebView
 * as a complete page, with no wrapper. A user error code triggers autoReLogin, and other failures
 * show a toast. No progress dialog is used, and initData runs before initView sets up the WebView.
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
 * 促销公告
 * 
 */
public class PromotionNoticeActivity extends BaseActivity{

	private WebView webview;
	private BaseAPI<Map<String, String>> baseapi;
	private ProductIntroduceParser parser;

	// 数据接收
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case AppConfig.HANDLER_NET:
				if (msg.obj != null) {
					String result = String.valueOf(msg.obj);
					BaseApplication.get().log.d(String.valueOf(msg.obj));
					baseapi = parser.getProductIntroduce(result);
					if (baseapi.getCode() == AppConfig.HTTP_SUCCESS) {
						// The html5 value is loaded as-is, so its own markup must supply any
						// viewport and styling; with a null base URL, relative links resolve
						// against about:blank.
						webview.loadDataWithBaseURL(null, baseapi.getResultData().get("html5"), "text/html", "UTF-8", null);
						WebSettings webSettings = webview.getSettings();
						webSettings.setDefaultTextEncodingName("UTF-8");
					} else if (baseapi.getCode() == AppConfig.HTTP_ERROR_USER) {
						autoReLogin();
					} else {
						CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
					}
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(context.getResources().getString(R.string.service_error), 1);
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
		headerview.setActivityTitle("促销公告");
		initData();
		initView();
	}

	@Override
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this WebView instead of passing the URL to another
				// app.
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
		// 数据接收
		handlerhelper.setOnHandlerListener(handlerlistener);
		// 初始化解析器
		parser = new ProductIntroduceParser();
		// 数据请求
		request.getResult(null, AppConfig.URL_PROMOTIONNOTICE, AppConfig.HANDLER_NET);
	}	
}
