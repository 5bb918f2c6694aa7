/*
 * Shows one product's detail page and lets the user collect it, pick a quantity and add it to the
 * cart. onCreate reads an item id and an origin flag from the intent bundle. For the flash-sale
 * origin it may first send the user to LoginActivity, and onActivityResult finishes loading after
 * a successful login. initData then posts a detail request whose reply arrives as a Message in
 * handlerlistener. That listener fills the views, sets up the countdown, image pager and quantity
 * picker, and stores the parsed model in productInfo and baseapi, which the click handlers, picker
 * callbacks and updatePriceSum then read. Collect and cart clicks post more requests on the same
 * GetResultRequest, tagged with their own Message codes, and isActStart decides which price the
 * subtotal uses.
 */
package cn.eltaro.app.Android.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.ProductImg_Model;
import cn.eltaro.app.Android.models.ProductInfo_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.GetResultRequest;
import cn.eltaro.app.Android.net.ProductCollectParser;
import cn.eltaro.app.Android.net.ProductInfoParser;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LiudaImageLoader;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.MyNumberPicker;
import cn.eltaro.app.Android.widgets.TimerTextView;
import cn.eltaro.app.Android.widgets.ViewPagerNested;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Key of the item id inside the intent bundle; onClick reuses it as the extra key when opening
     * the intro, sales-record and comment pages.
     */
    private static final String ITEMID = "itemid";
    /**
     * Key of the origin flag in the same bundle; getIntentData stores it in comefrom.
     */
    private static final String COMEFROM = "comefrom";
    /**
     * Extra name under which the caller passes the bundle that holds ITEMID and COMEFROM.
     */
    private static final String BUNDLE_DATA = "bundle";
    /**
     * Message.what codes passed to request.getResult so that handlerlistener can route collect and
     * cart replies. They share one switch with AppConfig.HANDLER_NET and HANDLER_NET_ERROR, so
     * their values must stay distinct from those.
     */
    private static final int COLLECT_HANDLER = 20;
    private static final int HANDLERADDACRT = 10;
    /**
     * Request code for the LoginActivity started from onCreate; in onActivityResult a result of 1
     * resumes loading and any other result closes this page.
     */
    private static final int  LOGIN_STATUS_REQUEST = 1;
    /**
     * onActivityResult finishes this page when a request with this code returns RESULT_OK.
     */
    private static final int LOGOUT_STATUS_REQUEST = 2;

    /**
     * Created in initData around handlerhelper; every network call in this class goes through it,
     * and each reply comes back through handlerlistener.
     */
    private GetResultRequest request;

    /**
     * Starts as the id from the intent and is replaced by the id in the detail reply. The
     * flash-sale request sends no id, so the reply is the only source of the id there.
     */
    private String productItemid;
    /**
     * 0 means a normal page requested by item id. Any other value means the flash-sale page, which
     * requires login and asks for the current limited product without an id.
     */
    private int comefrom = 0;

    /**
     * Latest parsed detail reply. updatePriceSum and the countdown finish callback read its result
     * data, so they depend on a successful detail reply having arrived first.
     */
    private BaseAPI<ProductInfo_Model> baseapi;
    private BaseAPI<BaseApiData<String>> collectbaseapi;
    private BaseAPI<Map<String, String>> cartapi;

    /**
     * Model from a successful detail reply, and null until then, which is why the collect and
     * quantity-sheet clicks check it. The picker callbacks and the quantity sheet store the chosen
     * amount in it through setQty.
     */
    private ProductInfo_Model productInfo;
    private ProductInfoParser productParser;
    private ProductCollectParser collectParser;
    private ShopCartOptionParser cartParser;

    /**
     * Image entries from the detail reply; myPagerAdapter reads this list for its page count and
     * its image urls.
     */
    private List<ProductImg_Model> imgUrlList;
    /**
     * Server's collected flag as last confirmed. It chooses between the delete and add collect
     * urls, and it flips only after a COLLECT_HANDLER reply reports success.
     */
    private boolean isCollect;
    private LiudaImageLoader imageloader;
    private LayoutInflater inflater;

    /**
     * Quantity the subtotal multiplies by. It starts at one sale multiple and follows every picker
     * step and quantity-sheet result.
     */
    private int saleSum;
    /**
     * Counts increments refused by the flash-sale limit, so the over-limit toast shows only on the
     * first refusal; nothing here resets it.
     */
    private int limitQtyClickCnt = 0;

    /**
     * initView passes the activity to ViewUtils.initBindView, which these annotated view fields
     * are declared for. initView therefore has to run before the reply handler touches any of
     * them.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pdnametext)
    private TextView pdNameTxt;
    @ViewUtils.BindView(id = R.id.pdinfo_pifatxt)
    private TextView pdPifaPriceTxt;

    /***
     * 倒计时控件
     *
     */
    @ViewUtils.BindView(id = R.id.pdinfo_acttimetxt)
    private TimerTextView actTimeTxt;
    /**
     * Label beside pdPifaPriceTxt; the reply handler overwrites it with the activity price name
     * only when the sale has started.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pifanametxt)
    private TextView pdPifaNameTxt;
    /**
     * Shows the getSaleQty figure behind a fixed prefix.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_xiaoshoutxt)
    private TextView pdSalesnumTxt;
    /**
     * Stock figure; the reply handler clamps negative getWhse values to 0 before showing them.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_stocktxt)
    private TextView pdStockTxt;
    /**
     * Shows getmPrice, the same price that updatePriceSum uses for logged-out users;
     * unloginLingshouTxt receives identical text.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_lingshoutxt)
    private TextView pdLingshouPriceTxt;
    @ViewUtils.BindView(id = R.id.pdinfo_unlogin_lingshoutxt)
    private TextView unloginLingshouTxt;
    /**
     * Set only when logged in: getPrice times getStandardMult, rounded to two places. For example,
     * 2.5 × 12 gives 30 before MathUtil.format.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_perboxtxt)
    private TextView pdPerBoxPriceTxt;
    /**
     * Both this view and unloginPerboxSumTxt show getStandard wrapped in parentheses.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_perboxsumtxt)
    private TextView pdPerBoxSumTxt;
    @ViewUtils.BindView(id = R.id.pdinfo_unlogin_perboxsumtxt)
    private TextView unloginPerboxSumTxt;
    /**
     * Sentence built from getVendName and getDistAmount, naming the seller and the minimum order
     * amount.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_orderFeeLeveltxt)
    private TextView pdOrderConditionTxt;
    /**
     * Category path, written from the last getCatList entry to the first.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_belongtxt)
    private TextView pdBelongTxt;
    /**
     * 名称
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pronametxt)
    private TextView pdProNameTxt;
    /**
     * Becomes clickable after the detail reply and opens ProductIntroduceActivity with the item
     * id.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pdinstxt)
    private TextView pdInsTxt;
    /**
     * Shows the record count and opens ProductSaleRecordActivity when tapped.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pdsalestxt)
    private TextView pdSalesRecordTxt;
    /**
     * Shows the comment count and opens ProductCommentActivity when tapped.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pdcommenttxt)
    private TextView pdCommentTxt;
    /**
     * 收藏
     */

    @ViewUtils.BindView(id = R.id.pdinfo_collectlayout)
    private LinearLayout pdCollectLayout;

    /**
     * 收藏
     */
    @ViewUtils.BindView(id = R.id.pdinfo_collectbtn)
    private Button pdCollectBtn;
    /**
     * 销量翻倍率
     */
    @ViewUtils.BindView(id = R.id.pdinfo_salemutltxt)
    private TextView saleMutlTxt;
    /**
     * 加入购物车btn
     */
    @ViewUtils.BindView(id = R.id.pdinfo_addshopcartbtn)
    private Button pdAddShopcartBtn;
    /**
     * 商品图片和计数器
     */
    @ViewUtils.BindView(id = R.id.pdinfo_viewpager)
    private ViewPagerNested imagePagers;
    /**
     * 计数器
     */
    @ViewUtils.BindView(id = R.id.pdinfo_imgnumtext)
    private TextView imgNumTxt;
    /**
     * Holds "/" plus the image count, e.g. "/4"; imgNumTxt in front of it shows the 1-based
     * current page.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_imgsumtext)
    private TextView imgSumTxt;
    /**
     * Subtotal; only updatePriceSum writes it.
     */
    @ViewUtils.BindView(id = R.id.pdinfo_pricesumtxt)
    private TextView priceSumTxt;
    /**
     * 规格控件和计数器
     */
    @ViewUtils.BindView(id = R.id.mynumberpicker)
    private MyNumberPicker numberpicker;
    /**
     * 输入框
     */
    @ViewUtils.BindView(id = R.id.numberpicker_numtxt)
    private EditText numEdt;
    /**
     * 登录后用户
     */
    @ViewUtils.BindView(id = R.id.login_layout)
    private LinearLayout loginLayout;
    /**
     * 未登录用户
     */
    @ViewUtils.BindView(id = R.id.unlogin_layout)
    private LinearLayout unLoginLayout;


    /**
     * Single callback for every reply posted through handlerhelper. msg.what tells which request
     * the reply answers, msg.obj carries the raw response text, and a null obj skips the parsing.
     */
    private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener() {

        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {
                // Detail reply for either request that initData sends: the normal product request
                // or the flash-sale request.
                case AppConfig.HANDLER_NET:
                    if(msg.obj!=null) {
                        String result = msg.obj.toString();

                         // Parsed here only to read the status code; the success branch parses the
                         // same text again before using the data.
                         baseapi = productParser
                                .getProductInfo(result);

                        switch (baseapi.getCode()) {
                            case AppConfig.HTTP_SUCCESS:
                                baseapi = productParser.getProductInfo(result);
                                productInfo = baseapi
                                        .getResultData();
                                // Taken from the reply so that later intro, record and comment
                                // clicks have an id even on the flash-sale page.
                                productItemid = baseapi.getResultData().getItemId();
                                /**
                                 * 如果是秒杀商品，就进行秒杀倒计时显示和判断
                                 */
                                if (baseapi.getResultData().getIsAct()
                                        .equals("1")) {
                                    actTimeTxt.setVisibility(View.VISIBLE);

                                    // 秒杀未开始逻辑
                                    if (productInfo.getNowTime().before(
                                            productInfo.getStartTime())) {
                                        isActStart = false;
                                        // Milliseconds until the sale opens. For example, a start
                                        // of 10:00:00 and a server time of 09:58:00 give 120000.
                                        long countTime = productInfo
                                                .getStartTime().getTime()
                                                - productInfo.getNowTime()
                                                .getTime();
                                        // The pre-start branch passes 1 as the second argument and
                                        // the running branch passes 2.
                                        actTimeTxt.setTimes(countTime, 1);
                                        actTimeTxt
                                                .setSalesQty(baseapi
                                                        .getResultData()
                                                        .getLimitQty());
                                        // Starts the timer only when isRun reports it idle, so a
                                        // repeated detail reply does not call run() a second time
                                        // on the same view.
                                        if (!actTimeTxt.isRun()) {
                                            actTimeTxt.setRun(true);
                                            actTimeTxt.run();
                                        }
                                    }
                                    // 秒杀结束
                                    else if (productInfo.getNowTime().after(productInfo.getEndTime())) {
                                        // The sale window is already over, so prices stay on the
                                        // normal price and no timer starts.
                                        isActStart = false;
                                        actTimeTxt.setText("今日活动已结束，敬请期待下一轮抢购！");
                                    }
                                    // 秒杀开始逻辑
                                    else {
                                        // Inside the window: count down to the end, and let the
                                        // price display and the subtotal use the activity price.
                                        isActStart = true;
                                        long actTime = productInfo.getEndTime().getTime() - productInfo.getNowTime().getTime();
                                        actTimeTxt.setTimes(actTime, 2);
                                        actTimeTxt.setSalesQty(baseapi.getResultData().getLimitQty());
                                        if (!actTimeTxt.isRun()) {
                                            actTimeTxt.setRun(true);
                                            actTimeTxt.run();
                                        }
                                    }
                                    //倒计时显示处理函数
                                    actTimeTxt.setOnTimerFinishListener(new TimerTextView.onTimerFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            // isActStart still true means the running countdown is
                                            // the one that just ran out.
                                            if(isActStart) {
                                                isActStart = false;
                                                actTimeTxt.setRun(true);
                                                actTimeTxt.setText("今日活动已结束，敬请期待下一轮抢购！");
                                            }
                                            else {
                                                // setRun(false) comes first so that the isRun check
                                                // below lets the new countdown start.
                                                actTimeTxt.setRun(false);
                                                CustomToast("抢购开始！", 2);
                                                isActStart = true;
                                                // Length of the whole sale window, end minus start;
                                                // for example, 10:00 to 12:00 gives 7200000. This
                                                // assumes the pre-start count ended right at the
                                                // start time.
                                                long actTime = baseapi.getResultData().getEndTime().getTime() - baseapi.getResultData().getStartTime().getTime();
                                                actTimeTxt.setTimes(actTime, 2);
                                                actTimeTxt.setSalesQty(baseapi.getResultData().getLimitQty());
                                                if (!actTimeTxt.isRun()) {
                                                    actTimeTxt.setRun(true);
                                                    actTimeTxt.run();
                                                }
                                            }
                                        }
                                    });
                                }
                                // The pager is wired here because myPagerAdapter inflates its
                                // pages from imgUrlList in its constructor, so the list must be
                                // assigned first.
                                imgUrlList = baseapi
                                        .getResultData().getImgUrlList();
                                myPagerAdapter adapter = new myPagerAdapter();
                                imagePagers.setAdapter(adapter);
                                imagePagers.setOnPageChangeListener(ProductInfoActivity.this);
                                imagePagers.setCurrentItem(0);
                                imgSumTxt.setText("/"
                                        + imgUrlList.size());

                                imagePagers.setAdapter(new myPagerAdapter());
                                pdNameTxt.setText(baseapi
                                        .getResultData().getItemTitle());
                                // 判断是否登录，来选择显示商品价格
                                if (BaseApplication.get()
                                        .getLoginStatus() == true) {
                                    loginLayout.setVisibility(View.VISIBLE);
                                    unLoginLayout.setVisibility(View.GONE);
                                    //判断是否是秒杀活动，进行价格显示
                                    if (isActStart) {
                                        pdPifaNameTxt.setText(baseapi
                                                .getResultData().getActPriceName());
                                        pdPifaPriceTxt
                                                .setText("￥"
                                                        + baseapi
                                                        .getResultData()
                                                        .getActPrice());
                                    } else {
                                        pdPifaPriceTxt
                                                .setText("￥"
                                                        + baseapi
                                                        .getResultData()
                                                        .getPrice());
                                    }

                                    pdPerBoxPriceTxt.setText("￥"
                                            + MathUtil.format(MathUtil.round(MathUtil.mul(baseapi
                                            .getResultData().getPrice(), baseapi
                                            .getResultData().getStandardMult()), 2)));
                                } else {
                                    loginLayout.setVisibility(View.GONE);
                                    unLoginLayout.setVisibility(View.VISIBLE);
                                }

                                // The getmPrice text is filled for both layouts, whichever one is
                                // visible.
                                unloginLingshouTxt.setText("￥"
                                        + baseapi
                                        .getResultData().getmPrice());
                                pdLingshouPriceTxt.setText("￥"
                                        + baseapi
                                        .getResultData().getmPrice());
                                pdPerBoxSumTxt
                                        .setText("("
                                                + baseapi
                                                .getResultData()
                                                .getStandard() + ")");
                                unloginPerboxSumTxt
                                        .setText("("
                                                + baseapi
                                                .getResultData()
                                                .getStandard() + ")");
                                // A negative getWhse is shown as 0.
                                if(baseapi
                                        .getResultData()
                                        .getWhse()<0){
                                    pdStockTxt
                                            .setText("0");
                                }
                                else {
                                    pdStockTxt
                                            .setText(""
                                                    + baseapi
                                                    .getResultData()
                                                    .getWhse());
                                }

                                pdOrderConditionTxt.setText("由"
                                        + baseapi
                                        .getResultData().getVendName()
                                        + "负责销售和发货，订单满"
                                        + baseapi
                                        .getResultData().getDistAmount()
                                        + "起送");
                                StringBuilder catyString = new StringBuilder();
                                // Walks the category list backwards, and each name is followed by
                                // " | ". For example, [A, B] gives "B | A | ".
                                for (int i = baseapi.getResultData().getCatList().size() - 1; i >= 0; i--) {
                                    catyString.append(baseapi.getResultData().getCatList().get(i).getCategoryname()).append(" | ");
                                }
                                pdBelongTxt.setText("类目："
                                        + catyString.toString());
                                pdProNameTxt
                                        .setText("名称："
                                                + baseapi
                                                .getResultData()
                                                .getItemTitle());
                                pdSalesnumTxt
                                        .setText("已售："
                                                + baseapi
                                                .getResultData()
                                                .getSaleQty());
                                pdInsTxt.setClickable(true);
                                pdInsTxt.setOnClickListener(ProductInfoActivity.this);
                                pdSalesRecordTxt.setClickable(true);
                                pdSalesRecordTxt
                                        .setText("最近成交记录 (累计"
                                                + baseapi
                                                .getResultData()
                                                .getSaleRecordSum()
                                                + "条)");
                                pdSalesRecordTxt
                                        .setOnClickListener(ProductInfoActivity.this);
                                pdCommentTxt.setClickable(true);
                                pdCommentTxt.setText("商品评价 (累计"
                                        + baseapi
                                        .getResultData()
                                        .getCommentSum()
                                        + "条)");
                                pdCommentTxt
                                        .setOnClickListener(ProductInfoActivity.this);
                                saleMutlTxt
                                        .setText(""
                                                + baseapi
                                                .getResultData()
                                                .getSaleMutl());
                                // Only "1", after CharUtils.ConvertString, marks the product as
                                // already collected and picks the highlighted drawable.
                                if (CharUtils.ConvertString(
                                        baseapi
                                                .getResultData().getIsCollect())
                                        .equals("1")) {
                                    isCollect = true;
                                    pdCollectBtn
                                            .setBackgroundResource(R.drawable.pdinfo_collect_on);
                                } else {
                                    isCollect = false;
                                    pdCollectBtn
                                            .setBackgroundResource(R.drawable.pdinfo_collect);
                                }
                                pdCollectLayout
                                        .setOnClickListener(ProductInfoActivity.this);
                                pdAddShopcartBtn.setClickable(true);

                               // If one sale multiple is more than the stock the button gets one
                               // color, otherwise another; for example, multiple 6 with stock 4
                               // takes the first. The cart click applies the same test and refuses
                               // to add.
                               if (baseapi
                                        .getResultData().getSaleMutl() > baseapi
                                        .getResultData().getWhse()) {
                                    pdAddShopcartBtn.setBackgroundColor(Color.parseColor("#adadad"));
                                } else {
                                    pdAddShopcartBtn.setBackgroundColor(Color.parseColor("#e3393b"));
                                }

                                pdAddShopcartBtn
                                        .setClickable(true);
                                pdAddShopcartBtn
                                        .setOnClickListener(ProductInfoActivity.this);
                                /**初始化numberpicker
                                 *
                                 */
                                numberpicker.setOnNumberChangeListenter(numberchangelistener);
                                numberpicker.SetDefaultValue(productInfo.getSaleMutl());
                                saleSum = baseapi
                                        .getResultData().getSaleMutl();
                                // baseapi now holds the success result, which updatePriceSum
                                // reads.
                                updatePriceSum();
                                break;
                            case AppConfig.HTTP_ERROR_USER:
            					// autoReLogin comes from the base activity and is the only
            					// handling for a user error.
            					autoReLogin();
                                break;
                            // The flash-sale request found no current product, so the page shows a
                            // toast and closes.
                            case AppConfig.HTTP_ERROR_NOLIMITPRODUCT:
                                CustomToast("当前无限时抢购商品！", 2);
                                finish();
                                break;
                            case AppConfig.HTTP_UNCAUGHTEXCEPTION_ERROR:
                                CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
                                break;
                            case AppConfig.HTTP_EXCEPTION_ERROR:
                                CustomToast(context.getResources().getString(R.string.network_dataerror), 1);
                                break;
                        }

                    }
                    // The progress dialog opened in initData is dismissed for every detail reply,
                    // including a null body and any status code.
                    dialoghelper.DismissProgress();
                    break;
                // Transport failure reported by the request layer.
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(getResources().getString(R.string.service_error), 1);
                    dialoghelper.DismissProgress();
                    break;
                // Reply to the add or delete collect request sent from onClick.
                case COLLECT_HANDLER:
                    if(msg.obj!=null) {
                        String result = msg.obj.toString();
                         collectbaseapi = collectParser
                                .getProductCollect(result);
                        if (collectbaseapi.ResultOK()) {

                            // isCollect still holds the state from before the request, so false
                            // here means an add has just succeeded.
                            if (!isCollect) {
                                CustomToast("收藏成功", 2);
                                isCollect = true;
                                pdCollectBtn
                                        .setBackgroundResource(R.drawable.pdinfo_collect_on);
                            } else {
                                CustomToast("取消收藏成功", 2);
                                isCollect = false;
                                pdCollectBtn
                                        .setBackgroundResource(R.drawable.pdinfo_collect);
                            }

                        } else if (!isCollect) {
                            CustomToast(
                                    "收藏失败,"
                                            + collectbaseapi.ErrorMsg(),
                                    2);

                        } else {
                            CustomToast("取消收藏失败,"
                                            + collectbaseapi.ErrorMsg(),
                                    2);
                        }
                    }
                    // Re-enabled whatever the outcome, undoing the setClickable(false) from
                    // onClick.
                    pdCollectLayout.setClickable(true);
                    break;
                // Reply to the add-to-cart request.
                case HANDLERADDACRT:
                    if(msg.obj!=null) {
                        String result = String.valueOf(msg.obj);

                         cartapi = cartParser
                                .getShopCartSum(result);
                        switch (cartapi.getCode()) {
                            case AppConfig.HTTP_SUCCESS:
                                CustomToast("加入购物车成功",
                                        2);
                                // The server's cart total arrives as the "qtySum" string and is
                                // stored app-wide. A missing or non-numeric value throws
                                // NumberFormatException here.
                                int shopcartSum=Integer.valueOf(cartapi.getResultData().get("qtySum"));
                                BaseApplication.get().setShopCartSum(shopcartSum);
                                break;
                            default:
                                CustomToast(cartapi.ErrorMsg(),
                                        2);

                                break;
                        }
                    }
                    // Closes the progress dialog that the cart click opened.
                    dialoghelper.DismissProgress();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reads the bundle stored under BUNDLE_DATA. Without that extra the bundle is null and
     * getString throws. A missing COMEFROM reads as 0, which means a normal page.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_DATA);
        productItemid = bundle.getString(ITEMID);
        comefrom = bundle.getInt(COMEFROM);

    }

    /**
     * A normal page loads at once. A flash-sale page first requires login, and onActivityResult
     * runs initView and initData after a successful login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productinfoactivity);
        context = this;
        // Must run before the comefrom branch below, which depends on it.
        getIntentData();
        // Sets up headerview, which the title calls below use.
        super.setHeaderView();
        if (comefrom == 0) {
            headerview.setActivityTitle("商品详情");
            initView();
            initData();
        } else {
            headerview.setActivityTitle("每天限时抢");
            if (!BaseApplication.get().getLoginStatus()) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, LOGIN_STATUS_REQUEST);
            } else {
                initView();
                initData();
            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the parsers and the request object, registers handlerlistener, then sends exactly
     * one detail request. It expects initView to have bound the views, since the reply writes into
     * them.
     */
    @Override
    public void initData() {
        imageloader = LiudaImageLoader.getInstance();
        // The listener is registered before any request is sent, so the reply has somewhere to go.
        handlerhelper.setOnHandlerListener(handlerlistener);
        productParser = new ProductInfoParser();
        collectParser = new ProductCollectParser();
        cartParser = new ShopCartOptionParser();
        request = new GetResultRequest(handlerhelper);
        // 商品详情请求数据
        if (comefrom == 0) {
            // requestParams carries deviceWidth and, for a normal page, itemId.
            requestParams params = new requestParams();
            params.deviceWidth = AppConfig.SCREEN_WIDTH;
            params.itemId = productItemid;
            request.getResult(params,
                    AppConfig.URL_PRODUCT_INFO, AppConfig.HANDLER_NET);
        }
        // 秒杀专用请求数据
        else {
            // The flash-sale request sends no itemId; the server chooses the product.
            requestParams params = new requestParams();
            params.deviceWidth = AppConfig.SCREEN_WIDTH;
            request.getResult(params,
                    AppConfig.URL_LIMITPRODUCTINFO,
                    AppConfig.HANDLER_NET);
        }
        // Opened after the request is sent and closed in the HANDLER_NET or HANDLER_NET_ERROR
        // branch.
        dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title), getResources().getString(R.string.message_info), true);
    }

    /**
     * Stores the inflater for myPagerAdapter and binds the views. The collect and quantity
     * listeners are set before data arrives, so both click paths check productInfo.
     */
    @Override
    public void initView() {
        inflater = getLayoutInflater();
        ViewUtils.initBindView(context);
        pdCollectLayout.setOnClickListener(this);
        numEdt.setOnClickListener(this);
    }

    /**
     * Inflates one page per image up front and reuses those views by position. An empty list gives
     * zero pages.
     */
    class myPagerAdapter extends PagerAdapter {
        List<View> views = new ArrayList<View>();

        public myPagerAdapter() {
            for (int i = 0; i < imgUrlList.size(); i++) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(
                        R.layout.productinfo_pageitem, null);
                views.add(layout);
            }
        }

        @Override
        public int getCount() {
            return imgUrlList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container only; it stays in views, so instantiateItem can
            // add it back later.
            container.removeView((View) object);

        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Writes the 1-based number of the current page; for example, position 0 shows "1".
            imgNumTxt.setText(String.valueOf(position+1));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Looks up the image view on each instantiation and asks imageloader to load the url
            // at the same position.
            ImageView img = (ImageView) views.get(position).findViewById(R.id.pdinfo_imageview);
            imageloader.setImage(imgUrlList
                    .get(position).getImgUrl(), img);

            img.setOnTouchListener(new ImageViewOnTouchListener(imgUrlList.get(position).getImgUrl()));

            // Added at index 0 and returned as the key that isViewFromObject compares by identity.
            container.addView(views.get(position), 0);

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return (view == object);
        }

    }

    /**
     * 图片显示点击监听
     */
    class ImageViewOnTouchListener implements View.OnTouchListener {
        //用于标识点击图片时传递的URL
        String url;

        /**
         * @param url  传递URL
         */
        public ImageViewOnTouchListener(String url) {
            this.url = url;
        }

        /**
         * Opens ImageBrowerActivity with the image url under extra "URL", but only on ACTION_UP.
         * Returning true consumes every touch on the image.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    context.startActivity(new Intent(context,ImageBrowerActivity.class).putExtra("URL", url));
                    break;
            }
            v.invalidate();
            return true;
        }

    }

    /**
     * Only page selection matters here; both scroll callbacks are empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same 1-based number that setPrimaryItem writes.
        imgNumTxt.setText(String.valueOf(position+1));
    }

    /**
     * Dispatches on the id of the tapped view.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.pdinfo_collectlayout:
                // Collecting requires login; logged-out users get a toast and go to the login
                // page.
                if (BaseApplication.get().getLoginStatus()) {
                    // Nothing can be collected before the product has loaded.
                    if (productInfo == null) {
                        break;
                    }
                    // Stays disabled until the COLLECT_HANDLER reply re-enables it, so only one
                    // toggle request is in flight.
                    pdCollectLayout.setClickable(false);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("itemId", productInfo.getItemId());
                    params.put("skuId", productInfo.getSkuId());
                    // The current state picks the url: delete when already collected, add
                    // otherwise.
                    if (isCollect) {
                        request.getResult(
                                params,
                                AppConfig.URL_DELETCOLLECT,
                                COLLECT_HANDLER);
                    } else {
                        request.getResult(params,
                                AppConfig.URL_ADDCOLLECT,
                                COLLECT_HANDLER);
                    }
                } else {
                    CustomToast(context.getResources()
                            .getString(R.string.login_tips), 2);
                    turnToLoginActivity("pdinfo");
                }
                break;
            case R.id.pdinfo_pdinstxt:
                // Each of these three pages receives productItemid under ITEMID.
                intent.putExtra(ITEMID, productItemid);
                intent.setClass(this, ProductIntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.pdinfo_pdsalestxt:
                intent.putExtra(ITEMID, productItemid);
                intent.setClass(this, ProductSaleRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pdinfo_pdcommenttxt:
                intent.putExtra(ITEMID, productItemid);
                intent.setClass(this, ProductCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.numberpicker_numtxt:
                // The quantity sheet needs the loaded product.
                if (productInfo == null) {
                    break;
                }
                // isAct follows getIsAct only. It is true even before the sale window opens,
                // unlike isActStart.
                boolean isAct = false;
                if (productInfo.getIsAct().equals("1")) {
                    isAct = true;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("itemid", 0);
                bundle.putString("title", productInfo.getItemTitle());
                bundle.putDouble("price", productInfo.getPrice());
                bundle.putDouble("mprice", productInfo.getmPrice());
                bundle.putString("standed", productInfo.getStandard());
                // A quantity of 0 means nothing has been chosen yet, so the sheet starts at one
                // sale multiple.
                if (productInfo.getQty() == 0) {
                    bundle.putInt("currentnum", productInfo.getSaleMutl());
                } else {
                    bundle.putInt("currentnum", productInfo.getQty());
                }
                bundle.putBoolean("isact", isAct);
                bundle.putDouble("actprice", productInfo.getActPrice());
                bundle.putInt("actwhse", productInfo.getActWhse());
                bundle.putInt("limitnum", productInfo.getLimitQty());
                bundle.putInt("salemutl", productInfo.getSaleMutl());
                bundle.putInt("salewhse", productInfo.getWhse());
                bundle.putString("productimgurl", productInfo.getItemImgUrl());
                intent.putExtra("bundle", bundle);
                intent.setClass(context, InputNumSheetActivity.class);
                // Code 1000 is handled in onActivityResult, which reads the chosen amount back.
                startActivityForResult(intent, 1000);
                break;
            case R.id.pdinfo_addshopcartbtn:
                if (BaseApplication.get().getLoginStatus()) {
                    // Same test that colored the button: if one sale multiple is more than the
                    // stock, a toast shows and nothing is sent.
                    if(productInfo.getSaleMutl()>productInfo.getWhse()){
                        CustomToast(context.getResources().getString(R.string.shopcart_error), 2);
                    }
                    else {
                        AddShopCartParams params = new AddShopCartParams();
                        params.itemId = productInfo.getItemId();
                        params.skuId = productInfo.getSkuId();
                        // Same quantity rule as the sheet: an unset quantity of 0 becomes one sale
                        // multiple.
                        if (productInfo.getQty() == 0) {
                            params.qty = productInfo.getSaleMutl();
                        } else {
                            params.qty = productInfo.getQty();
                        }
                        // Dismissed in the HANDLERADDACRT branch when the reply arrives.
                        dialoghelper.alertProgressDialog(getResources().getString(R.string.message_title), getResources().getString(R.string.message_info), true);
                        request.getResult(params, AppConfig.URL_ADDSHOPPINGCART, HANDLERADDACRT);
                    }
                } else {
                    CustomToast(context.getResources()
                            .getString(R.string.login_tips), 2);
                    turnToLoginActivity("pdinfo");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Picker callbacks; they step the quantity by whole sale multiples and keep productInfo, the
     * text field and saleSum in step.
     */
    private MyNumberPicker.NumberChangeListenter numberchangelistener = new MyNumberPicker.NumberChangeListenter() {

        @Override
        public void onNumberReduce(View v, int position, Object data,
                                   EditText t) {
            // Subtracts one multiple only while the value is above one multiple. For example, with
            // multiple 6: 18 → 12, 12 → 6, and 6 stays 6. Empty text gives 0.
            int num = 0;
            if (!t.getText().toString().equals("")) {
                num = Integer.parseInt(t.getText().toString());
                if (num > productInfo.getSaleMutl()) {
                    num -= productInfo.getSaleMutl();
                }
            }
            productInfo.setQty(num);
            t.setText("" + num);
            saleSum = num;
            updatePriceSum();

        }

        @Override
        public void onNumberPlass(View v, int position, Object data, EditText t) {
            // Adds one multiple, then takes it back if the result passes the per-person limit
            // during a running sale, or the stock otherwise. For example, with multiple 6 and
            // stock 20: 18 → 24 → back to 18. Empty text stays 0.
            int num = 0;
            if (!t.getText().toString().equals("")) {
                num = Integer.parseInt(t.getText().toString());
                num += productInfo.getSaleMutl();
                if (isActStart) {
                    if (num > productInfo.getLimitQty()) {
                        // The toast appears only on the first refusal; later refusals are counted
                        // silently.
                        if (limitQtyClickCnt < 1) {
                            CustomToast("超出单人限购数量！", 2);
                        }
                        limitQtyClickCnt++;
                        num -= productInfo.getSaleMutl();
                    }
                } else {
                    if (num > productInfo.getWhse()) {
                        num -= productInfo.getSaleMutl();
                    }
                }


            }
            productInfo.setQty(num);
            t.setText("" + num);
            saleSum = num;
            updatePriceSum();
        }

        @Override
        public void onNumberChange(View v, CharSequence s, int start,
                                   int count, int before, int after, Editable e, int status) {
            // Typed edits are not acted on here; every status value leads to an empty branch.
            switch (status) {
                case 1:
                    break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:

                    break;
            }
        }

    };

    /**
     * Field holder passed to getResult. deviceWidth already defaults to AppConfig.SCREEN_WIDTH,
     * and initData sets it again.
     */
    class requestParams {
        protected String itemId;
        protected String deviceWidth = AppConfig.SCREEN_WIDTH;
    }

    /**
     * Holder for the add-to-cart request, filled from productInfo in onClick.
     */
    class AddShopCartParams {
        String itemId;
        int qty;
        String skuId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_STATUS_REQUEST:
                //从LoginActivity返回了。 resultCode回调如果是  LOGIN_STATUS_OK  1
                if (resultCode == 1) {
                    BaseApplication.get().setLoginStatus(true);
                    initView();
                    initData();
                    CustomToast("登录成功", 1);
                } else {
                    // Any other result, including a back-press cancel, closes the page, because
                    // the flash-sale page requires login.
                    finish();

                }
                break;
            case LOGOUT_STATUS_REQUEST:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // Result from InputNumSheetActivity. With result code 1 it reads "resultnum", which
            // counts as 0 if the extra is absent.
            case 1000:
                if (resultCode == 1) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    int resultNum = bundle.getInt("resultnum");
                    productInfo.setQty(resultNum);
                    saleSum = resultNum;
                    // Keeps the picker field in step with the amount chosen on the sheet.
                    numEdt.setText("" + resultNum);
                    updatePriceSum();

                }
                break;
            default:
                break;
        }

    }

    /**
     * 根据用户登陆状态及是否是秒杀商品，进行小计功能的处理
     */
    private void updatePriceSum() {
        // Picks the price by login and sale state: actPrice during a running sale, price when
        // logged in otherwise, getmPrice when logged out. It multiplies that price by saleSum and
        // rounds to two places; for example, 3.2 × 12 gives 38.4 before formatting.
        if (BaseApplication.get().getLoginStatus()) {
            if (isActStart){
                priceSumTxt.setText("￥"+ MathUtil.format(MathUtil.round(MathUtil.mul(baseapi.getResultData().getActPrice(),saleSum),2)));
            }
            else {
                priceSumTxt.setText("￥"+ MathUtil.format(MathUtil.round(MathUtil.mul(baseapi.getResultData().getPrice(),saleSum),2)));
            }
        }
        else {
            priceSumTxt.setText("￥"+MathUtil.format(MathUtil.round(MathUtil.mul(baseapi.getResultData().getmPrice(),saleSum),2)));
        }
    }

    /**
     * 秒杀商品状态 true：秒杀商品秒杀开始   false（默认）：非秒杀商品或者秒杀未开始
     */
    private boolean isActStart = false;

    /**
     * Both lifecycle hooks below only call through to BaseActivity.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
