/*
 * Second registration screen: it collects shop details, a city, an ID type and number and a photo,
 * then posts them together with the step-one account data to the register URL. initData fills both
 * spinners from fixed code lists and seeds registerParams from the launching intent's extras. As
 * the user works, spinner selections and the city picker's result update shopType, licenseType and
 * comId. The register click validates the text fields, adds the step-two values to registerParams
 * and sends the request. Its reply comes back through handlerListener under HANDLE_REGISTER and
 * either closes the screen or shows the server's error.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.SpinnerTypeAdapter;
import cn.eltaro.app.Android.models.BaseApiData;
import cn.eltaro.app.Android.models.TypeModel;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.BaseModelParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.Reg;
import cn.eltaro.app.Android.widgets.CustomActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    /**
     * Request codes for startActivityForResult. They share numbers with the handler codes below,
     * but the two sets are matched in separate switches: onActivityResult and handlerListener.
     */
    private static final int ACTIVITY_CHOOSECITY = 100;
    private static final int ACTIVITY_PICKIMG = 101;
    /**
     * Message.what tags for network replies, so handlerListener can tell which request a reply
     * belongs to.
     */
    private static final int HANDLE_GETSHOPTYPE = 100;
    private static final int HANDLE_REGISTER = 101;
    private static final int USERCENTER_PICK_IMAGE = 100;

    @Bind(R.id.register_nickname)
    EditText registerNickname;
    @Bind(R.id.register_shoptype)
    Spinner registerShoptype;
    @Bind(R.id.register_contectmember)
    EditText registerContectmember;
    @Bind(R.id.register_contectphonenum)
    EditText registerContectphonenum;
    @Bind(R.id.register_city)
    TextView registerCity;
    @Bind(R.id.register_adress)
    EditText registerAdress;
    @Bind(R.id.register_crmname)
    EditText registerCrmname;
    @Bind(R.id.register_idtype)
    Spinner registerIdtype;
    @Bind(R.id.register_idnumber)
    EditText registerIdnumber;
    @Bind(R.id.register_sendimg)
    ImageView registerSendimg;
    @Bind(R.id.register_pickimg)
    Button registerPickimg;
    @Bind(R.id.register_regist)
    Button registerRegist;


    private List<TypeModel> shopTypeList = new ArrayList<>();
    private List<TypeModel> idTypeList = new ArrayList<>();
    /**
     * These defaults equal the first entry of each spinner list ("00" and "01"), so they hold
     * valid codes even before any selection callback runs. comId is replaced by the city picker's
     * result, and crmName is overwritten from its text field on each register click.
     */
    private String shopType = "00";
    private String crmName = "烟台";
    private String comId = "171";
    private String licenseType = "01";
    private String nickName,contectPerson,contectPhone,cityName,adress,licenseNum;

    private String userName,phoneNum,valueCode,email,passWord;
    private Map<String,String> registerParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header must be set up before its back button and title are touched. initView must
        // run before initData, because initData sets adapters on views bound in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle(mResources.getString(R.string.register));

        initView();
        initData();

    }

    @Override
    public void initView() {

        // Must run before any bound field is used; it assigns all twelve fields through the
        // generated ViewBinder.
        ButterKnife.bind(this);
        // This one activity listens to both spinners and all clickable views; onItemSelected and
        // onClick tell them apart by view id.
        registerShoptype.setOnItemSelectedListener(this);
        registerIdtype.setOnItemSelectedListener(this);
        registerRegist.setOnClickListener(this);
        registerPickimg.setOnClickListener(this);
        registerCity.setOnClickListener(this);

    }

    @Override
    public void initData() {

        //门店类型
        shopTypeList = new ArrayList<>();
        // The adapter shows these entries in list order, and onItemSelected indexes this same list
        // by position, so rows and codes stay in step; position 3, for example, yields typeId
        // "30".
        shopTypeList.add(new TypeModel("00", "其它"));
        shopTypeList.add(new TypeModel("10", "商店"));
        shopTypeList.add(new TypeModel("20", "超市"));
        shopTypeList.add(new TypeModel("30", "大卖场"));
        shopTypeList.add(new TypeModel("40", "便利店"));
        shopTypeList.add(new TypeModel("50", "商家"));
        shopTypeList.add(new TypeModel("60", "餐饮"));
        shopTypeList.add(new TypeModel("70", "网吧"));
        shopTypeList.add(new TypeModel("80", "摊铺"));
        shopTypeList.add(new TypeModel("90", "KTV"));

        SpinnerTypeAdapter stAdapter = new SpinnerTypeAdapter(context, shopTypeList);
        registerShoptype.setAdapter(stAdapter);

        //证件类型
        idTypeList = new ArrayList<>();
        idTypeList.add(new TypeModel("01", "身份证"));
        idTypeList.add(new TypeModel("02", "营业执照"));

        SpinnerTypeAdapter itAdapter = new SpinnerTypeAdapter(context, idTypeList);
        registerIdtype.setAdapter(itAdapter);

        // Step-one values arrive as intent extras. A missing extra yields null, and HashMap stores
        // that null as the value.
        userName = getIntent().getStringExtra("userid");
        phoneNum = getIntent().getStringExtra("phonenum");
        valueCode = getIntent().getStringExtra("verifycode");
        email = getIntent().getStringExtra("email");
        passWord = getIntent().getStringExtra("password");

        // registerParams is built once per screen, so repeated register clicks reuse it and each
        // put replaces the earlier value for that key.
        registerParams = new HashMap<>();

        registerParams.put("loginId", userName);
        registerParams.put("telNo", phoneNum);
        registerParams.put("verifyCode", valueCode);
        registerParams.put("email", email);
        registerParams.put("password", passWord);



        // Installs handlerListener on the inherited handlerhelper, which is where the
        // HANDLE_REGISTER reply is handled.
        handlerhelper.setOnHandlerListener(handlerListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_city:
                //城市选择
                intent.setClass(context, ChooseCityActivity.class);
                startActivityForResult(intent, ACTIVITY_CHOOSECITY);
                break;

            case R.id.register_pickimg:
                //拍照或从图库选择

                CustomActionSheet actionSheet = new CustomActionSheet(context);

                // The sheet offers two items, whose positions 0 and 1 are handled in onItemClick
                // below.
                actionSheet.setCancelButtonTitle(getResources().getString(R.string.cancel));
                actionSheet.setCancelableOnTouchMenuOutside(true);
                actionSheet.addItems("拍照","图库");
                actionSheet.showActionSheet();

                actionSheet.setItemClickListener(new CustomActionSheet.MenuItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        // Both choices open ImagePickActivity under the same request code and
                        // differ only in the "action" extra: 0 for the first item, 1 for the
                        // second. onActivityResult then reads back a "filePath" extra.
                        switch (itemPosition) {
                            case 0:
                                intent.setClass(context, ImagePickActivity.class);
                                intent.putExtra("action", 0);
                                startActivityForResult(intent, ACTIVITY_PICKIMG);
                                break;

                            case 1:
                                intent.setClass(context, ImagePickActivity.class);
                                intent.putExtra("action", 1);
                                startActivityForResult(intent, ACTIVITY_PICKIMG);
                                break;
                        }
                    }
                });
                break;

            case R.id.register_regist:
                //完成

                nickName = registerNickname.getText().toString().trim();
                contectPerson = registerContectmember.getText().toString().trim();
                contectPhone = registerContectphonenum.getText().toString().trim();
                adress = registerAdress.getText().toString().trim();
                crmName = registerCrmname.getText().toString().trim();
                licenseNum = registerIdnumber.getText().toString().trim();

                // The checks run in this order and stop at the first failure, each showing a
                // single toast. Only when all of them pass is the request built and sent.
                if (!Reg.isMobile(contectPhone)) {
                    CustomToast("请输入正确的手机号",0);
                }else if (nickName.equals("")) {
                    CustomToast("请输入商店名称",0);
                }else if (contectPerson.equals("")) {
                    CustomToast("请输入联系人",0);
                }else if (contectPhone.equals("")) {
                    CustomToast("请输入联系人手机号码",0);
                }else if (adress.equals("")) {
                    CustomToast("请输入详细地址",0);
                }else if (licenseNum.equals("")) {
                    CustomToast("请输入证件号码",0);
                }else {

                    // shopType, licenseType and comId come from the spinner callbacks and the city
                    // picker rather than from text fields, so they hold the last selection or the
                    // field defaults.
                    registerParams.put("nickName", nickName);
                    registerParams.put("userType",shopType);
                    registerParams.put("personName",contectPerson);
                    registerParams.put("phoneNo",contectPhone);
                    registerParams.put("address",adress);
                    registerParams.put("crmName",crmName);
                    registerParams.put("comId",comId);
                    registerParams.put("licenseType",licenseType);
                    registerParams.put("licenseId",licenseNum);

                    // The progress dialog is shown before the request and dismissed in
                    // handlerListener when the HANDLE_REGISTER reply comes back.
                    dialoghelper.alertProgressDialog(true);
                    request.getResult(registerParams, AppConfig.URL_REGISTER,HANDLE_REGISTER);
                }

                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.register_shoptype:
                // The position indexes the same list given to that spinner's adapter, so it picks
                // the matching typeId; position 1 in the ID spinner, for example, gives "02".
                shopType = shopTypeList.get(position).typeId;
                break;

            case R.id.register_idtype:
                licenseType = idTypeList.get(position).typeId;
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * A HANDLE_REGISTER reply always dismisses the progress dialog. If it has a body, the body is
     * parsed: success closes this screen, and failure shows the server message converted by
     * CharUtils.ConvertString. A null body only closes the dialog.
     */
    private HandlerHelper.OnHandlerListener handlerListener = new HandlerHelper.OnHandlerListener(){

        @Override
        public void sendMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_REGISTER:
                    dialoghelper.DismissProgress();
                    if (msg.obj != null) {
                        BaseAPI<BaseApiData<Object>> baseapi = new BaseModelParser<Object>().getResult(msg.obj.toString());
                        if (baseapi.ResultOK())
                            finish();
                        else
                            CustomToast(CharUtils.ConvertString(baseapi.ErrorMsg()),0);
                    }
                    break;
                default:
                    break;
            }


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases act only on RESULT_OK, and only then is data read; a cancelled picker leaves
        // comId, the city text and the image unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_CHOOSECITY:
                if (resultCode == RESULT_OK) {
                    // comId comes from the city picker's "comid" extra and is later sent as the
                    // comId parameter, while the "city" extra is only displayed.
                    comId = data.getStringExtra("comid");
                    cityName = data.getStringExtra("city");
                    registerCity.setText(cityName);
                }
                break;

            case ACTIVITY_PICKIMG:
                if (resultCode == RESULT_OK) {
                    String photoPath = data.getStringExtra("filePath");
                    // decodeFile returns null when the path cannot be decoded, and
                    // setImageBitmap(null) then clears the preview.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    registerSendimg.setImageBitmap(bitmap);
                }
                break;
        }
    }
}
