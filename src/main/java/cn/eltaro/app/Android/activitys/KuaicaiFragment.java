/*
 * Shows four tabs of product lists, each a pull-to-refresh list in a ViewPager kept in step with a
 * radio group, and each loaded from its own server URL. A tab's first showing or a pull on its
 * list calls getApiData, which requests the next page for currIndex. The reply comes back through
 * handlerListener under code 200 plus the tab index, and setData2Adapter parses it into that tab's
 * list and adapter. Rows can step a quantity by the sale multiple, open a number-entry sheet whose
 * result returns in onActivityResult, open product detail, or add to the cart, whose reply updates
 * the footer count. currIndex, pageNum and the per-tab maps are shared by all these paths, so
 * every row action works on whichever tab is current.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.KuaicaiAdapter;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AnimationUtils;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.utils.ViewUtils.BindView;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.HeaderView;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase.Mode;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：KuaicaiFragment.java
 * 描述：【快采】页面的Fragment
 **/
public class KuaicaiFragment extends BaseFragment implements OnCheckedChangeListener,OnPageChangeListener,
				OnRefreshListener2<ListView>,OnClickListener {
	
	/**
	 * Fields marked BindView are only assigned by ViewUtils.initFragment, which initView calls
	 * before it touches them, so they are null until then.
	 */
	@BindView(id = R.id.kuaicai_pager)
	private ViewPager viewPager;
	@BindView(id = R.id.kuaicai_radiogroup)
	private RadioGroup radioGroup;
	@BindView(id = R.id.kuaicai_radio0)
	private RadioButton radioCollect;
	@BindView(id = R.id.kuaicai_radio1)
	private RadioButton radioLast;
	@BindView(id = R.id.kuaicai_radio2)
	private RadioButton radioMonth;
	@BindView(id = R.id.kuaicai_radio3)
	private RadioButton radioRecommend;
	/**
	 * searchview is the inflated search bar placed in the header's center area; search is its
	 * clickable inner layout.
	 */
	private LinearLayout searchview;
	private LinearLayout search;
	/**
	 * One list view per tab, indexed 0 to 3 in the same order as the tab constants below.
	 */
	private List<PullToRefreshListView> listViews;
	/**
	 * Per-tab product lists keyed by tab index. The same list objects are given to the adapters,
	 * so adding to them and calling notifyDataSetChanged refreshes the screen.
	 */
	private Map<Integer,List<GoodsInfo_Model>> datas;
	private int currIndex = 0;
	/**
	 * Set once a tab's first automatic load has been started from setPrimaryItem, so revisiting a
	 * tab does not reload it.
	 */
	private boolean[] positionValue = new boolean[]{false,false,false,false};
	/**
	 * Next page to request for each tab. It starts at 1, is reset to 1 by a pull-down and goes up
	 * by one after each successful page.
	 */
	private int[] pageNum = new int[]{1,1,1,1};
	/**
	 * Raised by onPullDownToRefresh and cleared by the next getApiData, which then restarts the
	 * current tab from page 1.
	 */
	private boolean isPullDownRefresh = false;
	/**
	 * Filled lazily on a tab's first successful load; a null entry means that tab has no adapter
	 * yet.
	 */
	private Map<Integer,KuaicaiAdapter> adapterMap;
	/**
	 * Shared by the search click and the number-entry sheet; inputNumListener adds its extras to
	 * whatever Intent is held here.
	 */
	private Intent intent;
	
	private BaseAPI<List<GoodsInfo_Model>> baseapi;
	private GoodsListParser parser;
	private final static String BUNDLE_DATA = "bundle";
	private final static String COMEFROM = "comefrom";
	private final static String ITEMID = "itemid";
	/**
	 * Tab indices, matching pager positions, radio button order and the keys of datas and
	 * adapterMap.
	 */
	private static final int COLLECT = 0;
	private static final int LAST = 1;
	private static final int MONTH = 2;
	private static final int RECOMMEND = 3;
	
	//添加购物车
	private ShopCartOptionParser cartParser;
	private BaseAPI<Map<String, String>> cartapi;
	/**
	 * Message code for add-to-cart replies; list replies use 200 to 203, so the two never collide.
	 */
	private final static int HANDLERADDACRT = 10;
	/**
	 * Stores the index in the fragment arguments, where getShownIndex reads it back.
	 */
	public static KuaicaiFragment newInstance(int index) {
		KuaicaiFragment f = new KuaicaiFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }
	
	/**
	 * Returns 0 when the arguments hold no index.
	 */
	public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mInflater = inflater;
    	contentView = inflater.inflate(R.layout.kuaicaifragment, container, false);
    	// initView wires views and the pager, and initData then creates the parsers and per-tab
    	// lists that replies are added to. Both run before any reply can reach handlerListener.
    	initView();
    	initData();
    	return contentView;
    }
    
	@Override
	public void initView() {
		ViewUtils.initFragment(this, contentView);
		//布局引入
		searchview = (LinearLayout)mInflater.inflate(R.layout.homepage_searchlayout, null);
		search = (LinearLayout)searchview.findViewById(R.id.homepage_searchlayout);
		search.setOnClickListener(this);
		initHeadView();
		
		listViews = new ArrayList<PullToRefreshListView>();
		// Four lists, one per tab. Mode.BOTH allows pull-down refresh and pull-up paging, and both
		// pulls come back to this fragment.
		for (int i = 0; i < 4; i++) {
			PullToRefreshListView plv = (PullToRefreshListView)mInflater.inflate(R.layout.product_listview, null);
			plv.setMode(Mode.BOTH);
			plv.setOnRefreshListener(this);
			listViews.add(plv);
		}
		adapterMap = new HashMap<Integer, KuaicaiAdapter>();
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.setAdapter(new myPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void initData() {
		intent = new Intent();
		//设置handler消息监听
		handlerhelper.setOnHandlerListener(handlerListener);
		//实例化商品列表Parser类
		parser = new GoodsListParser();
		//实例化化ShopCartOptionParser类
		cartParser = new ShopCartOptionParser();
		datas = new HashMap<Integer, List<GoodsInfo_Model>>();
		for (int i = 0; i < 4; i++) {
			List<GoodsInfo_Model> goods = new ArrayList<GoodsInfo_Model>();
			datas.put(i, goods);
		}
	}

	@Override
	protected void initHeadView() {
		// The header widgets belong to the hosting activity and are looked up only on the first
		// call. Later calls reuse them and only add the search bar and scan button again.
		if(headerview == null)
		{
			headerview = (HeaderView)getActivity().findViewById(R.id.headerview);
			titleview = (TextView) headerview.findViewById(R.id.toptitle);
			rightlayout = (LinearLayout)headerview.findViewById(R.id.handtools);
			leftlayout = (LinearLayout)headerview.findViewById(R.id.lefttools);
			centerLayout = (LinearLayout)headerview.findViewById(R.id.centertools);
		}
		titleview.setText("");
		headerview.addCenterToolsView(searchview);
		headerview.getbakBtn().setVisibility(View.GONE);
		headerview.addToosButton(R.id.btn_scan, R.drawable.icon_top_scanbtn);
		headerview.setOnToolsItemClicklisenter(toolsbarclicklisenter);
		if(footerview == null)
		{
			// The footer is also the activity's; handlerListener writes the cart count into it.
			footerview = (FooterView)getActivity().findViewById(R.id.footerview);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_searchlayout:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 头部toolsBar点击实现类
	 */
	private HeaderView.ToolsBarItemClickListener toolsbarclicklisenter = new HeaderView.ToolsBarItemClickListener() 
	{	
		@Override
		public void onItemClick(View v, int group, int child) 
		{
			switch (v.getId()) {
			case R.id.btn_scan:
				Intent intent = new Intent(context,CodeActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds and sends the page request for the current tab. A pending pull-down first empties
	 * that tab's list, restores paging in both directions and resets it to page 1.
	 */
	private void getApiData(){
		if (isPullDownRefresh) {
			if (datas.get(currIndex) != null) {
				datas.get(currIndex).clear();
			}
			if (adapterMap.get(currIndex) != null) {
				adapterMap.get(currIndex).notifyDataSetChanged();
			}
			listViews.get(currIndex).setMode(Mode.BOTH);
			// Resetting here means that with 23 items loaded on page 3, a pull-down requests page
			// 1 and rebuilds the list from scratch.
			pageNum[currIndex] = 1;
			isPullDownRefresh = false;
		}
		RequestParams params = new RequestParams();
		params.pageNo = pageNum[currIndex];
		// Every request is built from currIndex, not from a page argument, so currIndex must
		// already name the tab being loaded. The reply comes back under 200 plus that index.
		switch (currIndex) {
		case COLLECT:
			request.getResult(params, AppConfig.URL_MYCOLLECT, 200 + currIndex);
			break;

		case LAST:
			request.getResult(params, AppConfig.URL_LASTORDER, 200 + currIndex);
			break;
			
		case MONTH:
			request.getResult(params, AppConfig.URL_LASTMONTHORDER, 200 + currIndex);
			break;
			
		case RECOMMEND:
			request.getResult(params, AppConfig.URL_RECOMMENDPRODUCT, 200 + currIndex);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 装配数据到adapter
	 * @param result
	 */
	private void setData2Adapter(String result, int index){
		// Parses the reply and, on success, appends its items to the tab named by index, which
		// comes from the message code and not from currIndex.
		baseapi = parser.getGoodsList(result);
		switch (baseapi.getCode()) {
		case AppConfig.HTTP_SUCCESS:
			// Each new item's quantity starts at its sale multiple, so the row and the add-to-cart
			// button begin with one selling unit.
			for (int i = 0; i < baseapi.getResultData().size(); i++) {
				baseapi.getResultData().get(i).setProductSum(baseapi.getResultData().get(i).getSaleMutl());
			}
			datas.get(index).addAll(baseapi.getResultData());
			int page = pageNum[index];
			BaseApplication.get().log.d(page+"");
			// The first successful load of a tab creates its adapter and attaches the item
			// listener. The refresh listener is set in initView, so a tab whose first load
			// failed can be pulled again. Later loads only notify the adapter and end the refresh
			// animation.
			if (adapterMap.get(index) == null) {
				KuaicaiAdapter adapter = new KuaicaiAdapter(context, datas.get(index), numberchangelistener, inputNumListener,addShopcartListener);
			 	listViews.get(index).setAdapter(adapter);
			 	listViews.get(index).setOnRefreshListener(this);
				listViews.get(index).setOnItemClickListener(new itemClickListener());
				adapterMap.put(index, adapter);
			}else{
				adapterMap.get(index).notifyDataSetChanged();
				listViews.get(index).onRefreshComplete();
			}
			// A page shorter than RequestParams.pageSize (10) is taken as the last page, and
			// pull-up is turned off. For example, 10 items move pageNum from 1 to 2 and leave both
			// pulls on, while a following page of 4 switches to pull-down only and sets pageNum to
			// 3.
			if (baseapi.getResultData().size() < 10) {				
				listViews.get(index).setMode(Mode.PULL_FROM_START);
			}
			pageNum[index]++;
			break;

		case AppConfig.HTTP_EXCEPTION_ERROR:
			// On failure pageNum is left unchanged, so the next pull asks for the same page again.
			CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
			break;
		case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
			CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 页面适配器
	 */
	class myPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Always four pages, one per list view.
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// The removed view stays in listViews and is added again by instantiateItem.
			container.removeView((View)object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// The ViewPager calls this each time a page becomes primary, before onPageSelected,
			// so currIndex is set here. The flag limits the automatic first load to once per tab.
			if (!positionValue[position]) {
				currIndex = position;
				dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
						getResources().getString(R.string.message_info), true);
				getApiData();
				positionValue[position] = true;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
            // Each list view itself is the page key, which isViewFromObject checks by identity.
            container.addView(listViews.get(position), 0);
            return listViews.get(position);
		}
		
	}
		
	/**
	 * 处理返回事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		int position;
		int resultNum;
		switch (requestCode) {
		// Request code 1000 is started by inputNumListener; result code 1 carries the row index
		// and the chosen quantity.
		case 1000:
			if (resultCode == 1) {
				bundle = data.getBundleExtra(BUNDLE_DATA);
				position = bundle.getInt(ITEMID);
				resultNum = bundle.getInt("resultnum");
				// The row is looked up in the current tab's list, and its quantity is replaced by
				// the number picked in the sheet.
				datas.get(currIndex).get(position).setProductSum(resultNum);
				adapterMap.get(currIndex).notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	class itemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// The adapter row id, not the click position, is used as the index into the current
			// tab's list.
			int position = (int)id;
			// Only items whose isUsed flag is "1" open the detail screen; any other value shows a
			// toast.
			if (datas.get(currIndex).get(position).getIsUsed().equals("1")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt(COMEFROM, 0);
				bundle.putString(ITEMID, datas.get(currIndex).get(position).getItemId());
				intent.putExtra(BUNDLE_DATA, bundle);
				intent.setClass(context, ProductInfoActivity.class);
				startActivity(intent);
			}else{
				CustomToast(context.getResources().getString(R.string.shopcart_used_error), 2);
			}
			
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down only raises the flag; getApiData does the reset before sending.
		isPullDownRefresh = true;
		getApiData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests pageNum for the current tab without clearing anything, so new items are
		// appended.
		getApiData();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currIndex and the radio group in step when the user swipes.
		currIndex = position;
		switch (position) {
		case COLLECT:
			radioCollect.setChecked(true);
			break;

		case LAST:
			radioLast.setChecked(true);
			break;
			
		case MONTH:
			radioMonth.setChecked(true);
			break;
			
		case RECOMMEND:
			radioRecommend.setChecked(true);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown button id falls back to the first tab.
		int index = COLLECT;
		switch (checkedId) {
		case R.id.kuaicai_radio0:
			index = COLLECT;
			break;
		case R.id.kuaicai_radio1:
			index = LAST;
			break;
		case R.id.kuaicai_radio2:
			index = MONTH;
			break;
		case R.id.kuaicai_radio3:
			index = RECOMMEND;
			break;

		default:
			break;
		}
		currIndex = index;
		// Changing the pager page also runs onPageSelected, which checks the matching radio button
		// again.
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * 添加购物车监听
	 */
	private OnClickListener addShopcartListener = new OnClickListener() {
		
		@Override
		public void onClick(View button) {
			// Plays the button animation first, whether or not the add goes ahead.
			AnimationUtils.nope(button).start();
			// The button carries the row index of its item in the current tab's list.
			int index = ((MyImageButton) button).getIndex();
			if(BaseApplication.get().getLoginStatus())
			{
				// This check rejects only isUsed "0", while the item click opens detail only for
				// "1".
				if(!datas.get(currIndex).get(index).getIsUsed().equals("0"))
				{
					// The cart is refused when one sale multiple exceeds stock. For example, a
					// multiple of 12 with stock of 8 shows the error and sends nothing.
					if (datas.get(currIndex).get(index).getSaleMutl() > datas.get(currIndex).get(index).getWhse()) {
						CustomToast(context.getResources().getString(R.string.shopcart_error), 2);
						return;
					}
					AddShopCartParams params = new AddShopCartParams();
					params.itemId = datas.get(currIndex).get(index).getItemId();
					params.skuId = datas.get(currIndex).get(index).getSkuId();
					// The quantity sent is the row's current product sum, which setData2Adapter
					// starts at the sale multiple and the picker and sheet change later.
					params.qty = datas.get(currIndex).get(index).getProductSum();
					dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title),
							getResources().getString(R.string.message_info), true);
					// The reply arrives in handlerListener under HANDLERADDACRT and closes the
					// progress dialog there.
					request.getResult(params, AppConfig.URL_ADDSHOPPINGCART, HANDLERADDACRT);
				}else{
					CustomToast(context.getResources().getString(R.string.shopcart_used_error), 2);
				}
			}else{
				CustomToast(context.getResources().getString(R.string.login_tips), 2);
				turnToLoginActivity();
			}
		}
	};
	
	/**
	 * 购物车参数类
	 */
	class AddShopCartParams{
		String itemId;
		String skuId;
		int qty;//购买的数量
	}
	
	/**
	 * 输入框点击监听
	 */
	private OnClickListener inputNumListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the row index in the current tab's list.
			int itemId = (int) v.getTag();
			boolean isAct;
			if (datas.get(currIndex).get(itemId).getIsAct().equals("1")) {
				isAct = true;
			}else {
				isAct = false;
			}
			Bundle bundle = new Bundle();
			bundle.putInt(ITEMID, itemId);
			bundle.putString("title", datas.get(currIndex).get(itemId).getItemTitle());
			bundle.putDouble("price", datas.get(currIndex).get(itemId).getPrice());
			bundle.putDouble("mprice", datas.get(currIndex).get(itemId).getmPrice());
			bundle.putString("standed", datas.get(currIndex).get(itemId).getStandard());
			// A quantity of 0 is shown in the sheet as one sale multiple.
			if (datas.get(currIndex).get(itemId).getProductSum() == 0) {
				bundle.putInt("currentnum",datas.get(currIndex).get(itemId).getSaleMutl());
			}else {
				bundle.putInt("currentnum", datas.get(currIndex).get(itemId).getProductSum());
			}
			bundle.putBoolean("isact", isAct);
			bundle.putDouble("actprice", datas.get(currIndex).get(itemId).getActPrice());
			bundle.putInt("actwhse", datas.get(currIndex).get(itemId).getActWhse());
			bundle.putInt("limitnum", datas.get(currIndex).get(itemId).getLimitQty());
			bundle.putInt("salemutl", datas.get(currIndex).get(itemId).getSaleMutl());
			bundle.putInt("salewhse", datas.get(currIndex).get(itemId).getWhse());
			bundle.putString("productimgurl", datas.get(currIndex).get(itemId).getImgUrl());
			intent.putExtra(BUNDLE_DATA, bundle);
			intent.setClass(context, InputNumSheetActivity.class);
			// The result is handled in onActivityResult under request code 1000.
			startActivityForResult(intent, 1000);
		}
	};
	
	/**
	 * 实现NumberChangeListenter接口
	 */
	private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() 
	{	
		@Override
		public void onNumberReduce(View v, int position, Object data,
				EditText t) {
			// Empty text counts as 0. Otherwise the number drops by one sale multiple only while
			// it stays at or above that multiple. With a multiple of 6, "18" becomes 12, while "6"
			// stays 6.
			int num = 0;
			if(!t.getText().toString().equals(""))
			{
				num = Integer.parseInt(t.getText().toString());
				if (num > datas.get(currIndex).get(position).getSaleMutl()) {	
					num = num - datas.get(currIndex).get(position).getSaleMutl();	
				}
			}
			// The new number is written to the model as well as the field, so a later add-to-cart
			// sends it.
			datas.get(currIndex).get(position).setProductSum(num);
			t.setText(num+"");
		}
		
		@Override
		public void onNumberPlass(View v, int position, Object data, EditText t) 
		{
			// Empty text counts as 0 and is not raised. Otherwise one sale multiple is added and
			// taken back if the result exceeds stock. With a multiple of 6 and stock of 15, 12
			// would become 18, so it stays 12.
			int num = 0;
			if(!t.getText().toString().equals(""))
			{
				num = Integer.parseInt(t.getText().toString());
				num = num + datas.get(currIndex).get(position).getSaleMutl();
				if (num > datas.get(currIndex).get(position).getWhse()) {
					num = num - datas.get(currIndex).get(position).getSaleMutl();
				}
			}
			datas.get(currIndex).get(position).setProductSum(num);
			t.setText(num+"");
		}
		
		@Override
		public void onNumberChange(View v, CharSequence s, int start,
				int count, int before, int after, Editable editable, int status) 
		{
			switch (status) 
			{
			case 0:
				break;

			default:
				break;
			}
		}
	}; 
	
	/**
	 * 处理请求返回的消息
	 */
	private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {

		@Override
		public void sendMessage(Message msg) {
			String result;
			switch (msg.what) {
			// 200 plus the tab index is the message code that getApiData passes for list
			// requests. HANDLERADDACRT marks add-to-cart replies.
			case 200:
			case 201:
			case 202:
			case 203:
				// A null reply skips parsing, so the tab's list and pageNum stay as they were.
				if (msg.obj != null) {
					result = String.valueOf(msg.obj);
					// msg.what minus 200 gives the tab that sent the request, even if the user has
					// switched tabs since.
					setData2Adapter(result, msg.what - 200);
				}
				// The progress dialog is closed and the pull ended even when the reply is null.
				listViews.get(msg.what - 200).onRefreshComplete();
				dialoghelper.DismissProgress();
				break;
			case HANDLERADDACRT:
				if (msg.obj != null) {
					result = String.valueOf(msg.obj);
					// On success the reply's qtySum becomes the app-wide cart count and the footer
					// badge. Integer.valueOf throws NumberFormatException if that value is not a
					// whole number.
					cartapi = cartParser.getShopCartSum(result);
					switch (cartapi.getCode()) {
					case AppConfig.HTTP_SUCCESS:
						CustomToast("加入购物车成功", 1);
						int shopcartSum = Integer.valueOf(cartapi.getResultData().get("qtySum"));
						BaseApplication.get().setShopCartSum(shopcartSum);
						footerview.setShoppingCart(shopcartSum);
						break;

					default:
						// Any code other than success shows the server's error message.
						CustomToast(cartapi.ErrorMsg(), 2);
						break;
					}
				}
				dialoghelper.DismissProgress();
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error), 1);
				// A failure does not say which tab asked, so every pull is ended.
				for (PullToRefreshListView plv : listViews) {
					plv.onRefreshComplete();
				}
				dialoghelper.DismissProgress();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Paging parameters sent with each list request. pageSize 10 is the same limit that
	 * setData2Adapter uses to detect the last page.
	 */
	class RequestParams 
	{
		int pageNo;
		String deviceWidth = AppConfig.SCREEN_WIDTH;
		int pageSize = 10;
	}
}
