/*
 * Shows a paged product list chosen by the "urltype" and "urltypeval" values in the starting
 * intent's bundle, and lets the user open a product, change quantities and add items to the cart.
 * getApiData requests the page named by pageNum, and the response comes back through
 * handlerListener to setData2Adapter, which appends it to goodsList and advances the page.
 * Pull-to-refresh calls getApiData again, so each pull loads the next page instead of reloading
 * the first. Quantities live in each item's productSum; the number picker, the quantity sheet
 * (request code 1000) and the add-to-cart button all read or write that value.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.KuaicaiAdapter;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特价商品，商品列表页，主要根据传进来的参数，请求响应的商品列表信息
 * @ClassName: GeneralGoodsListActivity
 *
 */
public class GeneralGoodsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	@ViewUtils.BindView(id=R.id.refreshlistview)private PullToRefreshListView plv;
	private GoodsListParser parser;
	private DialogHelper dialog;
	private BaseAPI<List<GoodsInfo_Model>> baseapi;
	private BaseAPI<Map<String,String>> cartapi;
	private ShopCartOptionParser cartParser;
	private KuaicaiAdapter adapter;

	/**
	 * Page to request next; it starts at 1 and only goes up after a successful page.
	 */
	private int pageNum = 1;
	private static final String ITEMID = "itemid";
	private static final String BUNDLE_DATA="bundle";
	/**
	 * Message code for add-to-cart replies, kept apart from HANDLER_NET so handlerListener can
	 * tell them apart from list pages.
	 */
	private static final int HANDLERADDACRT =10;
	private List<GoodsInfo_Model> goodsList; // 商品列表
    private String title;
    //接收另一个页面传进来的url类型，用于请求不同的商品列表
    private String urltype,urltypeval;
    /**
     * Maps the incoming urltype to the request parameter name; for example, urltype "CATALOG" with
     * urltypeval "12" sends catId=12.
     */
    Map<String,String> paramsValmap;

    /**
     * The button's index selects the item in goodsList; an item flagged isUsed "0" is refused
     * before any stock check.
     */
    private View.OnClickListener addShopcartListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i=((MyImageButton)v).getIndex();

            //判断是否是可用商品
            if (goodsList.get(i).getIsUsed().equals("0")){
                CustomToast(context.getResources().getString(R.string.shopcart_used_error), 2);
            }else{
                // Refuses when stock is below one sale unit; for example, saleMutl 6 with whse 4
                // shows the stock error.
                if(goodsList.get(i).getSaleMutl()>goodsList.get(i).getWhse()){
                    CustomToast(context.getResources().getString(R.string.shopcart_error), 2);
                }else{
                    AddShopCartParams params=new AddShopCartParams();
                    params.itemId=goodsList.get(i).getItemId();
                    params.skuId=goodsList.get(i).getSkuId();
                    // Sends the quantity currently held in productSum, which starts at saleMutl
                    // and may have been changed by the picker or the quantity sheet.
                    params.qty=goodsList.get(i).getProductSum();
                    dialog.alertProgressDialog(getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_info), true);
                    request.getResult(params,AppConfig.URL_ADDSHOPPINGCART,HANDLERADDACRT);
                }
            }

		}
	};
    /**
     * 点击商品跳转到数量输入sheet页
     */
    private View.OnClickListener inputNumListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            //列表点到第几个商品
            int itemId=(Integer)v.getTag();
            boolean isAct;
            //判断是否是特价商品
            if (goodsList.get(itemId).getIsAct().equals("1")){
                isAct=true;
            }else{
                isAct=false;
            }
            bundle.putInt("itemid",itemId);
            //商品描述
            bundle.putString("title",goodsList.get(itemId).getItemTitle());

            //原价
            bundle.putDouble("price",goodsList.get(itemId).getPrice());
            //会员价
            bundle.putDouble("mprice",goodsList.get(itemId).getmPrice());
            //商品规格
            bundle.putString("standed",goodsList.get(itemId).getStandard());
            //判断购物车里面是否有该商品
            if (goodsList.get(itemId).getProductSum()==0){
                // Items without a chosen quantity open the sheet at one sale unit rather than
                // zero.
                bundle.putInt("currentnum",goodsList.get(itemId).getSaleMutl());
            }else{
                //购物车当前商品数量
                bundle.putInt("currentnum",goodsList.get(itemId).getProductSum());
            }
            //是否特价商品
            bundle.putBoolean("isact",isAct);
            //特价价格
            bundle.putDouble("actprice",goodsList.get(itemId).getActPrice());
            //商品的特价库存
            bundle.putInt("actwhse",goodsList.get(itemId).getActWhse());
            //商品的限购数量
            bundle.putInt("limitnum",goodsList.get(itemId).getLimitQty());
            //商品的倍率
            bundle.putInt("salemutl",goodsList.get(itemId).getSaleMutl());
            //商品库存
            bundle.putInt("salewhse",goodsList.get(itemId).getWhse());
            //商品图片地址
            bundle.putString("productimgurl",goodsList.get(itemId).getImgUrl());
            intent.putExtra(BUNDLE_DATA,bundle);
            intent.setClass(context,InputNumSheetActivity.class);
            // Request code 1000 is the value onActivityResult matches to write the chosen quantity
            // back.
            startActivityForResult(intent,1000);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectactivity);
		context=this;
        // 获取传递过来的 Bundle 数据
        getIntentData();

		super.setHeaderView();
		headerview.getbakBtn().setVisibility(View.VISIBLE);
		// The title comes from getIntentData, so that call must run before the header is set.
		headerview.setActivityTitle(title);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * 解析传进来的数据
     */
    private void getIntentData(){
        // 获取传递过来的 Bundle 数据
        title=getIntent().getBundleExtra("bundle").getString("title");
        // Assumes the intent carries a "bundle" extra; urltype must be one of the keys in
        // paramsValmap for the request to get a filter parameter.
        urltype=getIntent().getBundleExtra("bundle").getString("urltype");
        urltypeval=getIntent().getBundleExtra("bundle").getString("urltypeval");
    }
	@Override
	public void initView() {
		ViewUtils.initBindView(context);
	}

//	初始化数据
	@Override
	public void initData() {
		dialog=new DialogHelper(context);
		handlerhelper.setOnHandlerListener(handlerListener);
        parser=new GoodsListParser();
        cartParser=new ShopCartOptionParser();
        // A re-login runs initData again: the list the adapter shows is kept.
        if (goodsList == null)
            goodsList = new ArrayList<GoodsInfo_Model>();

        plv.setOnItemClickListener(new itemClickListener());
        plv.setOnRefreshListener(this);
        //用于判断不同传递的url类型
        paramsValmap=new HashMap<String, String>();
        // Maps urltype values to request parameter names; getApiData looks up the key here.
        paramsValmap.put("KEYWORD", "key");
        paramsValmap.put("CATALOG", "catId");
        paramsValmap.put("TOTPAGE","typeId");

        // The progress dialog is closed by handlerListener on a list reply or on a network error.
        dialog.alertProgressDialog(getResources().getString(R.string.message_title),
                getResources().getString(R.string.message_info), false);
        getApiData();
	}

    private void getApiData(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("deviceWidth", AppConfig.SCREEN_WIDTH);
        params.put("pageSize", "10");
        params.put("pageNo", pageNum+"");
        // Adds the filter taken from the intent under the parameter name that matches its type.
        params.put(paramsValmap.get(urltype),urltypeval);
        //TOTPAGE类型使用单独的请求url
        if(urltype.equals("TOTPAGE")){
            // "TOTPAGE" lists use the recommendation endpoint; every other type uses the general
            // product list, and both reply with HANDLER_NET.
            request.getResult(params,AppConfig.URL_RECOMMENDPRODUCT,AppConfig.HANDLER_NET);
        }else{
            request.getResult(params,AppConfig.URL_PRODUCTLIST,AppConfig.HANDLER_NET);
        }


    }

    private void setData2Adapter(String result){
        baseapi= parser.getGoodsList(result);
        switch (baseapi.getCode()) {
            case AppConfig.HTTP_SUCCESS:
                // Sets each new item's quantity to its sale multiple, so the default order is one
                // unit; an item with saleMutl 12 starts at 12.
                for (int i=0;i<baseapi.getResultData().size();i++){
                    baseapi.getResultData().get(i).setProductSum
                            (baseapi.getResultData().get(i).getSaleMutl());
                }
                // Pages are appended, so goodsList indices stay stable for the adapter, the button
                // indexes and the sheet's itemid.
                goodsList.addAll(baseapi.getResultData());

                // The first page creates the adapter over goodsList; later pages only notify it,
                // because it already holds the same list.
                if(pageNum==1){
                    adapter=new KuaicaiAdapter(context,goodsList,
                            numberchangelistener,inputNumListener,addShopcartListener);
                    plv.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                    plv.onRefreshComplete();
                }
                // A short page means there are no more pages, so pulling is turned off; for
                // example, 7 results on page 3 ends paging.
                if(baseapi.getResultData().size()<10){
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Only reached on success, so after a failed page the next pull asks for the same
                // page again.
                pageNum++;
                break;
            case AppConfig.HTTP_ERROR_USER:
                // A user error starts a re-login, which runs initData and fetches the current
                // pageNum again.
                autoReLogin();
                break;
            case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
                CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
                break;
            case AppConfig.HTTP_EXCEPTION_ERROR:
                CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
 		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000://获取InputNumsActivity的返回值,商品的数量
                // resultCode 1 means the sheet returned a quantity; any other result leaves
                // productSum unchanged.
                if (resultCode==1){
                    Bundle data_bundle=data.getBundleExtra(BUNDLE_DATA);
                    int position=data_bundle.getInt("itemid");
                    int resultNum=data_bundle.getInt("resultnum");
                    goodsList.get(position).setProductSum(resultNum);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
	}

//	回调函数的实现
    private MyNumberPicker.NumberChangeListenter numberchangelistener= new MyNumberPicker.NumberChangeListenter() {

        @Override
        public void onNumberReduce(View view, int position, Object obj,EditText text) {
            int inputNum=0;
            // Empty text gives 0; otherwise it goes down one sale multiple but never below it, so
            // with saleMutl 6 the value 12 becomes 6 and 6 stays 6.
            if (!text.getText().toString().equals("")){
                inputNum = Integer.parseInt(text.getText().toString());
                if(inputNum>goodsList.get(position).getSaleMutl()){
                    inputNum=inputNum-goodsList.get(position).getSaleMutl();
                }
            }
            goodsList.get(position).setProductSum(inputNum);
            text.setText(""+inputNum);
        }

        @Override
        public void onNumberPlass(View view, int position,Object obj,EditText text) {
            // Empty text gives 0; otherwise it goes up one sale multiple unless that passes stock,
            // so with saleMutl 6 and whse 10 the value 6 stays 6.
            int inputNum=0;
            if (!text.getText().toString().equals("")){
                inputNum=Integer.parseInt(text.getText().toString());
                inputNum=inputNum+goodsList.get(position).getSaleMutl();
                if(inputNum>goodsList.get(position).getWhse()){
                    inputNum=inputNum-goodsList.get(position).getSaleMutl();
                }
            }
            goodsList.get(position).setProductSum(inputNum);
            text.setText(""+inputNum);
        }

        @Override
        public void onNumberChange(
                View v, CharSequence s, int start, int count, int before, int after, Editable e,int status) {
            // Every status falls to the empty default, so typed edits do not change productSum
            // here.
            switch (status){
                default:
                    break;
            }
        }
    };


    private HandlerHelper.OnHandlerListener handlerListener=new HandlerHelper.OnHandlerListener() {
        @Override
        public void sendMessage(Message msg) {
            switch (msg.what){
                case AppConfig.HANDLER_NET://商品列表数据返回
                    // A reply with a null obj skips parsing, but the refresh and the dialog still
                    // end below.
                    if(msg.obj!=null){
                        String result=String.valueOf(msg.obj);
                        setData2Adapter(result);
                    }
                    // Stops the pull indicator for both first and later pages, including failed
                    // ones.
                    plv.onRefreshComplete();
                    dialog.DismissProgress();
                    break;
                case HANDLERADDACRT://添加购物车
                    if(msg.obj!=null){
                        String result=String.valueOf(msg.obj);
                        cartapi=cartParser.getShopCartSum(result);
                        switch (cartapi.getCode()) {
                            case AppConfig.HTTP_SUCCESS:
                                CustomToast("加入购物车成功", 2);
                                // The server's qtySum becomes the app-wide cart count kept in
                                // BaseApplication.
                                int shopcartSum=Integer.valueOf(cartapi.getResultData().get("qtySum"));
                                BaseApplication.get().setShopCartSum(shopcartSum);
                                break;

                            default:
                                // Any other code shows the server's own error message instead of a
                                // fixed one.
                                CustomToast(cartapi.ErrorMsg(), 2);
                                break;
                        }
                    }
                    dialog.DismissProgress();
                    break;
                // On a network failure the refresh is stopped and the dialog closed without
                // touching pageNum, so the page can be retried.
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(getResources().getString(R.string.service_error), 1);
                    plv.onRefreshComplete();
                    dialog.DismissProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page; pageNum was already advanced by the last successful load.
        getApiData();
    }

    /**
     * Add-to-cart request fields passed to request.getResult; qty is taken from the item's
     * productSum.
     */
    class AddShopCartParams{
        String deviceWidth=AppConfig.SCREEN_WIDTH;
        //商品id
        String itemId;
        //sku id
        String skuId;
        //数量
        int qty;
    }

    class itemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // List positions are one ahead of goodsList indices, so the first product is at
            // position 1.
            int index=position-1;
            // Only items flagged isUsed "1" open the detail page; the others show the same
            // unavailable message as the cart button.
            if (goodsList.get(index).getIsUsed().equals("1")){
                Intent intent =new Intent();
                Bundle bundle=new Bundle();
                bundle.putString(ITEMID,goodsList.get(index).getItemId());
                intent.putExtra(BUNDLE_DATA,bundle);
                intent.setClass(GeneralGoodsListActivity.this, ProductInfoActivity.class);
                startActivity(intent);
            }else{
                CustomToast(context.getResources().getString(R.string.shopcart_used_error), 2);
            }
        }
    }

    class RequestParams{
        String deviceWidth=AppConfig.SCREEN_WIDTH;
        int pageSize=10;
        int pageNo;
    }
}
