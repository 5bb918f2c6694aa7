/*
 * Lets the user confirm a checkout. It shows the cart total passed in the intent, loads the user's
 * addresses and account balance, lets the user cover part of the price from the available balance,
 * and posts the order. onCreate reads the cart list from the application's "order" transfer data
 * and the "pricesum" extra. initData then asks for the address list, whose reply arrives through
 * handlerlistener, and for the balance, whose reply arrives through a callback. paramap gathers
 * the form fields that btn_Click posts together with the cart items; the checkbox listener and
 * getFullAddress also write into it. After a successful post the cart list is cleared, the cart
 * count is reset to zero and OrderSubmitSuccessActivity replaces this screen.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.httphelper.HttpRequestHelper;
import cn.eltaro.app.Android.httphelper.filter.BaseJsonFilter;
import cn.eltaro.app.Android.httphelper.filter.SerializeException;
import cn.eltaro.app.Android.httphelper.response.Response;
import cn.eltaro.app.Android.httphelper.response.ResponseHeader;
import cn.eltaro.app.Android.models.Assetsa_Model;
import cn.eltaro.app.Android.models.MyAddress_Model;
import cn.eltaro.app.Android.models.ShoppingCart_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.OrderParser;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewUtils;
import com.loopj.android.http.RequestParams;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSubmitActivity extends BaseActivity {
	@ViewUtils.BindView(id = R.id.ordernote)
	private EditText orderNote;
	@ViewUtils.BindView(id = R.id.checkbox)
	private CheckBox checkbox;
	@ViewUtils.BindView(id = R.id.shopname)
	private TextView shopnameview;
	@ViewUtils.BindView(id = R.id.address)
	private TextView addressview;
	@ViewUtils.BindView(id = R.id.telphone)
	private TextView mobileview;
	@ViewUtils.BindView(id = R.id.totalamount)
	private TextView totalamountview;
	@ViewUtils.BindView(id = R.id.amountpaid)
	private TextView amountpaidview;
	@ViewUtils.BindView(id = R.id.advancepayment)
	private TextView advancepaymentview;
	@ViewUtils.BindView(id = R.id.actualpayment)
	private TextView actualpaymentview;
	@ViewUtils.BindView(id = R.id.balance)
	private TextView balanceview;
	@ViewUtils.BindView(id = R.id.canadvancepayment)
	private TextView canadvancepaymentview;
	/**
	 * Form fields posted with the order. distType and payType are set in onCreate, balance by the
	 * checkbox, location by getFullAddress and note at submit time, so "balance" is absent until
	 * the checkbox is first toggled.
	 */
	private Map<String, String> paramap = new HashMap<String, String>();
	private static final int ADDRESS_REQUEST = 0;
	/**
	 * Used as a handler message code. The switch in handlerlistener compiles only because this
	 * value differs from AppConfig.HANDLER_NET and AppConfig.HANDLER_NET_ERROR.
	 */
	private static final int HANDLER_CALLBACK = 0;
	/**
	 * Set only when the address reply holds an entry with isDefault == 1, and never reset
	 * afterwards.
	 */
	private boolean hasdefaultaddress = false;
	private String alladdress;// 完整地址
	List<ShoppingCart_Model> transData;
	private MyAddress_Model addressmodel;// 收货地址
	private OrderParser orderparser;// 订单解析类
	private UserParser userparser;// 用户解析类
	private BaseAPI<List<MyAddress_Model>> baseapi;
	private BaseAPI<Boolean> ordersubmitresult;
	private Double sumPrice = 0d;// 商品价格
	private double balance = 0;
	/**
	 * Stays 0 until the balance reply arrives. Ticking the checkbox before then sends "0.00" as
	 * the balance, because sumPrice > 0 takes the first branch.
	 */
	private double availablebalance = 0;//可用余额
	String countprice;
	String mounthpricecount;

	/**
	 * Handles three replies: the address query (HANDLER_CALLBACK), an order-submit reply (HANDLER_NET) and
	 * a service error (HANDLER_NET_ERROR).
	 */
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CALLBACK:
				if (msg.obj != null) {
					baseapi = userparser.getMyAddress(msg.obj.toString());
					if (baseapi.ResultOK()) {
						// The first entry flagged as default wins, and the loop stops there.
						for (MyAddress_Model model : baseapi.getResultData()) {
							if (model.isDefault == 1) {
								addressmodel = model;
								hasdefaultaddress = true;
								getFullAddress(addressmodel);
								break;
							}
						}
						// 没有默认地址时取第一个
						if (!hasdefaultaddress && !baseapi.getResultData().isEmpty()) {
							addressmodel = baseapi.getResultData().get(0);
							getFullAddress(addressmodel);
						}
					}
				}
				break;
			case AppConfig.HANDLER_NET:
				if (msg.obj != null) {
					ordersubmitresult = orderparser.orderSubmit(msg.obj.toString());
					if (ordersubmitresult.ResultOK()) {
						// ResultOK only says the reply was well formed; the boolean payload says
						// whether the order was accepted. Both failure paths show the server's
						// ErrorMsg.
						if (ordersubmitresult.getResultData()) {
							transData.clear();
							BaseApplication.get().setShopCartSum(0);
							intent = new Intent(context,
									OrderSubmitSuccessActivity.class);
							startActivity(intent);
							finish();
						} else {
							CustomToast(ordersubmitresult.ErrorMsg(),
									1);
						}
					} else {
						CustomToast(ordersubmitresult.ErrorMsg(),
								1);
					}

				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error),
						1);
				break;
			}
			// Runs after every message type, including the address reply. The application's
			// "order" transfer data is therefore dropped as soon as the first reply arrives;
			// transData still holds the reference read in onCreate.
			BaseApplication.get().clearTransData("order");
			// btn_submit is null until the first submit tap, hence the check.
			if(btn_submit!=null){
			 btn_submit.setClickable(true);}
			dialoghelper.DismissProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmitactivity);
		// initView passes context to ViewUtils.initBindView, so context must be assigned first.
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("提交订单");// 设置Header头
		// Registered before initData issues the address request, so the reply has a receiver.
		handlerhelper.setOnHandlerListener(handlerlistener);
		initView();
		orderparser = new OrderParser();
		// Both codes are sent with every order unchanged.
		paramap.put("distType", "01");
		paramap.put("payType", "01");
		userparser = new UserParser();
		// An unchecked cast. The list may be null if nothing was stored under "order"; btn_Click
		// guards against that.
		transData = (List<ShoppingCart_Model>) BaseApplication.get().getTransData("order");
		sumPrice = getIntent().getDoubleExtra("pricesum", 0);
		// A missing extra also reads as 0. In that case a toast is shown and the activity finishes
		// without loading addresses or balance.
		if (sumPrice == 0) {
			CustomToast("商品价格错误", 0);
			finish();
		} else {
			// With no balance applied, the total, the amount to pay and the actual payment all
			// start at the full price.
			totalamountview.setText("￥"+MathUtil.format(sumPrice));
			amountpaidview.setText("￥"+MathUtil.format(sumPrice));
			advancepaymentview.setText("￥0.00");
			actualpaymentview.setText("￥"+MathUtil.format(sumPrice));
			
			initData();
		}
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Worked example: with sumPrice 120 and availablebalance 50, balance is "50.00"
				// and 70.00 remains to pay. With sumPrice 30 and the same balance, balance is
				// "30.00" and nothing remains to pay.
				if (isChecked){
					if(sumPrice>availablebalance){
						paramap.put("balance", MathUtil.format(availablebalance));
						advancepaymentview.setText("￥"+MathUtil.format(availablebalance));
						amountpaidview.setText("￥"+MathUtil.format(sumPrice-availablebalance));
						actualpaymentview.setText("￥"+MathUtil.format(sumPrice-availablebalance));
					}else{
						paramap.put("balance", MathUtil.format(sumPrice));
						advancepaymentview.setText("￥"+MathUtil.format(sumPrice));
						amountpaidview.setText("￥0.00");
						actualpaymentview.setText("￥0.00");
					}
				
				}
				else{
					// Unchecking restores the full price and sends a zero balance.
					paramap.put("balance", "0.00");
					advancepaymentview.setText("￥0.00");
					amountpaidview.setText("￥"+MathUtil.format(sumPrice));
					actualpaymentview.setText("￥"+MathUtil.format(sumPrice));
				}

			}
		});
	}

	@Override
	public void initData() {
		dialoghelper.alertProgressDialog(getResources().getString(
				R.string.message_title), getResources().getString(
				R.string.message_info), true);
		// No parameters; the reply comes back to handlerlistener with what == HANDLER_CALLBACK.
		request.getResult(
				null,
				AppConfig.URL_ADDRESSLIST,
				HANDLER_CALLBACK);
		// Opens its own progress dialog and runs in parallel with the address request.
		getBalance();
	}

	/**
	 * The submit view, kept so that handlerlistener and the failure callback can make it clickable
	 * again.
	 */
	private View btn_submit;

	/**
	 * Dispatches on the view id: one button submits the order, the other opens the address picker.
	 */
	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_OK:
			// With an empty or missing cart the tap does nothing.
			if (transData != null && transData.size() > 0) {
				paramap.put("note", CharUtils.ConvertString(orderNote.getText()
						.toString()));
				dialoghelper.alertSysProgressDialog(getResources().getString(
						R.string.message_order_info), true);
				// paramap and the cart items are built into one set of request params.
				RequestParams params = httprequesthelper.getRequestParams(
						paramap, transData);
				httprequesthelper.PostResultSerializableHeader(
						AppConfig.URL_ORDERSUBMIT,
						params, new HttpRequestHelper.CallbackHeader() {

					@Override
					public void onSuccess(ResponseHeader header) {
						// The success path matches the accepted-order branch of handlerlistener:
						// cart cleared, count zeroed, success screen started.
						DismissProgressDialog();
						transData.clear();
						BaseApplication.get().setShopCartSum(0);
						intent = new Intent(context,
								OrderSubmitSuccessActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(SerializeException exception,
							String content) {
						DismissProgressDialog();
						CustomToast(exception.getMsg(), 1);
						// Re-enabled so the user can retry after the error toast.
						btn_submit.setClickable(true);
					}
				});
				// Disabled after the request is issued so a second tap cannot post the order
				// twice; a failed commit makes it clickable again.
				btn_submit = v;
				btn_submit.setClickable(false);
			}

			break;
		case R.id.btn_myaddress:
			intent = new Intent(context, MyAddressActivity.class);
			// MyAddressActivity is opened in "callback" mode; the chosen address comes back in
			// onActivityResult under the "address" extra.
			intent.putExtra("status", "callback");
			startActivityForResult(intent, ADDRESS_REQUEST);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ADDRESS_REQUEST:
			// On cancel, the previously shown address and its location in paramap are kept.
			if (resultCode == RESULT_OK) {
				addressmodel = (MyAddress_Model) data
						.getSerializableExtra("address");
				getFullAddress(addressmodel);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取完整地址
	private String getFullAddress(MyAddress_Model model) {
		// The parts are joined with no separator, each passed through CharUtils.ConvertString.
		String alladdress = CharUtils.ConvertString(model.province)
				+ CharUtils.ConvertString(model.city)
				+ CharUtils.ConvertString(model.districe)
				+ CharUtils.ConvertString(model.street)
				+ CharUtils.ConvertString(model.address);
		mobileview.setText(CharUtils.ConvertString(model.mobile));
		addressview.setText(alladdress);
		shopnameview.setText(BaseApplication.get().userinfo.getNickName());
		// Overwrites location, so the order carries the address shown most recently.
		paramap.put("location", CharUtils.ConvertString(model.location));
		return alladdress;
	}

	// 获取余额
	private void getBalance() {
		dialoghelper.alertProgressDialog(true);
		RequestParams params = httprequesthelper.getRequestParams(null, null);
		httprequesthelper.PostResultSerializable(
				AppConfig.URL_BALANCE,
				params, new TypeToken<Response<Assetsa_Model, Object>>(){},
				new HttpRequestHelper.RequestCallback<Assetsa_Model, Object>() {

					@Override
					public void onSuccess(BaseJsonFilter<Assetsa_Model,Object> result) {
						DismissProgressDialog();
						// The formatted total balance is only displayed. The raw availablebalance
						// drives the checkbox split.
						countprice = MathUtil
								.format(result.getMap().getBalance());
						balance = result.getMap().getBalance();
						availablebalance = result.getMap().getAvailableBalance();
						mounthpricecount = MathUtil.format(result.getMap()
								.getAvailableBalance());
						balanceview.setText("￥"+countprice);
						canadvancepaymentview.setText("￥"+mounthpricecount);

					}

					@Override
					public void onFailure(SerializeException exception,
							String content) {
						// On failure availablebalance keeps its previous value, 0 on first load.
						DismissProgressDialog();
						CustomToast(exception.getMsg(), 1);

					}
				});
	}

}
