/*
 * Opens a web page inside the app. The header shows the intent extra "title", its back button
 * finishes the screen, and the WebView loads the extra "url".
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.widgets.HeaderView;

/**
 * 网页浏览：以 extra "title" 为标题显示 extra "url" 的网页
 */
public class WebBrowser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser);
		HeaderView headerview = (HeaderView) findViewById(R.id.headerview);
		headerview.setActivityTitle(getIntent().getStringExtra("title"));
		// The back button only closes this screen; it does not step back through the WebView's
		// page history.
		headerview.setOnbakClickListener(new HeaderView.bakClickListener() {
			@Override
			public void onbakClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
