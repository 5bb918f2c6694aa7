/*
 * Shows one order's details, fetched by the order id from the launching intent, and lets the user
 * cancel or delete it depending on its status code. onCreate binds views, copies intent extras
 * into params, shows a progress dialog and calls initData, whose reply reaches handlerlistener as
 * HANDLER_GETORDER_RESULT. That case fills the text fields, adds a cancel tool for status "10",
 * reveals btn_del for "90" and inflates one clickable row per item. Button clicks open
 * confirmation dialogs; confirming in dialogitemclicklistener sends a cancel or delete request
 * whose reply returns to the same handler. The dialog paths read orderinfomodel, which only the
 * detail reply sets.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.MyOrder_Params;
import cn.eltaro.app.Android.models.OrderInfoItem_Model;
import cn.eltaro.app.Android.models.OrderInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.OrderParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.utils.ViewUtils;

public class OrderInfoActivity extends BaseActivity{
	/**
	 * Carries orderId and vendName; the same object is sent with the detail, cancel and delete
	 * requests.
	 */
	private MyOrder_Params params = new MyOrder_Params();
	@ViewUtils.BindView(id = R.id.contacts)
	private TextView contacts;
	@ViewUtils.BindView(id = R.id.telphone)
	private TextView telphone;
	@ViewUtils.BindView(id = R.id.item_paytype)
	private TextView paytype;
	@ViewUtils.BindView(id = R.id.item_order)
	private TextView ordernum;
	@ViewUtils.BindView(id = R.id.item_price)
	private TextView orderprice;
	@ViewUtils.BindView(id = R.id.address)
	private TextView address;
	@ViewUtils.BindView(id = R.id.mylinearlayout)
	private LinearLayout mylayout; 
	/**
	 * Stays null until CancelOrder inflates the cancel tool into the header.
	 */
	private View toolsbar_edit;
	private Button btn_edit;
	@ViewUtils.BindView(id = R.id.btn_del)
	private TextView btn_del;
	
	private LiudaImageLoader imageloader;
	private OrderInfo_Model orderinfomodel;
	private OrderParser orderparser;
	private BaseAPI<OrderInfo_Model> baseapi;
	
	private BaseAPI<String> ordercancel;//订单取消/删除结果
	private View itemlayout;
	
	/**
	 * Keys of the bundle handed to ProductInfoActivity when an item row is tapped.
	 */
	private static final String COMEFROM = "comefrom";
	private static final String ITEMID = "itemid";
	private static final String BUNDLE_DATA = "bundle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfoactivity);
		super.setHeaderView();
		headerview.setActivityTitle("订单详情");
		context = this;
		// Registered before initData so the detail reply, delivered through this listener, has a
		// receiver.
		handlerhelper.setOnHandlerListener(handlerlistener);
		dialoghelper.setOnItemClickListener(dialogitemclicklistener);
		imageloader = LiudaImageLoader.getInstance();
		initView();
		orderparser = new OrderParser();
		// Without an "id" extra orderId stays null, initData sends nothing, and the progress
		// dialog shown below is never dismissed, since only the handler dismisses it.
		params.orderId = this.getIntent().getStringExtra("id");
		params.vendName = this.getIntent().getStringExtra("vendname");
		
		btn_del.setOnClickListener(clicklistener);
		super.dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
				getResources().getString(R.string.message_info), true);
		initData();
	}
	@Override
	public void initView() {
		// Fills the @BindView fields from the inflated layout, so it must run after
		// setContentView.
		ViewUtils.initBindView(context);
	}

	private HandlerHelper.OnHandlerListener handlerlistener=new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			// The codes match the ones passed to request.getResult for detail,
			// cancel and delete; HANDLER_NET_ERROR is a server error.
			switch (msg.what) {
			case AppConfig.HANDLER_NET_ERROR:// 服务器异常
				CustomToast(getResources().getString(R.string.service_error), 1);
				break;
			// 返回订单详情信息
			case AppConfig.HANDLER_GETORDER_RESULT:
				if (null != msg.obj) {
					// Parses the raw reply text; the item list is parsed again from the same text
					// further down.
					baseapi = orderparser.getOrderInfo(msg.obj.toString());
					if (baseapi.ResultOK()) {
						orderinfomodel = baseapi.getResultData();
						 contacts.setText(CharUtils.ConvertString(orderinfomodel.getCustName()));//联系人
						 telphone.setText(CharUtils.ConvertString(orderinfomodel.getMobile()));//联系电话
						 paytype.setText(CharUtils.ConvertString(orderinfomodel.getDistType()));//配送方式
						 ordernum.setText(params.orderId);//订单号
						 orderprice.setText("￥"+CharUtils.ConvertString(orderinfomodel.getRecAmt()));//订单金额
						 address.setText(CharUtils.ConvertString(orderinfomodel.getCustAdrress()));//收货地址
						 // toolsbar_edit only exists after CancelOrder runs here, and case HANDLER_CANCLEORDER
						 // hides it, which works because a cancel is only requested for status
						 // "10".
						 if(orderinfomodel.getStatusCode()!= null && orderinfomodel.getStatusCode().equals("10")){
	     						CancelOrder();
	     					}
						 if(orderinfomodel.getStatusCode()!= null && orderinfomodel.getStatusCode().equals("90")){
							 btn_del.setVisibility(View.VISIBLE);
	     					}
						//加载商品列表信息以动态方式传入
						 mylayout.removeAllViews();
						 // Items come from a second parser call on the same reply and are stored
						 // on the model before the loop reads them.
						 orderinfomodel.setList(orderparser.getOrderInfoItems(msg.obj.toString()).getResultData());
						 if(orderinfomodel.getList() != null){
						 // baseapi.getResultData() is the same object as orderinfomodel, so this
						 // iterates the list just set.
						 for (final OrderInfoItem_Model item : baseapi.getResultData().getList()) {
								itemlayout = LayoutInflater.from(context).inflate(R.layout.orderinfo_item, null);
								//设置对应控件的值
								TextView titleview = ViewHolder.get(itemlayout, R.id.item_title);
								TextView countview = ViewHolder.get(itemlayout, R.id.item_count);
								TextView priceview = ViewHolder.get(itemlayout, R.id.item_price);
								ImageView imageview=ViewHolder.get(itemlayout, R.id.item_image);
								titleview.setText(CharUtils.ConvertString(item.getItemTitle()));
								// The quantity is joined to "X" before conversion, so a quantity
								// of 3 becomes "X3".
								countview.setText(CharUtils.ConvertString("X"+item.getQty()));
								priceview.setText(CharUtils.ConvertString("￥"+item.getPrice()));
								imageloader.setImage(item.getItemImgUrl(), imageview);
								// Copied into a final local so each row's listener keeps its own
								// item id.
								final String id=item.getItemId();
								itemlayout.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Bundle bundle=new Bundle();
										bundle.putInt(COMEFROM, 0);
										bundle.putString(ITEMID, id);
										intent=new Intent(context, ProductInfoActivity.class);
										intent.putExtra(BUNDLE_DATA, bundle);
										startActivity(intent);
									}
								});
								mylayout.addView(itemlayout);
							}
						 }
					}
					
				}
				
				break;
			case AppConfig.HANDLER_CANCLEORDER:
				// A successful cancel hides the header tool and reloads the details so the new
				// status is shown; otherwise the server's error message is toasted.
				ordercancel = orderparser.getOrderCancelResult(CharUtils.ConvertString(msg.obj.toString()));
				if (ordercancel.ResultOK()) {
					// 订单取消成功后隐藏取消按钮并重新加载订单详情
					CustomToast("订单取消成功!", 1);
					toolsbar_edit.setVisibility(View.GONE);
					initData();
				} else {
					CustomToast(ordercancel.ErrorMsg(),1);
				}
				break;
				
			case AppConfig.HANDLER_DELORDER:
				// Shares the ordercancel field with the cancel case; a successful delete returns
				// RESULT_OK with no data and closes the screen.
				ordercancel = orderparser.delOrder(CharUtils.ConvertString(msg.obj.toString()));
				if (ordercancel.ResultOK()) {
					// 订单删除成功后退回到上个Activity
					CustomToast("订单删除成功!", 1);
					OrderInfoActivity.this.setResult(RESULT_OK, null);
					finish();
				} else {
					CustomToast(ordercancel.ErrorMsg(),1);
				}
				break;
			}
			// Runs for every message, including codes no case handles, so each request's progress
			// dialog is closed once its reply arrives.
			dialoghelper.DismissProgress();
		}
	};
	
	/**
	 * Inflates the cancel button, adds it to the header and hooks clicklistener by looking the id
	 * up through headerview.
	 */
	private void CancelOrder(){
		toolsbar_edit = mInflater.inflate(R.layout.cancleorder_btn,null);
		btn_edit = (Button) toolsbar_edit.findViewById(R.id.btn_edit);
		headerview.addTools(toolsbar_edit);
		headerview.findViewById(R.id.btn_edit).setOnClickListener(clicklistener);
	}
	
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v){
			View dialogview;
			switch (v.getId()) {
			case R.id.btn_edit:
				dialogview = mInflater.inflate(R.layout.cancel_dialog, null);
				// The inflated dialog and orderinfomodel go to dialoghelper; taps on btn_OK or
				// btn_cancel come back through dialogitemclicklistener.
				dialoghelper.AlertDialog(dialogview, orderinfomodel, new int[] { R.id.btn_OK, R.id.btn_cancel });
				break;
				
			case R.id.btn_del:
				dialogview = mInflater.inflate(R.layout.del_dialog, null);
				dialoghelper.AlertDialog(dialogview, orderinfomodel, new int[] { R.id.btn_OK, R.id.btn_cancel });
				break;
			}
		}
	};
	private DialogHelper.onItemClickListener dialogitemclicklistener = new DialogHelper.onItemClickListener() {
		
		@Override
		public void OnItemClick(View v, int p,Object content) {
			switch (v.getId()) {
			// btn_cancel, or any other id, reaches default and does nothing here.
			case R.id.btn_OK:
				// Status "10" sends a cancel request (HANDLER_CANCLEORDER) and status "90" sends a delete request
				// (HANDLER_DELORDER). Any other status sends nothing, but the progress dialog is still shown.
				if(orderinfomodel.getStatusCode() != null && orderinfomodel.getStatusCode().equals("10"))
					request.getResult(params, AppConfig.URL_CANCLEORDER, AppConfig.HANDLER_CANCLEORDER);
				if(orderinfomodel.getStatusCode()!= null && orderinfomodel.getStatusCode().equals("90"))
					request.getResult(params, AppConfig.URL_DELETEORDER, AppConfig.HANDLER_DELORDER);
				dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
						getResources().getString(R.string.message_info), true);
			default:
				break;
			}

		}
	};
	
	@Override
	public void initData() {
		// The request is skipped when the intent gave no order id.
		if(params.orderId != null)
		this.request.getResult(params, AppConfig.URL_ORDERINFO,
				AppConfig.HANDLER_GETORDER_RESULT);
	}

}
