/*
 * Shows the goods of one category in four sort orders (default, sales, profit, stock), each as a
 * pull-to-refresh list on its own ViewPager page that stays in step with a RadioGroup. A page's
 * first load is sent from the pager adapter the first time that page becomes primary. Later pages
 * are requested on pull. Each list request carries the code 200 plus the sort index, so the
 * handler listener can hand the reply to setData2Adapter for the sort that asked, even after the
 * user has switched pages. The current sort index, per-sort page counters and per-sort row lists
 * are shared by every listener. Rows can have their quantity changed with the number picker or the
 * input sheet activity, and can be added to the cart.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.CategoryListAdapter;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.HeaderView;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 商品列表页,根据指定的分类来获取其列表
 * Tips:这里我们对4种排序分别做了一次请求
 * */
public class CategoryListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener,PullToRefreshBase.OnRefreshListener<ListView> {
	private LayoutInflater inflater;
	private GoodsListParser parser;              //商品列表解析类
	private ShopCartOptionParser cartParser;      //购物车操作解析类
	
	private List<PullToRefreshListView> listViews;		//lsitview
	private String categroyName; 
	private String categroyId; 
	/**
	 * Reset to DEFULT by onPageSelected when another sort page becomes current.
	 */
	private int radioSalesClick = 0;
	private int radioProfitClick = 0;
	private int currIndex = 0;					//当前排序页

	/**
	 * One flag per sort page, set once that page's first list request has been sent; indexed by
	 * the same 0..3 sort constants.
	 */
	private Boolean positionValue[] = {false,false,false,false};
	
	/**
	 * Keys 0..3 are the sort constants. Each list only grows, because every loaded page is
	 * appended to it.
	 */
	private Map<Integer,List<GoodsInfo_Model>> datas;	  //四个排序列表的数据
    private Map<Integer,CategoryListAdapter> adapterMap;     //四个排序的adapter
    private BaseAPI<List<GoodsInfo_Model>> baseapi;  //商品类 
    private BaseAPI<Map<String,String>> cartapi; //购物车操作类
    
    /**
     * The next page to request for each sort. It is advanced only after a successful reply.
     */
    private int[] pageNum = {1,1,1,1};          //默认四种排序的初始页数
	private DialogHelper dialog;      //对话框

	/**
	 * Kept apart from 200..203, the codes used for list replies, so the handler can tell cart
	 * replies from list replies.
	 */
	private static final int HANDLERADDACRT = 10;      //加入购物车id
	
	private static final int DEFULT = 0;		//默认排序
	private static final int SALES = 1;			//销量排序
	private static final int PROFIT = 2;		//利润排序
	private static final int STOCK = 3;			//库存排序
	
	private static final String CATEGORY_ID = "categoryid";
	private static final String CATEGORY_NAME = "categoryname";
	private static final String ITEMID = "itemid";
	private static final String BUNDLE_DATA = "bundle";
	private static final String COMEFROM = "comefrom";

	@ViewUtils.BindView(id = R.id.ctgy_radiogroup)
	private RadioGroup radioGroup;
	@ViewUtils.BindView(id = R.id.ctgy_radio0)
	private RadioButton radioDefult;
	@ViewUtils.BindView(id = R.id.ctgy_radio1)
	private RadioButton radioSales;
	@ViewUtils.BindView(id = R.id.ctgy_radio2)
	private RadioButton radioProfit;
	@ViewUtils.BindView(id = R.id.ctgy_radio3)
	private RadioButton radioStock;
	@ViewUtils.BindView(id = R.id.ctgy_pager)
	private ViewPager viewPager;

	 /**
	  *   radiogroup的选择监听，切换viewpager到对应页
	  * */
	 @Override 
	 public void onCheckedChanged(RadioGroup group, int checkedId) {
		 // An unknown checked id leaves the index at DEFULT, which shows the first page.
		 int index = DEFULT;

		 switch (checkedId) {
		 	case R.id.ctgy_radio0:
		 	 index = DEFULT;
		 	 break;
		 	case R.id.ctgy_radio1:
			 index = SALES;
			 break;
		 	case R.id.ctgy_radio2:
		 	 index = PROFIT;
		 	 break;
		 	case R.id.ctgy_radio3:
		 	 index = STOCK;
		 	 break;

			 default:break;
		 	}

		 // Set before switching pages, so the getApiData call that setPrimaryItem may start reads
		 // the new sort.
		 currIndex = index;        //设置当前页的id

		 viewPager.setCurrentItem(index);
	 	}



	private HeaderView.ToolsBarItemClickListener toolsbarclicklisenter = new HeaderView.ToolsBarItemClickListener(){
		@Override
		public void onItemClick(View v, int arg0, int arg1) {
			switch (v.getId()) {
		 	case R.id.btn_search:
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
		 	 break;

			 default:
		 	 break;
		 	}
		}
	};


	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // The context field must be set before initView, which builds the bound views and the
		 // dialog from it.
		 setContentView(R.layout.categorylistactivity);context = this;
 
		 super.setHeaderView();
		 getIntentData();		//获取到目录的名称

		 headerview.setActivityTitle(categroyName);		//设置当前目录放到header中
		 headerview.getbakBtn().setVisibility(View.VISIBLE);		//显示返回按钮
		 headerview.addToosButton(R.id.btn_search, R.drawable.icon_top_searchbtn);
		 headerview.setOnToolsItemClicklisenter(toolsbarclicklisenter);   //点击搜索按钮

		 // initView must run first: it creates the dialog and sets the pager adapter, and the
		 // adapter's first-load path uses both.
		 initView();	//初始化view
		 initData();		//初始化数据
	 	}
 

	 @Override public void initView() {
		 inflater=getLayoutInflater();

		 ViewUtils.initBindView(context); 	//初始化View


		 dialog = new DialogHelper(context);		//提示框，加载框

		 listViews = new ArrayList<PullToRefreshListView>();       //固定的4个条目
		 // Four lists are built, one per sort, indexed like the sort constants; the pager
		 // adapter's count is the size of this list.
		 for (int i = 0; i < 4; i++) {
			PullToRefreshListView plv = (PullToRefreshListView) inflater.inflate(R.layout.product_listview, null);
			plv.setOnScrollListener(scrolllistener);
			plv.setOnRefreshListener(this);
			listViews.add(plv);
		 }

		 adapterMap = new HashMap<Integer, CategoryListAdapter>();		//每个排序的adapter

		 // Checking a radio button moves the pager, and selecting a page checks the matching
		 // button, so the two controls stay in step.
		 radioGroup.setOnCheckedChangeListener(this);
		 viewPager.setAdapter(new myPagerAdapter());
		 viewPager.setOnPageChangeListener(this);		//页面切换监听
		 viewPager.setCurrentItem(0);
 	}

 

	 /**
	  * The launching intent must carry a bundle extra under BUNDLE_DATA; getBundleExtra returns
	  * null when it is absent, and reading from it would then throw.
	  */
	 private void getIntentData() {		//获取到目录的ID，名称
		 Bundle bundle = getIntent().getBundleExtra(BUNDLE_DATA);
		 categroyName = bundle.getString(CATEGORY_NAME);
		 categroyId = bundle.getString(CATEGORY_ID);
	 	}
 

	 @Override public void initData() {
		 // List and cart replies arrive through this listener, keyed by the request code passed to
		 // request.getResult.
		 handlerhelper.setOnHandlerListener(handlerListener);

		 parser = new GoodsListParser();		//返回数据 分类的商品列表数据		//购物车动作返回的数据
		 cartParser = new ShopCartOptionParser();

		 // A re-login runs initData again: the lists the adapters show are kept.
		 if (datas == null) {
		 datas = new HashMap<Integer,List<GoodsInfo_Model>>();		//四种排序各一个列表
		 for (int i = 0; i < 4; i++) {
			 List<GoodsInfo_Model> goods = new ArrayList<GoodsInfo_Model>();
			 datas.put(i, goods);
		 	}
		 }
		 // 重新登录(autoReLogin)后再次请求当前排序；首次请求由setPrimaryItem发出
		 if (positionValue[currIndex]) getApiData();
 	}

 

	 /**
	  * Fields holding the list query sent to URL_PRODUCTLIST.
	  */
	 class RequestParams {		//参数
		 String catId;		//categoryId
		 String deviceWidth = AppConfig.SCREEN_WIDTH;
		 int pageNo;		//页数
		 /**
		  * Ten rows per page; setData2Adapter treats a reply with fewer than ten rows as the last
		  * page.
		  */
		 int pageSize = 10;		//itemNuM 10
		 String sortBy;		//排序方式
 	}


	 @Override protected void onResume() {
		 super.onResume();
 	}
 

	 /**
	  *   按当前排序请求列表数据
	  * */
	 private void getApiData() {
		 // The page number and sort both come from currIndex, so the caller must set it to the
		 // sort being loaded.
		 RequestParams params = new RequestParams();
		 params.catId = categroyId;
		 params.pageNo = pageNum[currIndex];

		 // Every branch sends the same request except for sortBy. The code 200 + currIndex, e.g.
		 // 202 for PROFIT, tells the handler which list the reply belongs to.
		 switch(currIndex) {
		 	case DEFULT:
				params.sortBy = "defult";
				request.getResult(params, AppConfig.URL_PRODUCTLIST, 200 + currIndex);
		 	 	break;
		 	case SALES:
				params.sortBy = "sale_desc";
				request.getResult(params, AppConfig.URL_PRODUCTLIST, 200 + currIndex);
		 	 	break;
		 	case PROFIT:
				params.sortBy = "gain_desc";
				request.getResult(params, AppConfig.URL_PRODUCTLIST, 200 + currIndex);
		 	 	break;
		 	case STOCK:
				params.sortBy = "available";
				request.getResult(params, AppConfig.URL_PRODUCTLIST, 200 + currIndex);
		 		break;

			 default:break;
		 	}
 	}


	 /**
	  *   设置数据到adapter
	  * */
	 private void setData2Adapter(String result, int index) {
		 // The index passed in comes from the reply's code, not from currIndex, so a reply is
		 // stored for its own sort even if the user changed pages while it loaded.
		 baseapi = parser.getGoodsList(result);		//设置解析后的数据
		 switch(baseapi.getCode()) {
		 	case AppConfig.HTTP_SUCCESS:
				 // Each fetched row starts with its quantity set to its sale multiple, e.g. a
				 // multiple of 6 shows a quantity of 6.
				 for(int i =0 ; i<baseapi.getResultData().size() ;i++){
					 baseapi.getResultData().get(i).setProductSum(baseapi.getResultData().get(i).getSaleMutl());
				 }

				 // Rows are appended to the sort the request was sent for.
				 datas.get(index).addAll(baseapi.getResultData());		//进行数据填充
				 // Read before the increment below, so 1 here means the first page of this sort.
				 int page = pageNum[index];
				 BaseApplication.get().log.d(""+page);
				 // pageNum starts at 1, so page 1 means the first successful load for this sort.
				 // Only then are the adapter and item listener attached (the refresh listener is
				 // set in initView); later pages are appended to the same list and only need a
				 // refresh.
				 if (page==1) {		//第一页时创建adapter
                                  CategoryListAdapter adapter = new CategoryListAdapter(context,
						datas.get(index),this.numberchangelistener,inputNumListener,addShopcartListener);
                         listViews.get(index).setAdapter(adapter); 
                          listViews.get(index).setOnRefreshListener(this);
                          listViews.get(index).setOnItemClickListener(new itemClickListener());
                                     adapterMap.put(index, adapter);
				 	} else {
				adapterMap.get(index).notifyDataSetChanged();
				listViews.get(index).onRefreshComplete();
				 	}

				 // A short page, e.g. 7 rows when 10 were asked for, turns off pulling for this
				 // sort, so no further pages are requested for it.
				 if(baseapi.getResultData().size() <10)
				  listViews.get(index).setMode(PullToRefreshBase.Mode.DISABLED);
				 // Advanced only on success, so a failed or error reply leaves the same page to be
				 // asked for again on the next pull.
				 pageNum[index]++;
		 		break;
		 	// A user error starts a re-login, after which initData requests the current sort again
		 	// when its first load was already sent.
		 	case AppConfig.HTTP_ERROR_USER:
				autoReLogin();
		 		break;
		 	case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
		 		CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
		 		break;
		 	case AppConfig.HTTP_EXCEPTION_ERROR:
		 		CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
		 		break;
			 default:break;
		 	}
 	}

 

	 /**
	  *   输入数量值点击确定后的返回数据处理
	  * */
	 @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Request code 1000 is the one inputNumListener uses to open the quantity sheet; result
		 // code 1 means a quantity came back.
		 switch(requestCode) {
		 	case 1000:		//返回值设置数据到adapter
		 	 if (resultCode == 1) {
				 Bundle bundle = data.getBundleExtra(BUNDLE_DATA);
				 // The returned position indexes the list of the current sort, the same list the
				 // sheet was opened from.
				 int position = bundle.getInt("itemid");
				 int resultNum = bundle.getInt("resultnum");
				 datas.get(currIndex).get(position).setProductSum(resultNum);

				 adapterMap.get(currIndex).notifyDataSetChanged();
		 		}
		 	 break;

			 default:break;
		 	}
 	}
 


	 @Override protected void onStop() {
 	 	super.onStop();
 	}


	 @Override protected void onDestroy() {
 	 	super.onDestroy();
 	}
 

	 /**
	  * A pull fetches the next page of the current sort, as given by pageNum.
	  */
	 @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		 getApiData();
 	}
 
 

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	 /**
	  *   滚动结束后根据当前page显示 对应的rdoioButton位置
	  * */
	 @Override public void onPageSelected(int position) {
		 // Checking the button fires onCheckedChanged, which sets currIndex to the same value and
		 // asks the pager for the page it already shows.
		 currIndex = position;

		 switch(position) {
		 	case DEFULT:
			 	radioProfitClick = DEFULT;
		 	 	radioSalesClick = DEFULT;
				radioDefult.setChecked(true);
		 	 	break;
		 	case SALES:
			 	radioProfitClick = DEFULT;
		 	 	radioSales.setChecked(true);
		 	 	break;
		 	case PROFIT:
			 	radioSalesClick = DEFULT;
		 	 	radioProfit.setChecked(true);
		 	 	break;
		 	case STOCK:
			 	radioProfitClick = DEFULT;
		 	 	radioSalesClick = DEFULT;
				radioStock.setChecked(true);
		 	 	break;

			 default:
		 	 break;
		 	}

	 	}

 
	 /**
	  * Serves the four prebuilt list views as pages; the views are never recreated, so their
	  * adapters and rows survive a page being destroyed.
	  */
	 class myPagerAdapter extends PagerAdapter {		//获取有几条

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the list view itself, so identity decides whether a view belongs
			// to it.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			
			// ViewPager calls setPrimaryItem on every layout pass, so this per-page flag limits
			// the first load and its progress dialog to once per sort page. getApiData reads
			// currIndex, which is set here because this runs before onPageSelected.
			if(!positionValue[position]){
				currIndex = position;
				dialog.alertProgressDialog(getResources().getString(R.string.message_title),
						getResources().getString(R.string.message_info), true);
				getApiData();
				// Set even when the request later fails, so a failed first load is retried only by
				// a pull or by the re-login path in initData.
				positionValue[position] = true;				
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt list view for this sort and returns it as the page's key object.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}
	}
 
	 class itemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long id) {

			// The row id from the adapter, not the view position, is used as the index into the
			// current sort's list.
			int position = (int) id;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt(COMEFROM, 0);
			bundle.putString(ITEMID, String.valueOf(datas.get(currIndex).get(position).getItemId()));
			intent.putExtra(BUNDLE_DATA, bundle);
			intent.setClass(CategoryListActivity.this,ProductInfoActivity.class);
			startActivity(intent);
		}
	}

	 /**
	  *   设置数量按钮快速跳转至单个商品数量输入页,对于CategoryListAdapter中放入MyNumberlisenter
	  * */
	 private View.OnClickListener inputNumListener = new View.OnClickListener() {
		@Override  public void onClick(View v) {
			// The view's tag holds the row's position in the current sort's list.
			int itemId = (Integer) v.getTag();      //商品在列表中的位置
			boolean isAct;
			// Only the string "1" counts as a promotion item; any other value is sent to the sheet
			// as not a promotion.
			if(datas.get(currIndex).get(itemId).getIsAct().equals("1")){
				isAct = true;       //当是否为活动区域是时
			}else{
				isAct = false;              //非活动区域
			}
			Bundle bundle = new Bundle();
			bundle.putInt("itemid", itemId);
			bundle.putString("title", datas.get(currIndex).get(itemId).getItemTitle());
			bundle.putDouble("price", datas.get(currIndex).get(itemId).getPrice());
			bundle.putDouble("mprice", datas.get(currIndex).get(itemId).getmPrice());
			bundle.putString("standed", datas.get(currIndex).get(itemId).getStandard());

			// A quantity of 0 is shown in the sheet as the sale multiple, so the sheet never opens
			// at zero.
			if(datas.get(currIndex).get(itemId).getProductSum() == 0){       //设置数量
				bundle.putInt("currentnum", datas.get(currIndex).get(itemId).getSaleMutl());
			}else{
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
			startActivityForResult(intent, 1000);
		}
	};
	
	 /**
	  *   数量改变的监听
	  * */
	 private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() {

		@Override
		public void onNumberReduce(View v, int position, Object tag, EditText t) {
			// Empty text gives 0. Otherwise the quantity drops by one sale multiple only while it
			// is above that multiple: with a multiple of 6, 18 becomes 12, but 6 stays 6.
			int num = 0 ;     //实现数字的加减
			if(!t.getText().toString().equals("")){
				num = Integer.parseInt(t.getText().toString());
				if(num > datas.get(currIndex).get(position).getSaleMutl()){
					num = num - datas.get(currIndex).get(position).getSaleMutl();
				}
			}
			datas.get(currIndex).get(position).setProductSum(num);
			t.setText(""+num);
		}

		@Override
		public void onNumberPlass(View v, int position, Object tag, EditText t) {
			// Empty text gives 0. Otherwise one sale multiple is added unless that would exceed
			// the stock: with a multiple of 6 and stock 20, 12 becomes 18, but 18 stays 18 because
			// 24 > 20.
			int num = 0 ;     //实现数字的加减
			BaseApplication.get().log.d(""+position);
			BaseApplication.get().log.d(""+tag);
			if(!t.getText().toString().equals("")){
				num = Integer.parseInt(t.getText().toString());
				num = num + datas.get(currIndex).get(position).getSaleMutl();
				if(num > datas.get(currIndex).get(position).getWhse()){
					num = num - datas.get(currIndex).get(position).getSaleMutl();
				}
			}
			datas.get(currIndex).get(position).setProductSum(num);
			t.setText(""+num);
		}

		@Override
		public void onNumberChange(View v, CharSequence s, int start, int count, int before, int after, Editable e,int status) {
			
			 // Text edits are not acted on; the value only changes through the plus and minus
			 // buttons and the input sheet.
			 switch(status) {
				 default:
			 	 break;
			 	}
		}
	};

	/**
	 *    添加到购物车
	 */

	class AddShopCartParams {
		/**
		 * The fields of an add-to-cart request sent to URL_ADDSHOPPINGCART.
		 */
		String itemId;
		int qty ;
		String skuId ;
	}

	 /**
	  *   设置 “请求的结果”监听
	  * */
	 private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {
		@Override public void sendMessage(Message msg) {
			 // msg.what is the request code given to request.getResult, or HANDLER_NET_ERROR when
			 // the network call failed.
			 switch(msg.what) {
			 	case HANDLERADDACRT:		//加入购物车
					if (msg.obj != null) {
						String result = String.valueOf(msg.obj);
						cartapi = cartParser.getShopCartSum(result);
						switch(cartapi.getCode()){

							case AppConfig.HTTP_SUCCESS:
								CustomToast("加入购物车成功",2);
								// The reply's qtySum becomes the app-wide cart count; the progress
								// dialog is closed below whether or not a body arrived.
								int shopcartSum = Integer.valueOf(cartapi.getResultData().get("qtySum"));
								BaseApplication.get().setShopCartSum(shopcartSum);
								break;
							default:
								CustomToast(cartapi.ErrorMsg(),2);
								break;
						}

					}
				dialog.DismissProgress();
				break;
				// 200 plus the sort index is the code getApiData passes with each list request.
				case 200:		//商品列表数据
				case 201:
				case 202:
				case 203:
					if (msg.obj != null) {
						String result = String.valueOf(msg.obj);
						// Subtracting 200 recovers the sort index, e.g. 203 gives STOCK.
						setData2Adapter(result, msg.what - 200);
					}
				// The progress dialog is closed and the pull ended even when the reply body is
				// null, so neither can stay on screen.
				listViews.get(msg.what - 200).onRefreshComplete();
				dialog.DismissProgress();
			 	 break;

				case AppConfig.HANDLER_NET_ERROR:
					CustomToast(getResources().getString(R.string.service_error), 1);
					// A failure does not say which sort asked, so every pull is ended.
					for (PullToRefreshListView plv : listViews) {
						plv.onRefreshComplete();
					}
					dialog.DismissProgress();
					break;
				
				default:
			 	 	break;
			 	}
		}
	};

	 private View.OnClickListener addShopcartListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			// The button's index is the row's position in the current sort's list.
			int index = ((MyImageButton)view).getIndex();
			if (BaseApplication.get().getLoginStatus()) {		//判断状态,登陆过的

				// Checks in order: an item whose isUsed is "0" cannot be added, and an item whose
				// sale multiple exceeds its stock cannot be added either; only then is the request
				// sent.
				if (datas.get(currIndex).get(index).getIsUsed().equals("0")){
					CustomToast(context.getResources().getString(R.string.shopcart_used_error),2);
					}else if(datas.get(currIndex).get(index).getSaleMutl()>datas.get(currIndex).get(index).getWhse()){
					CustomToast(context.getResources().getString(R.string.shopcart_error),2);
				}else{
					AddShopCartParams params = new AddShopCartParams();
					params.itemId = datas.get(currIndex).get(index).getItemId();
					params.skuId = datas.get(currIndex).get(index).getSkuId();
					// The quantity sent is the row's current quantity, which starts at the sale
					// multiple and follows the picker and the input sheet.
					params.qty = datas.get(currIndex).get(index).getProductSum();
					dialog.alertProgressDialog(getResources().getString(R.string.message_title),
							getResources().getString(R.string.message_info), true);
					request.getResult(params, AppConfig.URL_ADDSHOPPINGCART,HANDLERADDACRT);
				}
			     } else {
				// Logged-out users are told to log in and sent to the login screen with this
				// screen's tag.
				CustomToast(context.getResources().getString(R.string.login_tips),2);
						turnToLoginActivity("catlist");
					}

		}
	};

	 private AbsListView.OnScrollListener scrolllistener = new AbsListView.OnScrollListener() {
		 @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch(scrollState) {
			 	// Image loading pauses while the list is touched or flung and resumes once
			 	// scrolling stops, so image work does not compete with scrolling.
			 	case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				BaseApplication.get().getImageLoader().pause(); 
			 	 	break;
			 	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				BaseApplication.get().getImageLoader().resume();
			 	 	break;
			 	case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				 BaseApplication.get().getImageLoader().pause();
			 	 	break;

				 default:
			 	break;
			 	}
		 	}

		 @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		 	}

	};
}
