/*
 * Shows customer-service contacts. initView binds the fields and hides the mobile and contact
 * rows. btn_Click either opens one of two chat URIs or opens the dialer with the number shown in
 * servicephone. Each launch is wrapped in try/catch, so a device with no app for the intent shows
 * a toast instead of crashing.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.ViewUtils;

public class CustomerServiceActivity extends BaseActivity {
	@ViewUtils.BindView(id = R.id.qqservice1)
	private TextView qqserviceviewone;
	@ViewUtils.BindView(id = R.id.qqservice2)
	private TextView qqserviceviewtwo;
	@ViewUtils.BindView(id = R.id.email)
	private TextView emailview;
	@ViewUtils.BindView(id = R.id.contacts)
	private TextView contactsview;
	@ViewUtils.BindView(id = R.id.telphone)
	private TextView telphone;
	@ViewUtils.BindView(id = R.id.callaction)
	private LinearLayout callactionlayout;
	@ViewUtils.BindView(id = R.id.servicephone)
	private TextView servicephone;
	@ViewUtils.BindView(id = R.id.mobilelaout)
	private LinearLayout mobilelayout;
	@ViewUtils.BindView(id = R.id.contactlaout)
	private LinearLayout contactlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerserviceactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("联系客服");
		initView();
		initData();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// Binding must come before the visibility calls, because the layout fields are null until
		// then.
		ViewUtils.initBindView(context);
		mobilelayout.setVisibility(View.GONE);
		contactlayout.setVisibility(View.GONE);
	}

	public void btn_Click(View v) {
		switch (v.getId()) {
			case R.id.qqservice1:
				try {
					// When no installed app handles this scheme, startActivity throws and the
					// catch shows the install prompt.
					String url1 = "mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
				} catch (Exception e) {
					CustomToast("请安装手机版QQ", 1);
				}
				break;
			case R.id.qqservice2:
				try {
					String url2 = "mqqwpa://im/chat?chat_type=wpa&uin=10000002&version=1";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
				} catch (Exception e) {
					CustomToast("请安装手机版QQ", 1);
				}
				break;
			case R.id.callaction:
				try {
					intent = new Intent();
					// ACTION_DIAL only opens the dialer with the number filled in; it places no
					// call, so no call permission is needed.
					intent.setAction(Intent.ACTION_DIAL);
					// The number is read from servicephone's text at tap time, so changing that
					// text changes the number dialled.
					intent.setData(Uri
							.parse("tel:"
									+ CharUtils
									.ConvertString(servicephone
											.getText())));
					startActivity(intent);
				} catch (Exception e) {
					CustomToast("无法拨打电话", 1);
				}

				break;

			default:
				break;
		}
	}
}
