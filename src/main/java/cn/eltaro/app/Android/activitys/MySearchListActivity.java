/*
 * Shows a paged product list fetched either by search keyword or by scanned barcode, picked from
 * the launching intent's "key" or "barcode" extra. onCreate fills the query params, then initData
 * wires the shared handler and sends the first request through getApiData. Every network reply
 * comes back as a Message to handlerListener, which routes on msg.what to the list parser, the
 * feedback result or the add-to-cart result. goodsList is the one list shared by the adapter, the
 * quantity listeners, the item click and onActivityResult, so quantity changes are written there
 * before the adapter is refreshed. When a barcode lookup finds nothing, a feedback form is shown
 * and sent from btn_Click.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.KuaicaiAdapter;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GoodsListParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshBase;
import cn.eltaro.app.Android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 */
public class MySearchListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @ViewUtils.BindView(id = R.id.refreshlistview)
    private PullToRefreshListView plv;
    private GoodsListParser parser;
    private KuaicaiAdapter adapter;
    private BaseAPI<List<GoodsInfo_Model>> baseapi;
    /**
     * One instance lives for the whole activity; between requests only pageNo changes, set from
     * pageNum in getApiData.
     */
    private searchParams params;
    private DialogHelper dialog;
    /**
     * Pages are appended here, so a row's position in the list is the index the row listeners and
     * onActivityResult use to find its product.
     */
    private List<GoodsInfo_Model> goodsList;
    @ViewUtils.BindView(id = R.id.noserchlayout)
    private LinearLayout noResultLayout;
    @ViewUtils.BindView(id = R.id.goscanlayout)
    private LinearLayout goScanLayout;
    @ViewUtils.BindView(id = R.id.myscrollview)
    private ScrollView noGoodsLayout;
    @ViewUtils.BindView(id = R.id.feadbacklayout)
    private LinearLayout feadbackLayout;
    @ViewUtils.BindView(id = R.id.feadbacksuccesslayout)
    private LinearLayout feadsuccessLayout;

    /**
     * Next page to request. It rises only after a page parses successfully, so a pull after a
     * failed load asks for the same page again; while it is 1, setData2Adapter creates the adapter
     * instead of notifying it.
     */
    private int pageNum =1;
    /**
     * 0 for a keyword search, 1 for a barcode scan; it picks the title text and which empty-result
     * layout is shown.
     */
    private int comefrom=0;

    @ViewUtils.BindView(id = R.id.edt_scancode)
    private EditText scanCode;
    @ViewUtils.BindView(id = R.id.edt_excprice)
    private EditText excprice;
    @ViewUtils.BindView(id = R.id.edt_excnum)
    private EditText excnum;
    @ViewUtils.BindView(id = R.id.edt_note)
    private EditText note;


    private BaseAPI<BaseApiData<Object>> feadapi;
    private ShopCartOptionParser cartParser;
    private BaseAPI<Map<String, String>> cartapi;

    /**
     * HANDLER类型
     */
    private final static int HANDLEFEADBACK =11;
    /**
     * msg.what codes for the feedback and add-to-cart replies; they must differ from the AppConfig
     * handler codes switched on in handlerListener, or replies would be routed to the wrong
     * branch.
     */
    private final static int HANDLERADDACRT = 10;
    /**
     * intent数据类型
     */
    private static final String BUNDLE_DATA = "bundle";
    /**
     * The same key carries the row index out to InputNumSheetActivity and is read back in
     * onActivityResult to find the row to update.
     */
    private static final String ITEMID = "itemid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysearchlistactivity);
        // context must be set before initView, because ViewUtils.initBindView binds the annotated
        // fields through it.
        context = this;
        super.setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        this.initView();
        params = new searchParams();
        params.deviceWidth = AppConfig.SCREEN_WIDTH;
        // Ten per page; setData2Adapter treats a reply with fewer than 10 items as the last page.
        params.pageSize = 10;
        params.sortBy = "sale_desc";
        if (getIntent().getStringExtra("key") != null) {
            comefrom = 0;
            params.key = getIntent().getStringExtra("key");
            headerview.setActivityTitle("搜索结果");
        }
        // Checked after the keyword, so if both extras are present the barcode wins: comefrom ends
        // as 1 and the scan title and scan-again layout are shown.
        if (getIntent().getStringExtra("barcode") != null) {
            comefrom = 1;
            params.barcode = getIntent().getStringExtra("barcode");
            headerview.setActivityTitle("扫码结果");
            goScanLayout.setVisibility(View.VISIBLE);
        }
        // Runs last because it sends the first request with the params filled above.
        this.initData();
    }

    public void btn_Click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                // Besides finishing, back opens the main screen with FooterView.DEFAULT_SELECTED
                // set to 0 before it starts.
                intent = new Intent(context, MainFramentActivity.class);
                FooterView.DEFAULT_SELECTED = 0;
                startActivity(intent);
                break;
            case R.id.btn_scanagain_2:
                intent = new Intent(context, CodeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_scanagain:
                intent = new Intent(context, CodeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_commit:
                feadBackParams feadparams = new feadBackParams();
                // The four form fields are sent as typed; the reply arrives as HANDLEFEADBACK.
                feadparams.barcode = scanCode.getText().toString();
                feadparams.expectPrice = excprice.getText().toString();
                feadparams.expectCount = excnum.getText().toString();
                feadparams.note = note.getText().toString();
                request.getResult(feadparams, AppConfig.URL_GOODSINFOFEADBACK, HANDLEFEADBACK);
                break;
            default:
                break;
        }
    }


    /**
     * feadBackParams类包含提交反馈需要的参数
     */
    class feadBackParams {
        String barcode;
        String note;
        String expectPrice;
        String expectCount;
    }

    /**
     * AddShopCartParams类包含加入购物车需要的参数
     */
    class AddShopCartParams {
        String itemId;
        int qty;
        String skuId;
        /**
         * Filled from AppConfig.SCREEN_WIDTH when each instance is created.
         */
        String deviceWidth = AppConfig.SCREEN_WIDTH;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        ViewUtils.initBindView(context);
    }

    /**
     * 加入购物车监听器
     */
    private View.OnClickListener addShopcartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button carries its row index, which is the product's position in goodsList.
            int index = ((MyImageButton) v).getIndex();
            if (BaseApplication.get().getLoginStatus()) {
                // If one sale multiple is larger than the stock, not even the smallest allowed
                // amount can be ordered, so nothing is sent; for example saleMutl 6 with whse 4
                // shows the error.
                if (goodsList.get(index).getSaleMutl() > goodsList.get(index).getWhse()) {
                    CustomToast(context.getResources().getString(R.string.shopcart_error), 2);
                } else {
                    AddShopCartParams params = new AddShopCartParams();
                    params.itemId = goodsList.get(index).getItemId();
                    params.skuId = goodsList.get(index).getSkuId();
                    // The quantity is the row's current productSum: the sale multiple after
                    // loading, or whatever the picker or the input sheet last set.
                    params.qty = goodsList.get(index).getProductSum();
                    // This dialog is dismissed in the HANDLERADDACRT branch of handlerListener
                    // once the reply arrives.
                    dialog.alertProgressDialog(
                            getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_info),
                            true);
                    request.getResult(params, AppConfig.URL_ADDSHOPPINGCART, HANDLERADDACRT);
                }
            } else {
                CustomToast(context.getResources().getString(R.string.login_tips), 2);
                turnToLoginActivity("serchlist");
            }
        }
    };

    /**
     * 手动输入事件监听器
     */
    private View.OnClickListener inputNumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row index as an Integer; the cast unboxes it.
            int itemId = (int) v.getTag();
            boolean isAct = false;
            if (goodsList.get(itemId).getIsAct().equals("1")) {
                isAct = true;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(ITEMID, itemId);
            bundle.putString("title", goodsList.get(itemId).getItemTitle());
            bundle.putDouble("price", goodsList.get(itemId).getPrice());
            bundle.putDouble("mprice", goodsList.get(itemId).getmPrice());
            bundle.putString("standed", goodsList.get(itemId).getStandard());
            // A row still at 0 opens the sheet at one sale multiple instead of zero.
            if (goodsList.get(itemId).getProductSum() == 0) {
                bundle.putInt("currentnum", goodsList.get(itemId).getSaleMutl());
            } else {
                bundle.putInt("currentnum", goodsList.get(itemId).getProductSum());
            }
            bundle.putBoolean("isact", isAct);
            bundle.putDouble("actprice", goodsList.get(itemId).getActPrice());
            bundle.putInt("actwhse", goodsList.get(itemId).getActWhse());
            bundle.putInt("limitnum", goodsList.get(itemId).getLimitQty());
            bundle.putInt("salemutl", goodsList.get(itemId).getSaleMutl());
            bundle.putInt("salewhse", goodsList.get(itemId).getWhse());
            bundle.putString("productimgurl", goodsList.get(itemId).getImgUrl());
            // The inherited intent field is reused and given a new target class; the ITEMID index
            // it carries comes back in onActivityResult.
            intent.putExtra(BUNDLE_DATA, bundle);
            intent.setClass(context, InputNumSheetActivity.class);
            // Request code 1000 is the one onActivityResult handles.
            startActivityForResult(intent, 1000);
        }
    };

    @Override
    public void initData() {
        dialog = new DialogHelper(context);
        // Every reply from request.getResult in this activity is delivered to handlerListener.
        handlerhelper.setOnHandlerListener(handlerListener);
        parser = new GoodsListParser();
        feadapi = new BaseAPI<BaseApiData<Object>>();
        cartParser = new ShopCartOptionParser();
        // A re-login runs initData again: the list the adapter shows is kept.
        if (goodsList == null)
            goodsList = new ArrayList<GoodsInfo_Model>();

        plv.setOnItemClickListener(new itemClickListener());

        // The progress dialog for the first page is dismissed in the HANDLER_NET or
        // HANDLER_NET_ERROR branch.
        dialog.alertProgressDialog(
                getResources().getString(R.string.message_title),
                getResources().getString(R.string.message_info),
                true);
        this.getApiData();
    }

    private void getApiData() {
        // Copies pageNum at send time, so a refresh asks for the page after the last successful
        // one.
        params.pageNo = pageNum;
        request.getResult(params, AppConfig.URL_PRODUCTLIST, AppConfig.HANDLER_NET);
    }

    class itemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list reports positions one higher than goodsList indexes: position 1 opens
            // goodsList item 0.
            int itemposition = position - 1;
            // Only products whose isUsed is "1" open the detail screen; other taps do nothing.
            if (goodsList.get(itemposition).getIsUsed().equals("1")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("itemid", goodsList.get(itemposition).getItemId());
                intent.putExtra(BUNDLE_DATA, bundle);
                intent.setClass(MySearchListActivity.this, ProductInfoActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * 加减法监听器类
     */
    private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() {
        @Override
        public void onNumberChange(View v, CharSequence s, int start, int before, int count,
                                   int position, Editable chartext, int status) {
            switch (status) {

            }
        }

        @Override
        public void onNumberPlass(View v, int itemposition, Object item, EditText currentnum) {
            // Adds one sale multiple and undoes it if that would pass the stock: text 6, saleMutl
            // 6, whse 10 gives 12, which is over 10, so 6 stays. Empty text gives 0.
            int num = 0;
            if (!currentnum.getText().toString().equals("")) {
                num = Integer.parseInt(currentnum.getText().toString());
                num = num + goodsList.get(itemposition).getSaleMutl();
                if (num > goodsList.get(itemposition).getWhse()) {
                    num = num - goodsList.get(itemposition).getSaleMutl();
                }
            }
            // Stored in goodsList so a later add-to-cart tap sends this quantity.
            goodsList.get(itemposition).setProductSum(num);
            currentnum.setText(num + "");
        }

        @Override
        public void onNumberReduce(View v, int itemposition, Object item, EditText currentnum) {
            int num = 0;
            if (!currentnum.getText().toString().equals("")) {
                num = Integer.parseInt(currentnum.getText().toString());
                // Subtracts one multiple only if the result stays at least one multiple: 12
                // becomes 6, but 6 stays 6. Empty text gives 0.
                if (num > goodsList.get(itemposition).getSaleMutl()) {
                    num = num - goodsList.get(itemposition).getSaleMutl();
                }
            }
            goodsList.get(itemposition).setProductSum(num);
            currentnum.setText(num + "");
        }
    };

    private void setData2Adapter(String jsonstring) {
        baseapi = parser.getGoodsList(jsonstring);
        int i;
        switch (baseapi.getCode()) {
            case AppConfig.HTTP_SUCCESS:
                for (i = 0; i < baseapi.getResultData().size(); i++) {
                    // Each newly loaded product starts with a quantity of one sale multiple.
                    baseapi.getResultData().get(i).setProductSum(baseapi.getResultData().get(i).getSaleMutl());
                }
                goodsList.addAll(baseapi.getResultData());
                // The first page creates the adapter over goodsList and only then enables
                // pull-to-refresh; later pages only refresh the existing adapter.
                if (pageNum == 1) {
                    adapter = new KuaicaiAdapter(context, goodsList, numberchangelistener, inputNumListener, addShopcartListener);
                    plv.setAdapter(adapter);
                    plv.setOnRefreshListener(this);
                    // Scan results get a list height fitted to their rows; this runs only on the
                    // first page.
                    if (comefrom ==1) {
                        setListViewHeightBasedOnChildren();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    plv.onRefreshComplete();
                }
                // A short page means there is nothing more to load, so pulling is turned off; for
                // example 7 items on a page disables it.
                if (baseapi.getResultData().size() < 10) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                pageNum++;
                break;
            case AppConfig.HTTP_ERROR_USER:
                // The re-login runs initData again, which requests the page pageNum still points
                // at.
                autoReLogin();
                break;
            case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
                CustomToast(context.getResources().getString(R.string.network_dataerror),
                        1);
                break;
            case AppConfig.HTTP_EXCEPTION_ERROR:
                CustomToast(context.getResources().getString(R.string.network_dataerror),
                        1);
                break;
            default:
                break;
        }
    }

    private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener() {

        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {

                case AppConfig.HANDLER_NET:
                    if (msg.obj != null) {
                        String result = String.valueOf(msg.obj);
                        setData2Adapter(result);
                        if (comefrom ==0) {
                            if (goodsList.size() == 0) {
                                headerview.setActivityTitle("搜索\"" + params.key + "\"的结果");
                            } else {
                                // The count is the total of all pages loaded so far, for example
                                // "(1-20条)" after two full pages.
                                headerview.setActivityTitle("搜索\"" + params.key + "\"的结果(1-" + goodsList.size() + "条)");
                            }
                        }
                    }
                    // Reached even when msg.obj is null, so a keyword search with no data also
                    // shows the no-result layout.
                    if (goodsList.size() == 0 && comefrom == 0) {
                        noResultLayout.setVisibility(View.VISIBLE);
                        plv.setVisibility(View.GONE);
                    }
                    if (goodsList.size() == 0 && comefrom == 1) {
                        noGoodsLayout.setVisibility(View.VISIBLE);
                        // The scanned code is filled into the feedback form so the user only types
                        // price, quantity and note.
                        scanCode.setText(params.barcode);
                        plv.setVisibility(View.GONE);
                    }
                    // The progress dialog is dismissed, and a pull ended, whether or not a response
                    // body arrived.
                    plv.onRefreshComplete();
                    dialog.DismissProgress();
                    break;
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(MySearchListActivity.this.getResources().getString(
                            R.string.service_error), 1);
                    plv.onRefreshComplete();
                    dialog.DismissProgress();
                    break;
                case HANDLEFEADBACK:
                    if (msg.obj != null) {
                        String jsonStr = CharUtils.ConvertString(msg.obj);
                        feadapi.SerializeResult(jsonStr);
                        // Only a successful reply swaps the form for the success layout; a failure
                        // leaves the form filled in for another try.
                        if (feadapi.ResultOK()) {
                            feadsuccessLayout.setVisibility(View.VISIBLE);
                            feadbackLayout.setVisibility(View.GONE);
                        } else {
                            CustomToast("提交失败请重试", 1);
                        }
                    }
                    break;
                case HANDLERADDACRT:
                    if (msg.obj != null) {
                        String json = String.valueOf(msg.obj);
                        cartapi = cartParser.getShopCartSum(json);
                        switch (cartapi.getCode()) {
                            case AppConfig.HTTP_SUCCESS:
                                CustomToast("加入购物车成功", 2);
                                // The new cart total comes from the reply's "qtySum" entry and is
                                // stored in BaseApplication.
                                int qtysum = Integer.valueOf(cartapi
                                        .getResultData().get("qtySum"));
                                BaseApplication.get().setShopCartSum(qtysum);
                                break;
                            default:
                                CustomToast(cartapi.ErrorMsg(), 2);
                                break;
                        }
                    }
                    // Dismissed whatever the reply, including a null body.
                    dialog.DismissProgress();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // The sheet returns result 1 with the chosen quantity; any other result leaves the
                // row unchanged.
                if (resultCode == 1) {
                    Bundle bundle = data.getBundleExtra(BUNDLE_DATA);
                    int position = bundle.getInt(ITEMID);
                    int resultNum = bundle.getInt("resultnum");
                    goodsList.get(position).setProductSum(resultNum);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fits the list's height to its rows. Each row is built with a null convertView and measured
     * with unspecified size, the heights are summed, and one pixel per gap between rows is added:
     * three rows of 100 pixels give 302.
     */
    public void setListViewHeightBasedOnChildren() {
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, plv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = plv.getLayoutParams();
        params.height = totalHeight + (adapter.getCount() - 1);
        plv.setLayoutParams(params);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull loads the next page through the same request path as the first page.
        getApiData();
    }

    /**
     * Fields of the product list request.
     */
    class searchParams {
        /**
         * 商品关键字
         */
        public String key;
        /**
         * 设备宽度
         */
        public String deviceWidth;
        /**
         * 条形码
         */
        public String barcode;
        /**
         * 排序方式（sale_desc 销量降序）
         */
        public String sortBy;
        public String status;
        /**
         * 页码
         */
        public int pageNo = 1;
        /**
         * 每页条数
         */
        public int pageSize;
    }

}
