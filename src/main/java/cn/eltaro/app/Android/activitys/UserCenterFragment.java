/*
 * Shows the signed-in user's profile screen. It fills in the nickname, address and avatar from
 * BaseApplication's userinfo, and provides buttons that open other activities. onCreateView
 * inflates the layout, then runs initView and initData in that order. initView starts a thread
 * that loads the avatar bitmap into headerimage and posts DISPLAY_HEADERIMAGE through
 * handlerhelper, whose listener (registered in initData) puts the bitmap on shopicon. Tapping the
 * avatar opens an action sheet that starts ImagePickActivity for a result; onActivityResult
 * decodes the returned file, shows it and uploads it with sendHeaderImg, which reports the outcome
 * in a toast.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.httphelper.HttpRequestHelper;
import cn.eltaro.app.Android.httphelper.filter.SerializeException;
import cn.eltaro.app.Android.httphelper.response.ResponseHeader;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.UserParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ImageUtils;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.ViewUtils;
import com.loopj.android.http.RequestParams;
import cn.eltaro.app.Android.widgets.CustomActionSheet;
import cn.eltaro.app.Android.widgets.HeaderView;
import cn.eltaro.app.Android.widgets.XCRoundRectImageView;

import java.io.File;

public class UserCenterFragment extends BaseFragment {

	/**
	 * Request code shared by the camera and gallery launches; onActivityResult acts only on this
	 * code.
	 */
	private static final int USERCENTER_PICK_IMAGE = 100;
	/**
	 * 退出状态 LOGOUT_STATUS_REQUEST = 2
	 */
	private static final int LOGOUT_STATUS_REQUEST = 2;

	/**
	 * 登录状态：LOGIN_STATUS_REQUEST = 1
	 */
	private static final int LOGIN_STATUS_REQUEST = 1;
	/**
	 * 获取头像图片成功 =3
	 */
	private static final int DISPLAY_HEADERIMAGE = 3;
	
	private BaseAPI<Boolean> baseapi;
	private LiudaImageLoader imageloader;
	private UserParser userparser;
	@ViewUtils.BindView(id = R.id.shopicon)
	private XCRoundRectImageView shopicon;
	@ViewUtils.BindView(id = R.id.shopname)
	private TextView shopnameview;
	@ViewUtils.BindView(id = R.id.address)
	private TextView addressview;
	/**
	 * Reused launch intent. The button cases replace it with a new Intent, but the photo menu
	 * items only call setClass and putExtra on whatever intent the field holds when the item is
	 * tapped.
	 */
	private Intent intent;
	/**
	 * Shared by the loader thread, the handler listener and onActivityResult; it holds the bitmap
	 * last shown or about to be shown on shopicon.
	 */
	private Bitmap headerimage;
	
	/**
	 * Reacts only to DISPLAY_HEADERIMAGE. When the loader stored no bitmap, shopicon keeps its
	 * layout image.
	 */
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case DISPLAY_HEADERIMAGE: //显示头像
				if (headerimage != null) {
					shopicon.setImageBitmap(headerimage);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The index goes into the arguments bundle so it survives framework re-creation of the
	 * fragment; getShownIndex reads it back, defaulting to 0.
	 */
	public static UserCenterFragment newInstance(int index) {
		UserCenterFragment fragment = new UserCenterFragment();

		Bundle b = new Bundle();
		b.putInt("index", index);
		fragment.setArguments(b);

		return fragment;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		contentView = inflater.inflate(R.layout.usercenterfragment,
				container, false);
		// initView binds the annotated view fields, so it must run before initData writes text
		// into them.
		initView();
		initData();
		return contentView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		// Fills the @BindView fields from contentView; shopicon, shopnameview and addressview are
		// unusable before this call.
		ViewUtils.initFragment(this, contentView);
		imageloader = LiudaImageLoader.getInstance();
		imageloader.getDisplayImageOptions(25);

		// Loads the avatar off the calling thread and hands it back through handlerhelper instead
		// of touching shopicon from this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = BaseApplication.get().userinfo.getAvatarUrl();
				headerimage =ImageUtils.getInstance().getBitmap(url);
				handlerhelper.onHandler("", DISPLAY_HEADERIMAGE);
			}
		}).start();
		initHeadView();
	}

	@Override
	public void initData() {
		userparser = new UserParser();
		intent = new Intent();
		// Keeps a helper that already exists, otherwise creates one; the listener is attached
		// again each time the view is built.
		if (handlerhelper == null) {
			handlerhelper = new HandlerHelper();
		}
		handlerhelper.setOnHandlerListener(handlerlistener);
		shopnameview.setText(BaseApplication.get().userinfo.getNickName());
		// The converted address is compared with the empty string; when empty, the placeholder
		// text is shown instead.
		if (!CharUtils.ConvertString(BaseApplication.get().userinfo.getAddress()).equals("")) {
			addressview.setText(BaseApplication.get().userinfo.getAddress());
		} else {
			addressview.setText("暂无地址");
		}

	}

	@Override
	protected void initHeadView() {
		// Header views are looked up once from the host activity and cached in fields; later calls
		// only hide the back button and set the title.
		if (headerview == null) {
			headerview = (HeaderView) getActivity().findViewById(R.id.headerview);
			titleview = (TextView) headerview.findViewById(R.id.toptitle);
			rightlayout = (LinearLayout) headerview
					.findViewById(R.id.handtools);
			leftlayout = (LinearLayout) headerview
					.findViewById(R.id.lefttools);
		}
		headerview.getbakBtn().setVisibility(View.GONE);
		headerview.setActivityTitle("用户中心");
	}

	@ViewUtils.OnClick(id = { R.id.btn_settings, R.id.btn_customservice, R.id.btn_aboutus, R.id.btn_myassets,
			 R.id.btn_myaddress, R.id.btn_feedback,R.id.shopicon,R.id.btn_order,R.id.mycollect})
	public void btn_Click(View v) {
		switch (v.getId()) {
		case R.id.btn_settings: // 设置
			intent = new Intent(context, SettingActivity.class);
			// onActivityResult has a case only for USERCENTER_PICK_IMAGE, so this request's result
			// falls to its default branch.
			startActivityForResult(intent, LOGOUT_STATUS_REQUEST);
			break;
		case R.id.btn_customservice://客服专线	
			intent = new Intent(context, CustomerServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_aboutus://关于我们
			intent = new Intent(context, AboutUSActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_myassets://我的资产
			intent = new Intent(context, MyAssetsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_myaddress://我的地址 
			intent = new Intent(context, MyAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_order://我的订单 
			intent = new Intent(context, MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.mycollect://我的收藏 
			intent = new Intent(context, MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_feedback://意见反馈
			intent = new Intent(context, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.shopicon:
			// 弹出sheet
			CustomActionSheet  actionSheet = new CustomActionSheet (context);
			actionSheet.setCancelButtonTitle(getResources().getString(R.string.cancel));
			actionSheet.setCancelableOnTouchMenuOutside(true);
			actionSheet.addItems("拍照", "图库");
			actionSheet.showActionSheet();
			// Position 0 (camera) and position 1 (gallery) both start ImagePickActivity; they
			// differ only in the "action" extra, 0 or 1.
			actionSheet.setItemClickListener(new CustomActionSheet.MenuItemClickListener() {
				@Override
				public void onItemClick(int itemPosition) {
					switch(itemPosition){
					case 0:
						   //拍照 
						intent.setClass(context,ImagePickActivity.class);
						intent.putExtra("action",0);
						startActivityForResult(intent,
								USERCENTER_PICK_IMAGE);
						break;
					case 1:		
						   //图库 
						intent.setClass(context,ImagePickActivity.class);
						intent.putExtra("action",1);
						startActivityForResult(intent,
								USERCENTER_PICK_IMAGE);
						break;
					}
					
				}
		    });
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case USERCENTER_PICK_IMAGE:
			// RESULT_OK shows and uploads the picture, a result code of 1 is reported as a failed
			// change, and RESULT_CANCELED shows nothing.
			if (resultCode == Activity.RESULT_OK) {
				/* 取得相片檔名,存成檔名 */
				String photoPath = data.getStringExtra("filePath");
				 // The new avatar is shown before the upload finishes, and a failed upload does
				 // not restore the old one.
				 headerimage = BitmapFactory.decodeFile(photoPath);
				 shopicon.setImageBitmap(headerimage);
				 sendHeaderImg(photoPath);
			}
			if (resultCode == 1) {
				CustomToast("更换头像失败！", 0);
			}
			break;
		default:
			break;
		}
	}
	
	private void sendHeaderImg(String filePath){
			// An empty path stops here with a failure toast, and no request is sent.
			if (TextUtils.isEmpty(filePath)) {
				CustomToast(mResources.getString(R.string.headerimg_send_faile),
						0);
				return;
			}
			// Starts from the helper's base parameters and then attaches the picture under the
			// "file" key.
			RequestParams params = httprequesthelper.getRequestParams(null,null);
			File sendfile = new File(filePath);
			// Attaching a File can throw when the file cannot be found; any exception here ends
			// with a failure toast.
			try {
				params.put("file", sendfile);
			} catch (Exception e) {
				CustomToast(mResources.getString(R.string.headerimg_send_faile),
						0);
				return;
			} 
			// The callback shows the success string, or the server error's message on failure.
			httprequesthelper.PostResultSerializableHeader(
					AppConfig.URL_SENDHEADERIMG, params,
					new HttpRequestHelper.CallbackHeader() {
						@Override
						public void onSuccess(ResponseHeader header) {
							CustomToast(mResources.getString(R.string.headerimg_send_success), 0);
						}
						@Override
						public void onFailure(SerializeException error,String content) {
							 CustomToast(error.getMsg(),0);
						}
					});
	}
	
  
}
