/*
 * Shows the account balance screen, which fetches the balance once when the activity is created
 * and shows two amounts in bound text views. A progress dialog is raised before the POST, and each
 * callback closes it. On success both amounts are formatted with grouping and two decimals. On
 * failure a toast shows the error message.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.httphelper.HttpRequestHelper;
import cn.eltaro.app.Android.httphelper.filter.BaseJsonFilter;
import cn.eltaro.app.Android.httphelper.filter.SerializeException;
import cn.eltaro.app.Android.httphelper.response.Response;
import cn.eltaro.app.Android.models.Assetsa_Model;
import cn.eltaro.app.Android.utils.AppConfig;
import com.loopj.android.http.RequestParams;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;

/**
 * 
 * @Description:(我的账户余额信息)
 */
public class MyAssetsActivity extends BaseActivity {

	@Bind(R.id.pricecount)
	TextView pricecount;
	@Bind(R.id.mounthprice)
	TextView mounthprice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetsactivity);
		// The binding must come after setContentView, because the binder looks the views up in the
		// inflated layout; if it ran earlier, the two fields would not be set.
		ButterKnife.bind(this);
		super.setHeaderView();
		headerview.setActivityTitle("账户余额");
		// initData runs only after binding, so the success callback can safely write into
		// pricecount and mounthprice.
		initData();
	}

	public void btn_Click(View v) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// The dialog opened here is closed in both onSuccess and onFailure, so every reply ends
		// the wait.
		dialoghelper.alertProgressDialog(true);
		RequestParams params = httprequesthelper.getRequestParams(null, null);
		// The TypeToken gives the helper the full generic type, Response<Assetsa_Model, Object>,
		// to deserialize into; result.getMap() then yields the Assetsa_Model.
		httprequesthelper.PostResultSerializable(AppConfig.URL_BALANCE, params,
				new TypeToken<Response<Assetsa_Model, Object>>() {
				}, new HttpRequestHelper.RequestCallback<Assetsa_Model, Object>() {

					@Override
					public void onSuccess(BaseJsonFilter<Assetsa_Model, Object> result) {
						DismissProgressDialog();
						// The pattern groups by thousands and always prints two decimals, and the
						// 0 before the point keeps a leading zero. For example, 1234567.5 prints
						// as 1,234,567.50 and 0.5 prints as 0.50.
						String count = new DecimalFormat("###,###,##0.00").format(result.getMap()
								.getBalance());
						pricecount.setText(count);
						// The available balance gets the same format as the total balance, so both
						// figures line up in style.
						String mounthpricecount = new DecimalFormat("###,###,##0.00")
								.format(result.getMap()
								.getAvailableBalance());
						mounthprice.setText(mounthpricecount);
					}

					@Override
					public void onFailure(SerializeException exception, String content) {
						DismissProgressDialog();
						CustomToast(exception.getMsg(), 1);
					}});
	}

}
