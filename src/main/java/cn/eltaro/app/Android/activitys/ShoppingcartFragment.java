/*
 * Shows the user's shopping cart as a list fetched from the server, and lets the user check items
 * one by one, by vendor or all at once, change quantities, delete items, and send the checked
 * items for checkout. Each request goes through request with a message code, and handlerlisenter
 * dispatches on that code when the reply comes back. dataBuff holds the list returned by
 * baseapi.getResultData(), and every listener indexes into it by position and changes the checked
 * and group-checked flags on the models in place. The edited flag switches between checkout mode
 * and edit mode. Leaving edit mode uploads all quantities, and the reply causes the list to be
 * fetched again.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.ShoppingCartAdapter;
import cn.eltaro.app.Android.models.ShoppingCart_Model;
import cn.eltaro.app.Android.models.ShoppingCart_Params;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.ShopCartOptionParser;
import cn.eltaro.app.Android.net.ShoppingCartParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.HeaderView;
import cn.eltaro.app.Android.widgets.MyNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Implements View.OnClickListener only for the edit button in the header; the bottom-bar buttons
 * are routed to btn_Click through its OnClick annotation.
 */
public class ShoppingcartFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key for the Bundle carried inside each Intent this fragment starts; onActivityResult reads
     * the returned Bundle under the same key.
     */
    private static final String BUNDLE_DATA="bundle";
    /**
     * Used with two value types: as an int position for the quantity sheet and as a String item id
     * for the product detail screen.
     */
    private static final String ITEMID = "itemid";
    private static final String COMEFROM = "comefrom";
    private static final int LOGIN_STATUS_REQUEST = 0x01;



    private DialogHelper dialoghelper;
    private ShoppingCartParser parser;
    private ShoppingCartAdapter adapter;

    private View toolsbar_edit;
    private Button btn_edit;


    /**
     * Holds the last parsed cart-list reply. It stays null until the first reply arrives, which is
     * why the check listeners test it before looping.
     */
    private BaseAPI<List<ShoppingCart_Model>> baseapi;
    /**
     * Reused for both the delete reply and the quantity-update reply; its result map must contain
     * "qtySum".
     */
    private BaseAPI<Map<String,String>> cartapi;
    /**
     * Created once in initData; each checkout reply is loaded into it with SerializeResult.
     */
    private BaseAPI<Object> checkapi;

    private ShoppingCart_Params params;
    private List<ShoppingCart_Model> dataBuff;

    private ShopCartOptionParser cartparser;
    /**
     * Cleared and refilled with one cartId map per checked item on each delete.
     */
    private List<Map<String,String>> deleteList;
    /**
     * Rebuilt each time edit mode is left, with one entry for every item in the cart.
     */
    private List<updateShopCartParams> updateShopCartParamsList;
    /**
     * The checked items sent for the server check; on success the same list is handed to the order
     * screen through the application object.
     */
    private List<ShoppingCart_Model> transData;


    @ViewUtils.BindView(id = R.id.mylistview)
    private ListView mylistview;

    @ViewUtils.BindView(id = R.id.main_layout)
    private RelativeLayout mainLayout;

    @ViewUtils.BindView(id = R.id.null_layout)
    private RelativeLayout nullLayout;

    @ViewUtils.BindView(id=R.id.mylinearlayout)
    private LinearLayout linearlayout;

    @ViewUtils.BindView(id=R.id.btn_OK)
    private Button btn_Ok;

    @ViewUtils.BindView(id = R.id.checkall)
    private CheckBox checkall;

    /**
     * Bound to the same view id as btn_Ok, so both fields point at the same button.
     */
    @ViewUtils.BindView(id = R.id.btn_OK)
    private Button countbtn;

    @ViewUtils.BindView(id=R.id.optlayout)
    private RelativeLayout optlayout;

    @ViewUtils.BindView(id = R.id.btn_collection)
    private Button btn_collection;


    @ViewUtils.BindView(id = R.id.txt_priceSum)
    private TextView priceSumTxt;

    /**
     * false means checkout mode and true means edit mode. This changes which items may be checked
     * and whether the total is recalculated.
     */
    private Boolean edited=false;
    /**
     * Total of the checked items, as last computed by SumShoppingCart; it is passed to the order
     * screen as "pricesum".
     */
    private Double sumPrice=0.0;

    /**
     * 当购物项数量更新后回调过来的数据，刷新底栏购物车数量显示与购物车列表
     */
    private  static final int HANDLER_UPDATESHOPCART=11;
    /**
     * 移除选中购物项，先移除后回调过来要刷新界面
     */
    private static final int HANDLER_DELETECART=10;
    /**
     * 下单时，请求服务器验证数据回调
     */
    private static final int HANDLER_CHECKCART=12;

    //网络请求结果回调
    private HandlerHelper.OnHandlerListener handlerlisenter=new HandlerHelper.OnHandlerListener() {
        @Override
        public void sendMessage(Message _message) {
            // Code 0 is the cart-list reply sent by getShopCartList; the other codes match the
            // constants above or the shared network-error code.
            switch (_message.what){
                case 0:
                    // If the reply has no body, nothing is parsed and only the progress dialog is
                    // closed.
                    if(_message.obj!=null){
                        baseapi=parser.getShoppingCart(_message.obj.toString());
                        if(baseapi.ResultOK()){

                            // The edit and checkout buttons become clickable only after a
                            // successful list reply.
                            btn_edit.setClickable(true);
                            countbtn.setClickable(true);

                            dataBuff=baseapi.getResultData();
                            // An empty cart hides the list layout and shows the empty layout
                            // instead of building an adapter.
                            if(dataBuff.size()==0){
                                mainLayout.setVisibility(View.GONE);
                                nullLayout.setVisibility(View.VISIBLE);
                            }else{
                                mainLayout.setVisibility(View.VISIBLE);
                                nullLayout.setVisibility(View.GONE);
                                //初始化数据
                                adapter=new ShoppingCartAdapter(context,baseapi.getResultData(),inputNumListener,numberchangelistener);
                                adapter.setOnItemCheckListener(itemchecklistener);
                                adapter.setIsEdit(edited);

                                mylistview.setAdapter(adapter);
                                //默认全部选择
                                for(ShoppingCart_Model item:baseapi.getResultData()){
                                    if(!edited){
                                        if(item.getIsList().equals("0")||item.getWhse()<item.getSaleMult()){
                                            //未上架商品与无货商品不选中
                                            item.setChecked(false);
                                            item.setGroupchecked(false);
                                        }else{
                                            item.setChecked(true);
                                            item.setGroupchecked(true);
                                        }
                                    }else{
                                        //编辑状态下全不选
                                        item.setChecked(false);
                                        item.setGroupchecked(false);
                                    }
                                }
                                // In edit mode every item is unchecked at this point, so the total
                                // shown becomes 0.
                                SumShoppingCart();
                            }

                        }else{
                            // A reply with the HTTP_ERROR_USER code is skipped silently; every
                            // other failure shows the server's error message.
                            if(baseapi.getCode() != AppConfig.HTTP_ERROR_USER)
                                CustomToast(baseapi.ErrorMsg(), 2);
                        }
                    }
                    dialoghelper.DismissProgress();
                    break;
                case HANDLER_DELETECART:
                    if(_message.obj!=null){
                        cartapi=cartparser.getShopCartSum(_message.obj.toString());

                        if(cartapi.ResultOK()){
                            CustomToast("已删除选中商品",2);
                            // Integer.valueOf throws NumberFormatException if "qtySum" is missing
                            // or not numeric.
                            int shopcartSum= Integer.valueOf(cartapi.getResultData().get("qtySum"));
                            //更新底栏购物车数量
                            BaseApplication.get().setShopCartSum(shopcartSum);
                            footerview.setShoppingCart(shopcartSum);

                            dialoghelper.DismissProgress();

                            // The list is fetched again so that the deleted rows disappear.
                            getShopCartList();

                        }else{
                            CustomToast("移除购物车失败，请重试！",2);
                        }
                    }
                    dialoghelper.DismissProgress();
                    break;
                case HANDLER_UPDATESHOPCART:
                    if(_message.obj!=null){
                        cartapi=cartparser.getShopCartSum(_message.obj.toString());

                        if(cartapi.ResultOK()){
                            int shopcartSum= Integer.valueOf(cartapi.getResultData().get("qtySum"));
                            //更新底栏购物车数量
                            BaseApplication.get().setShopCartSum(shopcartSum);
                            footerview.setShoppingCart(shopcartSum);
                            //更新购物车列表数据
                            getShopCartList();
                        }else{
                            CustomToast("编辑失败，请稍后再试！",2);
                        }
                    }
                    dialoghelper.DismissProgress();
                    break;
                case HANDLER_CHECKCART:
                    if(_message.obj!=null){

                        BaseApplication.get().log.d(_message.obj.toString());
                        // The reply is parsed into the existing checkapi object; only its code and
                        // error message are read below.
                        checkapi.SerializeResult(_message.obj.toString());

                        if(checkapi.getCode() ==AppConfig.HTTP_SUCCESS){
                            //服务器验证通过，进入结算界面
                            Intent intent = new Intent();

                            // The checked items must be stored before startActivity, because the
                            // order screen reads them from the application object under "order".
                            BaseApplication.get().putTransData("order",transData);

                            intent.setClass(context,OrderSubmitActivity.class).putExtra("pricesum",sumPrice);
                            startActivity(intent);

                        }else if(checkapi.getCode() ==AppConfig.HTTP_EXCEPTION_ERROR){
                            //不通过
                            CustomToast(CharUtils.ConvertString(checkapi.ErrorMsg()),2);

                        }else{
                            CustomToast("获取购物车列表失败，请稍后再试！",2);
                        }

                    }
                    dialoghelper.DismissProgress();
                    break;

                // Network failures from any of the requests arrive under this code and close the
                // progress dialog.
                case AppConfig.HANDLER_NET_ERROR:
                    CustomToast(context.getResources().getString(R.string.service_error), 1);
                    dialoghelper.DismissProgress();
                    break;
            }
        }
    };

    //数量监听
    private View.OnClickListener inputNumListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The clicked view's tag holds the row position, which is used directly as an index
            // into dataBuff.
            int itemId=(int)view.getTag();
            boolean isAct;
            // An item is treated as a promotion item only when getIsAct() is exactly "1"; its
            // limit quantity then applies.
            if(dataBuff.get(itemId).getIsAct().equals("1"))
                isAct=true;
            else
                isAct=false;

            Bundle data=new Bundle();
            data.putInt(ITEMID,itemId);
            data.putString("title",dataBuff.get(itemId).getItemTitle());
            data.putDouble("price",dataBuff.get(itemId).getPrice());
            data.putDouble("mprice",dataBuff.get(itemId).getmPrice());
            data.putString("standed",dataBuff.get(itemId).getStandard());

            // A stored quantity of 0 makes the sheet start at the sale multiple. For example, with
            // saleMult 6 the sheet opens at 6.
            if(dataBuff.get(itemId).getQty()==0)
                data.putInt("currentnum",dataBuff.get(itemId).getSaleMult());
            else
                data.putInt("currentnum",dataBuff.get(itemId).getQty());
            data.putBoolean("isact",isAct);
            data.putDouble("actprice",dataBuff.get(itemId).getFavPrice());
            data.putInt("actwhse",dataBuff.get(itemId).getFavCnt());
            data.putInt("limitnum",dataBuff.get(itemId).getLimitQty());
            data.putInt("salemutl",dataBuff.get(itemId).getSaleMult());
            data.putInt("salewhse",dataBuff.get(itemId).getWhse());
            data.putString("productimgurl",dataBuff.get(itemId).getIconUrl());

            Intent intent=new Intent();
            intent.putExtra(BUNDLE_DATA,data);
            intent.setClass(context,InputNumSheetActivity.class);
            // Request code 1000 is the one handled in onActivityResult, which reads back the
            // position and the chosen quantity.
            startActivityForResult(intent,1000);
        }
    };

    //当点击加减号时，自动运算总价格
    private MyNumberPicker.NumberChangeListenter numberchangelistener=new MyNumberPicker.NumberChangeListenter() {
        @Override
        public void onNumberReduce(View v, int position, Object extra, EditText t) {
            // Subtracts one sale multiple only while the result stays above zero. With saleMult 5,
            // a quantity of 12 becomes 7, but 5 stays 5. Empty text sets the quantity to 0.
            int num=0;
            // 对此行数据进行处理,例如更新数据源
            if(!t.getText().toString().equals("")){
                num=Integer.parseInt(t.getText().toString());

                if(num>dataBuff.get(position).getSaleMult()){
                    num=num-dataBuff.get(position).getSaleMult();
                }
            }
            dataBuff.get(position).setQty(num);
            // In edit mode the total is not recalculated; the new quantity is uploaded only when
            // edit mode is left.
            if(!edited)
                //重新计算，总价格
                SumShoppingCart();
            t.setText(""+num);
        }

        @Override
        public void onNumberPlass(View v, int position, Object extra, EditText t) {
            // Adds one sale multiple, then takes it back if the result passes the limit. The limit
            // is limitQty for promotion items and stock for the rest. With saleMult 5, quantity 10
            // and whse 12, the result 15 goes back to 10 with a toast. Empty text sets the
            // quantity to 0.
            int num=0;
            if(!t.getText().toString().equals("")){
                num=Integer.parseInt(t.getText().toString());
                num=num+dataBuff.get(position).getSaleMult();

                //在此进行判断
                if(dataBuff.get(position).getIsAct().equals("1")){
                    if(num>dataBuff.get(position).getLimitQty()){
                        CustomToast("超出单人限购数量！",2);
                        num=num-dataBuff.get(position).getSaleMult();
                    }
                }else{
                    if( num>dataBuff.get(position).getWhse()){
                        //库存不足
                        CustomToast("超出库存！",2);
                        num=num-dataBuff.get(position).getSaleMult();
                    }
                }

            }
            dataBuff.get(position).setQty(num);
            if(!edited)
                SumShoppingCart();
            t.setText(""+num);
        }

        @Override
        public void onNumberChange(View v, CharSequence content, int beginIndex, int beforLength, int position, int countByte,
                                   Editable e, int status) {
            // No status currently triggers any action.
            switch (status){
                case 1:
                    break;
            }
        }
    };

    /**
     * Select-all handler: the box's new state is copied to every item, except that in checkout
     * mode unlisted or out-of-stock items are forced to unchecked.
     */
    private View.OnClickListener checkboxclicklistener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CheckBox checkbox=(CheckBox)view;
            if(baseapi!=null){
                //遍历所有已经选中的值 ,重新赋值
                for(ShoppingCart_Model item:baseapi.getResultData()){
                    if(!edited){
                        if(item.getIsList().equals("0")||item.getWhse()<item.getSaleMult()){
                            item.setChecked(false);
                            item.setGroupchecked(false);
                        }else{
                            item.setChecked(checkbox.isChecked());
                            item.setGroupchecked(checkbox.isChecked());
                        }
                    }else{
                        item.setChecked(checkbox.isChecked());
                        item.setGroupchecked(checkbox.isChecked());
                    }
                }

                // The adapter must be notified because only the model flags changed, not the row
                // views.
                adapter.notifyDataSetChanged();
                if(!edited)
                    SumShoppingCart();
            }
        }
    };

    /**
     * Row clicks open the product detail screen only in checkout mode and only for listed items
     * (isList "1"); the row position is used directly as the dataBuff index.
     */
    private AdapterView.OnItemClickListener listitemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


            if(!edited){
                //跳入详情页需要商品id编号
                if(dataBuff.get(position).getIsList().equals("1")){
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    //来自 购物车
                    data.putInt(COMEFROM,0);
                    data.putString(ITEMID,dataBuff.get(position).getItemId());
                    intent.putExtra(BUNDLE_DATA,data);
                    intent.setClass(context,ProductInfoActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Vendor-group handler: the clicked view's tag is a model, and every item with the same vendId
     * gets the group's new state, with the same stock and listing rule as select-all.
     */
    private ShoppingCartAdapter.OnItemCheckListener itemchecklistener=new ShoppingCartAdapter.OnItemCheckListener() {
        @Override
        public void OnItemGroupChecked(View v, int position, Object extra, boolean _isChecked) {

            if(baseapi!=null){

                for(ShoppingCart_Model item:baseapi.getResultData()){
                    ShoppingCart_Model model=(ShoppingCart_Model)v.getTag();

                    if(item.vendId.equals(model.vendId)){
                        if(!edited){
                            if(item.getIsList().equals("0")||item.getWhse()<item.getSaleMult()){
                                //商家下架或者无货则不参与全选
                                item.setChecked(false);
                                item.setGroupchecked(false);
                            }else{
                                //否则重新赋值
                                item.setChecked(_isChecked);
                                item.setGroupchecked(_isChecked);
                            }
                        }else{
                            item.setChecked(_isChecked);
                            item.setGroupchecked(_isChecked);
                        }
                    }
                }

                // Unchecking a group also unchecks select-all; checking a group leaves select-all
                // as it was.
                if(!_isChecked){
                    //如果子类全不选，母类必须全不选
                    checkall.setChecked(_isChecked);
                }
                adapter.notifyDataSetChanged();
                if(!edited)
                    //即时计算总价
                    SumShoppingCart();
            }

        }

        @Override
        public void OnItemChecked(View v, int position, Object extra, boolean isChecked) {


            // Starts true and is cleared if any item of the same vendor is still unchecked.
            Boolean groupall=true;

            if(baseapi!=null){
                //保存单项的选中状态
                baseapi.getResultData().get(position).setChecked(isChecked);

                //取消选中时，同一商家的分组选中与全选都要取消
                if(!isChecked){
                    for(ShoppingCart_Model item:baseapi.getResultData()){
                        if(item.vendId.equals(baseapi.getResultData().get(position).vendId)){
                            item.setGroupchecked(false);
                        }
                    }
                    checkall.setChecked(isChecked);
                }
                // Example: vendor A has three items and two are checked. Checking the third finds
                // no unchecked item of A, so groupall stays true and all three get the group flag.
                if(isChecked){
                    //同一商家的所有项都选中时,groupall为真
                    for(ShoppingCart_Model item:baseapi.getResultData()){
                        if(item.vendId.equals(baseapi.getResultData().get(position).vendId))
                            if(!item.getChecked())
                                groupall=false;
                    }
                    if(groupall){
                        for(ShoppingCart_Model item:baseapi.getResultData()){
                            if(item.vendId.equals(baseapi.getResultData().get(position).vendId))
                                item.setGroupchecked(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if(!edited)
                    //即时计算总价
                    SumShoppingCart();
            }
        }
    };

    /**
     * Factory that stores the tab index in the arguments, so getShownIndex can read it later.
     */
    public static ShoppingcartFragment newInstance(int index){

        ShoppingcartFragment f = new ShoppingcartFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }

    public  int getShownIndex() {
        // Returns 0 when no index was supplied.
        return getArguments().getInt("index", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater=inflater;
        // contentView must exist before initView, and initView must run before initData, which
        // uses btn_edit and the bound layouts.
        contentView=inflater.inflate(R.layout.shoppingcartfragment, container, false);
        initView();
        initData();
        return contentView;
    }

    @Override
    public void initView(){
        // The annotated fields such as checkall and mylistview are used right after this call, so
        // it has to come first.
        ViewUtils.initFragment(this,contentView);

        // The edit button lives in a separately inflated toolbar view, which initHeadView adds to
        // the shared header.
        toolsbar_edit=mInflater.inflate(R.layout.shoppingcart_edit_btn,null);
        btn_edit=(Button)toolsbar_edit.findViewById(R.id.btn_edit);

        initHeadView();

        // The header is looked up again by id, which finds the edit button inside the toolbar that
        // initHeadView just added.
        headerview.findViewById(R.id.btn_edit).setOnClickListener(this);
        checkall.setOnClickListener(checkboxclicklistener);
        mylistview.setOnItemClickListener(listitemListener);

    }

    @Override
    public void initData(){
        // An existing HandlerHelper is kept; only its listener is replaced with this fragment's.
        if(handlerhelper==null)
            handlerhelper=new HandlerHelper();

        handlerhelper.setOnHandlerListener(handlerlisenter);
        params=new ShoppingCart_Params();
        parser=new ShoppingCartParser();
        cartparser=new ShopCartOptionParser();
        checkapi=new BaseAPI<Object>();

        deleteList=new ArrayList<Map<String,String>>();
        transData=new ArrayList<>();
        // Every call resets the screen to checkout mode before the list is requested.
        edited=false;
        btn_edit.setText("编辑");
        linearlayout.setVisibility(View.VISIBLE);
        optlayout.setVisibility(View.GONE);
        btn_Ok.setVisibility(View.VISIBLE);
        getShopCartList();
    }

    //统一头部样式
    @Override
    protected void initHeadView(){
        // The header and footer belong to the host activity and are looked up once, then cached in
        // the inherited fields.
        if(headerview==null){
            headerview=(HeaderView)getActivity().findViewById(R.id.headerview);
            titleview=(TextView)headerview.findViewById(R.id.toptitle);
            rightlayout=(LinearLayout)headerview.findViewById(R.id.handtools);
            leftlayout=(LinearLayout)headerview.findViewById(R.id.lefttools);
        }
        headerview.getbakBtn().setVisibility(View.GONE);
        headerview.setActivityTitle("购物车");
        // The edit toolbar is added to the header each time this runs.
        headerview.addTools(toolsbar_edit);

        if(footerview==null)
            footerview=(FooterView)getActivity().findViewById(R.id.footerview);

        // Shows the cart count stored on the application object until the list reply refreshes it.
        footerview.setShoppingCart(BaseApplication.get().getShopCartSum());

    }

    /**
     * Sends the list request under message code 0 and opens a new progress dialog. The
     * dialoghelper field is replaced by a new DialogHelper on each call.
     */
    private void getShopCartList(){
        // The screen width is sent with the request each time.
        params.deviceWidth=AppConfig.SCREEN_WIDTH;
        request.getResult(params,AppConfig.URL_SHOPPINGCARTLIST,0);
        dialoghelper=new DialogHelper(context);
        dialoghelper.alertProgressDialog(
                getResources().getString(R.string.message_title),
                getResources().getString(R.string.message_info),
                true
        );
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_edit:

                // Edit mode is entered only when a cart list has loaded and is not empty.
                if(!edited){
                    if(baseapi!=null&&baseapi.getResultData()!=null&&baseapi.getResultData().size()>0){
                        btn_edit.setText(getResources().getString(R.string.save));
                        btn_Ok.setVisibility(View.GONE);
                        linearlayout.setVisibility(View.GONE);
                        optlayout.setVisibility(View.VISIBLE);

                        //不能让编辑状态下,前一个状态的选择对现状变化产生影响
                        if(baseapi!=null){
                            for(ShoppingCart_Model item:baseapi.getResultData()){
                                item.setChecked(false);
                                item.setGroupchecked(false);
                            }
                        }
                        if(checkall.isChecked())
                            checkall.setChecked(false);

                        adapter.setIsEdit(true);
                        adapter.notifyDataSetChanged();
                        edited=true;
                    }
                }else{
                    // Leaving edit mode resets the shown total to zero, because every item is
                    // still unchecked from edit mode.
                    priceSumTxt.setText("￥0.0");
                    btn_edit.setText(getResources().getString(R.string.edit));
                    btn_Ok.setVisibility(View.VISIBLE);
                    linearlayout.setVisibility(View.VISIBLE);
                    optlayout.setVisibility(View.GONE);

                    adapter.setIsEdit(false);
                    adapter.notifyDataSetChanged();
                    edited=false;

                    updateShopCartParamsList=new ArrayList<updateShopCartParams>();

                    // Sends the cartId and current quantity of every item, not only the changed
                    // ones. The HANDLER_UPDATESHOPCART reply then fetches the list again.
                    for(int i=0;i<dataBuff.size();i++){
                        updateShopCartParams params=new updateShopCartParams();
                        params.cartId=dataBuff.get(i).getCartId();
                        params.qty=String.valueOf(dataBuff.get(i).getQty());
                        updateShopCartParamsList.add(params);
                    }
                    // An empty cart sends no update request.
                    if(updateShopCartParamsList.size()>0){
                        request.getResultList(updateShopCartParamsList,AppConfig.URL_UPDATESHOPPINGCARTSUM,HANDLER_UPDATESHOPCART);
                    }

                }
                break;
        }
    }

    /**
     * Bottom-bar handler for checkout, collection and delete, attached through the OnClick
     * annotation.
     */
    @ViewUtils.OnClick(id={R.id.btn_OK,R.id.btn_del,R.id.btn_collection})
    public void btn_Click(View v){

        switch (v.getId()){
            case R.id.btn_OK:

                // Checkout gathers the checked items in list order; with none checked it only
                // shows a toast.
                transData.clear();
                //组装成json发送到服务器
                for(int i=0;i<dataBuff.size();i++){
                    if(dataBuff.get(i).getChecked())
                        transData.add(dataBuff.get(i));
                }

                if(transData.size()>0){
                    dialoghelper.alertProgressDialog(
                            getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_info),
                            true);
                    request.getResultList(transData,AppConfig.URL_CHECKSHOPPINGCART,HANDLER_CHECKCART);
                }else{
                    //无选中项
                    CustomToast("请选择要结算的商品",2);
                }
                break;
            // The collection button has no action yet.
            case R.id.btn_collection:
                break;
            // Delete sends one cartId map per checked item; with none checked it does nothing and
            // shows no message.
            case R.id.btn_del:
                //组装成json发送到服务器
                deleteList.clear();
                for(int i=0;i<dataBuff.size();i++){
                    if(dataBuff.get(i).getChecked()){
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("cartId",dataBuff.get(i).getCartId());
                        deleteList.add(map);
                    }
                }
                if(deleteList.size()>0){
                    dialoghelper.alertProgressDialog(
                            getResources().getString(R.string.message_title),
                            getResources().getString(R.string.message_info),
                            true);
                    request.getResultList(deleteList,AppConfig.URL_DELETESHOPPINGCART,HANDLER_DELETECART);
                }
                break;

        }
    }

    //重新计算总金额
    private void SumShoppingCart(){
        // Adds price times quantity for each checked item, rounding the running sum to 3 decimals
        // after each step through MathUtil. Example: 2.5 × 4 = 10.0, then 1.2 × 3 = 3.6, giving a
        // total of 13.6.
        sumPrice=0.0;

        for(int i=0;i<dataBuff.size();i++){
            if(dataBuff.get(i).getChecked()){
                double price= MathUtil.mul(dataBuff.get(i).getPrice(),Double.valueOf(dataBuff.get(i).getQty() + ""));
                sumPrice= MathUtil.round(MathUtil.add(sumPrice,price),3);
            }
        }
        priceSumTxt.setText("￥"+ MathUtil.format(sumPrice));
    }

    /**
     * Only request code 1000 with result code 1 is handled. The returned Bundle gives the row
     * position and the new quantity, which is written into dataBuff.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000:
                if(resultCode==1){
                    Bundle bundle=data.getBundleExtra(BUNDLE_DATA);
                    int position=bundle.getInt(ITEMID);
                    int resultNum=bundle.getInt("resultnum");
                    // The quantity sheet's choice is applied locally only and reaches the server
                    // with the next update or checkout.
                    dataBuff.get(position).setQty(resultNum);
                    adapter.notifyDataSetChanged();
                    //计算最终价格
                    SumShoppingCart();
                }
                break;
        }
    }

    /**
     * One entry per cart row for the quantity-update request, with the quantity sent as a String.
     */
    class updateShopCartParams{
        String cartId;
        String qty;
    }
}
