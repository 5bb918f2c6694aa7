/*
 * Builds the home screen: it inflates the main layout, binds the annotated views, fills the shared
 * header with a search box, a prefecture picker and a settings button, and then loads three kinds
 * of content. The menu grid is fetched on a worker thread, while the timed-sale item and the ad
 * banner are requested through the base class's request object. Each result comes back as a
 * message to handlerlistener, keyed by its message code, which then fills the matching views. Taps
 * on the grid, the banner, the sale panel and the popup list open other activities or change the
 * selected prefecture in the shared application state.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.MenuAdapter;
import cn.eltaro.app.Android.adapters.PrefectureAdapter;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.IndexAds_Model;
import cn.eltaro.app.Android.models.Menu_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.models.ProductImg_Model;
import cn.eltaro.app.Android.models.ProductInfo_Model;
import cn.eltaro.app.Android.net.AdsParser;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.MenuAPI;
import cn.eltaro.app.Android.net.ProductInfoParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.Reg;
import cn.eltaro.app.Android.utils.Utility;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.HeaderView;
import cn.eltaro.app.Android.widgets.IndexAdsLayout;
import cn.eltaro.app.Android.widgets.TimerWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private static final int LOGINREQUEST = 1;
	/**
	 * Message code posted by the worker thread once createMenu has finished; the matching branch
	 * in handlerlistener attaches the grid adapter.
	 */
	private static final int SERILZABLE_MENU_CODE = 2;
	// 首页图片轮换接口常量
	public static final int HANDLER_GETADS = 3;
	// bundleKey
	private static final String BUNDLE_DATA = "bundle";
	/**
	 * Key inside the BUNDLE_DATA bundle; a tap on the sale panel sends the value 1 under it to
	 * ProductInfoActivity.
	 */
	private static final String COMEFROM = "comefrom";

	/**
	 * searchview is the inflated search layout placed in the header's center; search is the
	 * clickable child inside it that opens SearchActivity.
	 */
	private LinearLayout searchview, search;

	/**
	 * Shared by every branch of onClick, so it holds only the intent that was started last.
	 */
	private Intent intent;

	/**
	 * Inflated changecity layout placed at the left of the header; cityview is its button, which
	 * shows the selected company name and toggles the prefecture popup.
	 */
	private View changecityview;
	private TextView cityview;

	/**
	 * Fields marked with BindView are filled by ViewUtils.initFragment in initView, so they are
	 * null until that call has run.
	 */
	@ViewUtils.BindView(id = R.id.logined_layout)
	private LinearLayout loginedlayout;

	@ViewUtils.BindView(id = R.id.address)
	private TextView addressview;

	@ViewUtils.BindView(id = R.id.login_layout)
	private LinearLayout notloginlayout;

	@ViewUtils.BindView(id = R.id.mygridview)
	private GridView mygridview;

	private MenuAdapter adapter;
	/**
	 * Written by createMenu on the worker thread and read in the SERILZABLE_MENU_CODE branch; it
	 * stays null when the menu request fails.
	 */
	private List<Menu_Model> menulist;
	private BaseAPI<List<Menu_Model>> baseapi;
	private Menu_Model menu_model;
	private MenuAPI menuapi;
	/**
	 * Icons are assigned by position in createMenu: the first menu item gets the first drawable,
	 * the second gets the second, and so on.
	 */
	private List<Integer> drawablelist;

	// 热点图片
	@ViewUtils.BindView(id = R.id.adslayout)
	private IndexAdsLayout adslayout;

	@ViewUtils.BindView(id = R.id.shopicon)
	private ImageView shopicon;

	@ViewUtils.BindView(id = R.id.shopname)
	private TextView shopnameview;

	@ViewUtils.BindView(id = R.id.myrelativelayout)
	private RelativeLayout myrelativelayout;
	
	//限时限量抢
	@ViewUtils.BindView(id=R.id.panic_layout)
	private RelativeLayout panicLayout;

	@ViewUtils.BindView(id = R.id.panic_nametxt)
	private TextView panicNameTxt;

	@ViewUtils.BindView(id = R.id.panic_mpricetxt)
	private TextView panicMpriceTxt;

	@ViewUtils.BindView(id = R.id.panic_pricetxt)
	private TextView panicPriceTxt;

	@ViewUtils.BindView(id = R.id.panic_timer)
	private TimerWidget panicTimer;

	@ViewUtils.BindView(id = R.id.panic_imgview)
	private ImageView panicImgView;
	
	@ViewUtils.BindView(id=R.id.panic_noactwhseview)
	private ImageView panicNowhseView;
	
	@ViewUtils.BindView(id=R.id.panic_timer_desctxt)
	private TextView timerDesc;
	
	

	private ListView poplistview;
	private PopupWindow pop;
	private PrefectureAdapter popadapter;

	private LiudaImageLoader imageloader;

	/**
	 * productInfo keeps the last successful sale data, because the timer finish listener reads its
	 * start and end times later.
	 */
	private BaseAPI<ProductInfo_Model> panicapi;
	private ProductInfoParser productParser;
	private ProductInfo_Model productInfo;
	
	/**
	 * adsapi holds the last parsed ad response; the banner click listener indexes into its result
	 * list, and banner items exist only after a successful response has set it.
	 */
	private AdsParser adsParser;
	private BaseAPI<List<IndexAds_Model>> adsapi;
	
	/**
	 * True while the sale is running, meaning now lies between its start and end; the timer finish
	 * listener uses it to tell whether the countdown that just ended was the wait for the start or
	 * the sale itself.
	 */
	private boolean isActStart;
	
	/**
	 * Handles the header toolbar buttons: settings opens SettingActivity only for a logged-in
	 * user, and otherwise turnToLoginActivity is called.
	 */
	private HeaderView.ToolsBarItemClickListener toolsbarclicklisenter=new HeaderView.ToolsBarItemClickListener() {
		@Override
		public void onItemClick(View view, int postion, int id) {
			switch (view.getId()) {
			case R.id.btn_homesetting:
				// 登陆才进入设置
				if (BaseApplication.get().getLoginStatus()) {
					Intent intent = new Intent(context, SettingActivity.class);
					startActivity(intent);
				} else {
					turnToLoginActivity();
				}
				break;
			}
		}
	};

	/**
	 * Stores the tab index in the arguments bundle under "index"; getShownIndex reads it back and
	 * falls back to 0 when the key is missing.
	 */
	public static HomeFragment newInstance(int index) {
		HomeFragment fragment = new HomeFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	/**
	 * mInflater and contentView are base-class fields that initView and initData use; initView has
	 * to run first, because initData works with the views it binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		contentView = inflater.inflate(R.layout.mainfragment, container, false);
		initView();
		initData();
		return contentView;
	}

	public void initView() {
		ViewUtils.initFragment(this, contentView);

		// These pieces are inflated with no parent and are only attached when initHeadView adds
		// them to the header.
		changecityview = mInflater.inflate(R.layout.changecity, null);
		cityview = (TextView) changecityview.findViewById(R.id.btn_changecity);

		searchview = (LinearLayout) mInflater.inflate(
				R.layout.homepage_searchlayout, null);
		search = (LinearLayout) searchview
				.findViewById(R.id.homepage_searchlayout);
		search.setOnClickListener(this);

		initHeadView();

		// Looks up the button through the header after initHeadView has added changecityview to
		// it; the lookup returns the first view in the header with that id.
		headerview.findViewById(R.id.btn_changecity).setOnClickListener(this);

		// 设置控件高度
		int swidht = Utility.getScreenWidth(context);
		// The banner height is 5/12 of the screen width; for example, a 1080 px wide screen gives
		// 450 px.
		float sheight = ((float) 5 / (float) 12) * swidht;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) sheight);
		adslayout.setLayoutParams(params);
		adslayout.setOnItemClickListener(adsitemclicklistener);
		
		panicLayout.setOnClickListener(this);
		cityview.setOnClickListener(this);
	}

	public void initData() {
		// Reuses a helper that the base class already holds, so one that is already set is not
		// replaced.
		if (handlerhelper == null) {
			handlerhelper = new HandlerHelper();
		}
		handlerhelper.setOnHandlerListener(handlerlistener);

		menuapi = new MenuAPI();
		imageloader = LiudaImageLoader.getInstance();
		productParser = new ProductInfoParser();
		adsParser=new AdsParser();

		// Five icons, matched to menu items by list position in createMenu; the grid click
		// listener separately switches on item ids 0 to 4.
		drawablelist = new ArrayList<Integer>();
		drawablelist.add(R.drawable.m_scancode);
		drawablelist.add(R.drawable.m_sitenotice);
		drawablelist.add(R.drawable.m_sale);
		drawablelist.add(R.drawable.m_activity);
		drawablelist.add(R.drawable.m_linqihui);

		handlerhelper.setOnHandlerListener(handlerlistener);

		// createMenu runs on a new thread, and its result is handed back through handlerhelper
		// under SERILZABLE_MENU_CODE, where the adapter is set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				createMenu();
				handlerhelper.onHandler("menuresultok", SERILZABLE_MENU_CODE);
			}
		}).start();

		mygridview.setOnItemClickListener(itemclicklisenter);
		PopupWindowinit();
		// The header label starts with the company name already stored in the shared user info.
		cityview.setText(BaseApplication.get().userinfo.getComName());
		// Closed again in the HANDLER_NET and HANDLER_NET_ERROR branches of handlerlistener.
		dialoghelper.alertProgressDialog(getResources().getString(
				R.string.message_title), getResources().getString(
				R.string.message_info), true);
		// The sale endpoint receives the screen width as its only parameter.
		Map<String,String> params=new HashMap<String,String>();
		params.put("deviceWidth", AppConfig.SCREEN_WIDTH);
		// The last argument is the message code the answer comes back under: HANDLER_NET for the sale
		// item, HANDLER_GETADS for the ads.
		request.getResult(params,AppConfig.URL_LIMITPRODUCTINFO,AppConfig.HANDLER_NET);
		
		// The ad request sends no parameters, and its reply arrives under HANDLER_GETADS.
		request.getResult(null, AppConfig.URL_INDEXADS, HANDLER_GETADS);
	}

	/**
	 * The header belongs to the host activity, so it is looked up once and then cached, but the
	 * fragment's own search, city and settings pieces are added again on every call.
	 */
	@Override
	protected void initHeadView() {
		if (headerview == null) {
			headerview = (HeaderView) getActivity().findViewById(
					R.id.headerview);
			titleview = (TextView) headerview.findViewById(R.id.toptitle);
			rightlayout = (LinearLayout) headerview.findViewById(R.id.handtools);
			leftlayout = (LinearLayout) headerview.findViewById(R.id.lefttools);
			centerLayout = (LinearLayout) headerview.findViewById(R.id.centertools);
		}
		headerview.addCenterToolsView(searchview);
		headerview.addLeftToolsView(changecityview);
		headerview.addToosButton(R.id.btn_homesetting,
				R.drawable.icon_settings);
		headerview.setOnToolsItemClicklisenter(toolsbarclicklisenter);
		titleview.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_changecity:
			// The prefecture popup opens or closes only while no user is logged in; for a
			// logged-in user the tap does nothing.
			if (!BaseApplication.get().getLoginStatus()) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
			break;
		case R.id.homepage_searchlayout:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		// Opens ProductInfoActivity with COMEFROM set to 1 inside a nested bundle and no item id.
		case R.id.panic_layout:
			intent=new Intent(context,ProductInfoActivity.class);
			Bundle gbundle=new Bundle();
			gbundle.putInt(COMEFROM, 1);
			intent.putExtra(BUNDLE_DATA, gbundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Receives the results of all loads, dispatched on msg.what: the menu ready signal, a network
	 * error, the sale reply and the ad reply.
	 */
	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case SERILZABLE_MENU_CODE:
				// menulist is still null after a failed menu request, and in that case the grid
				// gets no adapter.
				if (menulist != null) {
					adapter = new MenuAdapter(context, menulist);
					mygridview.setAdapter(adapter);
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(
						context.getResources().getString(
								R.string.service_error), 1);
				dialoghelper.DismissProgress();
				break;
			// Parses the sale reply, fills the panel and starts a countdown that depends on where
			// now lies relative to the start and end times.
			case AppConfig.HANDLER_NET:
				if(msg.obj!=null){
					isActStart=false;
					String result=msg.obj.toString();
					panicapi=productParser.getProductInfo(result);
					if(panicapi.ResultOK()){
						productInfo=panicapi.getResultData();
						panicLayout.setVisibility(View.VISIBLE);
						panicNameTxt.setText(productInfo.getItemTitle());
						// Only the first image URL in the product's list is loaded into the panel.
						imageloader.setImage(productInfo.getImgUrlList().get(0).getImgUrl(), panicImgView);
						panicMpriceTxt.setText("￥"+productInfo.getmPrice());
						panicPriceTxt.setText("￥"+MathUtil.round((productInfo.getActPrice()),2));
						
						//画删除线
						panicMpriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
						// 计时器开始时间
						if(productInfo.getNowTime().before(productInfo.getStartTime())){
							isActStart=false;
							// The sale has not started yet, so the timer counts down to the start;
							// for example, a start at 10:00:00 with now at 09:58:30 gives 90000
							// ms.
							long Ltimes=productInfo.getStartTime().getTime()-productInfo.getNowTime().getTime();
							panicTimer.setTimes(Ltimes);
							// run is called only when the timer is not already running, so a
							// repeated reply does not start it a second time.
							if(!panicTimer.isRun()){
								panicTimer.setRun(true);
								panicTimer.run();
							}
						}else if(productInfo.getNowTime().after(productInfo.getEndTime())){
							isActStart=false;
							timerDesc.setText("已结束");
						}else{
							// The sale is running, so the timer counts down to the end time.
							isActStart=true;
							long Ltimes=productInfo.getEndTime().getTime()-productInfo.getNowTime().getTime();
							panicTimer.setTimes(Ltimes);
							if(!panicTimer.isRun()){
								panicTimer.setRun(true);
								panicTimer.run();
							}
							timerDesc.setText("正在进行:");
							// The no-stock image is shown only during a running sale whose
							// getActWhse value is 0.
							if(productInfo.getActWhse()==0&&isActStart){
								panicNowhseView.setVisibility(View.VISIBLE);
							}else{
								panicNowhseView.setVisibility(View.GONE);
							}
						}
						// Replaced on every successful reply. When the wait for the start ends,
						// the timer restarts for the full sale length, end minus start; for
						// example, 10:00 to 12:00 gives 7200000 ms. When the running sale ends,
						// the timer is hidden instead.
						panicTimer.setOnTimerFinishListener(new TimerWidget.onTimerFinishListener() {
							
							@Override
							public void onFinish() {
								if(isActStart){
									isActStart=false;
									panicTimer.setRun(true);
									panicTimer.setVisibility(View.GONE);
									timerDesc.setText("敬请期待下一轮抢购！");
								}else{
									// Clearing the run flag first lets the isRun check below
									// restart the timer with the new duration.
									panicTimer.setRun(false);
									isActStart=true;
									timerDesc.setText("正在进行:");
									CustomToast("正在进行:",2);
									long Ltimes=productInfo.getEndTime().getTime()-productInfo.getStartTime().getTime();
									panicTimer.setTimes(Ltimes);
									if(!panicTimer.isRun()){
										panicTimer.setRun(true);
										panicTimer.run();
									}
								}
							}
						});
					}
					// Only the HTTP_ERROR_NOLIMITPRODUCT code hides the panel; other failure codes
					// leave its visibility unchanged.
					if(panicapi.getCode()==AppConfig.HTTP_ERROR_NOLIMITPRODUCT){
						panicLayout.setVisibility(View.GONE);
					}
				}
				// The progress dialog opened in initData is closed here whether or not a reply
				// body arrived.
				dialoghelper.DismissProgress();
				break;
			case HANDLER_GETADS:
				if(msg.obj!=null){
					String result=msg.obj.toString();
					adsapi=adsParser.getIndexAds(result);
					
					if(adsapi.ResultOK()){
						List<String> imagelist=new ArrayList<String>();
						// Image URLs are collected in the same order as the ad list, so banner
						// index i maps back to entry i of adsapi in adsitemclicklistener.
						for(IndexAds_Model item:adsapi.getResultData()){
							imagelist.add(item.getAssetFile());
						}
						adslayout.loadData(imagelist);
					}
				}
				break;
			}
		}
	};

	/**
	 * Dispatches on the menu item's id, not on its grid position; any id outside 0 to 4 opens the
	 * item's URL in WebBrowser.
	 */
	private AdapterView.OnItemClickListener itemclicklisenter = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Menu_Model item = (Menu_Model) parent.getItemAtPosition(position);
			if (item != null) {
				Intent intent;
				switch (item.getId()) {
				case 0:
					intent=new Intent(context,CodeActivity.class );
					startActivity(intent);
					break;
				case 1:
					intent=new Intent(context,PromotionNoticeActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent=new Intent(context,BargainActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent=new Intent(context,ActListActivity.class);
					startActivity(intent);
					break;
				case 4:
					intent=new Intent(context,GeneralGoodsListActivity.class);
					Bundle mbundle=new Bundle();
					mbundle.putString("title", "临期惠");
					mbundle.putString("urltype", "TOTPAGE");
					mbundle.putString("urltypeval", "012");
					intent.putExtra("bundle", mbundle);
					startActivity(intent);
					break;
				default:
					// Unlike the other cases, url and title are passed as direct extras rather
					// than inside a nested "bundle".
					intent = new Intent(context, WebBrowser.class);
					Bundle mybundle = new Bundle();
					mybundle.putString("url", item.getMenuurl());
					mybundle.putString("title", item.getMenutitle());
					intent.putExtras(mybundle);
					startActivity(intent);
					break;
				}
			}
		}
	};

	/**
	 * Runs on the worker thread started in initData; menulist is set only when the response is OK,
	 * and each item's icon is then taken from drawablelist at the same index.
	 */
	private void createMenu() {
		baseapi = menuapi.getMenuList();
		if (baseapi.ResultOK()) {
			menulist = baseapi.getResultData();
			if (menulist != null)
				for (int i = 0; i < menulist.size(); i++) {
					menulist.get(i).setMenuicon(drawablelist.get(i));
				}
		}
	}

	/**
	 * The popup lists the prefectures read from the local database through ExecSql, and it can be
	 * closed by touching outside it.
	 */
	private void PopupWindowinit() {
		View view = LayoutInflater.from(context).inflate(R.layout.popactivity,
				null);
		poplistview = (ListView) view.findViewById(R.id.listView);
		if (poplistview != null) {
			popadapter = new PrefectureAdapter(context, ExecSql.getExecSql(
					context).getPrefectureList());
			poplistview.setOnItemClickListener(popitemclicklistener);
			poplistview.setAdapter(popadapter);
		}
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable()); // 必须要加上一句点击空白消失的逻辑才可以用
		// 设置点击外部消失
		pop.setOutsideTouchable(true);
		// 设置可获取焦点
		pop.setFocusable(true);
	}

	/**
	 * Writes the chosen company id and name into the shared user info, updates the label, closes
	 * the popup and sends the host activity a bundle with opretion=changecity. The host activity
	 * must implement OnFragmentInteractionListener, or the cast fails.
	 */
	private AdapterView.OnItemClickListener popitemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Prefecture_Model model = (Prefecture_Model) parent
					.getItemAtPosition(position);
			BaseApplication.get().userinfo.setComId(model.getComId());
			BaseApplication.get().userinfo.setComName(model.getComName());
			cityview.setText(model.getComName());
			if (pop.isShowing()) {
				pop.dismiss();
			}
			Bundle bundle=new Bundle();
			bundle.putString("opretion", "changecity");
			((OnFragmentInteractionListener)getActivity()).onFragmentInteraction(bundle);
		}
	};
	
	private IndexAdsLayout.OnItemClickListener adsitemclicklistener=new IndexAdsLayout.OnItemClickListener() {
		
		@Override
		public void onItemClick(View v, int index) {
			// Reg.getAdsURI splits the ad's link into a map keyed by link type; the first key
			// found among CATALOG, ShowItemDetail, TOTPAGE and KEYWORD decides the target screen.
			Map<String,Object> map=Reg.getAdsURI(adsapi.getResultData().get(index).getAssetUrl());
			BaseApplication.get().log.d(map.toString());
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			if(map.containsKey("CATALOG")){
				Map<String,String> submap=(Map<String,String>)map.get("CATALOG");
				intent=new Intent();
				intent.setClass(context, GeneralGoodsListActivity.class);
				bundle.putString("title",CharUtils.ConvertString(adsapi.getResultData().get(index).getAssetName()));
				bundle.putString("urltype", "CATALOG");
				bundle.putString("urltypeval", submap.get("catId"));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}else if(map.containsKey("ShowItemDetail")){
				// Item links pass only the item id under "itemid" and no title.
				Map<String,String> submap=(Map<String,String>)map.get("ShowItemDetail");
				intent=new Intent();
				bundle.putString("itemid", submap.get("itemId"));
				intent.putExtra("bundle", bundle);
				intent.setClass(context, ProductInfoActivity.class);
				startActivity(intent);
			}else if(map.containsKey("TOTPAGE")){
				Map<String,String> submap=(Map<String,String>)map.get("TOTPAGE");
				intent=new Intent();
				intent.setClass(context, GeneralGoodsListActivity.class);
				bundle.putString("title",CharUtils.ConvertString(adsapi.getResultData().get(index).getAssetName()));
				bundle.putString("urltype", "TOTPAGE");
				bundle.putString("urltypeval", submap.get("typeId"));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}else if(map.containsKey("KEYWORD")){
				Map<String,String> submap=(Map<String,String>)map.get("KEYWORD");
				intent=new Intent();
				intent.setClass(context, GeneralGoodsListActivity.class);
				bundle.putString("title",CharUtils.ConvertString(adsapi.getResultData().get(index).getAssetName()));
				bundle.putString("urltype", "KEYWORD");
				bundle.putString("urltypeval", submap.get("keyWord"));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}else{
				intent.putExtra("title",CharUtils.ConvertString(adsapi.getResultData().get(index).getAssetName()));
				intent.putExtra("url", CharUtils.ConvertString(map.get("url")));
				intent.setClass(context, WebBrowser.class);
				startActivity(intent);
			}
		}
	};
}
