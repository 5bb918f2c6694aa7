/*
 * Binds shopping-cart rows to a list item that shows a vendor header, stock, prices and an
 * activity or availability label, and swaps a read-only quantity for a number picker in edit mode.
 * The constructor records the first index of each vendor id, and getView uses it to show the
 * vendor header on that row only. Check-box clicks, quantity changes and taps on the quantity
 * field go to caller-supplied listeners, and the adapter never updates the models itself. The view
 * fields are shared slots that each getView call overwrites for the row being bound.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.ShoppingCart_Model;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.utils.WhseUtils;
import cn.eltaro.app.Android.widgets.MyNumberPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends MyBaseAdapter<ShoppingCart_Model> {
    private  boolean isEdit;
    private TextView titleview;
    private TextView price;
    private TextView mprice;
    private View.OnClickListener inputNumListener;
    private ImageView item_imageview;
    private EditText numberEditTxt;
    private CheckBox checkBtn,gcheckbox;
    private LinearLayout toplayout;
    private TextView actNameTxt;
    private TextView kucunview;
    private TextView lingshouview;
    private TextView stock;
    private TextView shopCartnumTxt;
    private TextView disAmount;
    private int checkedall=-1;
    /**
     * Holds each vendId with the smallest position that has it, built once in the constructor from
     * the list given then.
     */
    private Map<String,Integer> maps;
    private TextView pifaveiw;
    private TextView vendNameView;
    private MyNumberPicker.NumberChangeListenter numberlistener;
    /**
     * inputNumListener gets taps on a row's quantity field, and numberchangelistener is attached
     * to every row's picker.
     */
    public ShoppingCartAdapter(Context context, List<ShoppingCart_Model> datas,View.OnClickListener inputNumListener,MyNumberPicker.NumberChangeListenter numberchangelistener) {
        super(context, datas);
        this.mContext=context;
        this.mDatas=datas;
        this.numberlistener=numberchangelistener;
        this.inputNumListener=inputNumListener;

        maps=new HashMap<String, Integer>();
        // The containsKey check keeps only the first index per vendor, so vendIds A, A, B give A→0
        // and B→2.
        for(int i=0;i<mDatas.size();i++){
            if(!maps.containsKey(mDatas.get(i).vendId)){
                maps.put(mDatas.get(i).vendId,i);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps the previous row's state, so every visibility, text and
        // enabled flag below is set on both branches.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shoppingcart_adapter_item, null);
        }
        toplayout=ViewHolder.get(convertView,R.id.cart_item_top);
        gcheckbox=ViewHolder.get(convertView,R.id.cart_gcheckbox);
        vendNameView=ViewHolder.get(convertView,R.id.cart_gname);
        titleview =ViewHolder.get(convertView, R.id.title);
        actNameTxt =ViewHolder.get(convertView, R.id.actname);
        shopCartnumTxt=ViewHolder.get(convertView,R.id.shopcartmynumtxt);
        disAmount=ViewHolder.get(convertView,R.id.distamunt);
        stock=ViewHolder.get(convertView, R.id.listview_item_kucuntxt);

        //库存
        int whse=WhseUtils.ConvertInt(mDatas.get(position).getWhse());
        shopCartnumTxt.setText(String.valueOf(mDatas.get(position).getQty()));
        // setIsEdit only flips the flag, so the swap between quantity text and picker appears only
        // when rows are next bound.
        if(isEdit){
            shopCartnumTxt.setVisibility(View.GONE);
        }else {
            shopCartnumTxt.setVisibility(View.VISIBLE);
        }
        numberpicker = ViewHolder.get(convertView,R.id.shopcartmynumberpicker);
        if(isEdit){
            numberpicker.setVisibility(View.VISIBLE);
        }else{
            numberpicker.setVisibility(View.GONE);
        }
        stock.setText("库存:" +whse);
        //价格差额
        disAmount.setText(String.valueOf(mDatas.get(position).getDistSum()));
        //批发数量
        numberpicker.setOnNumberChangeListenter(numberlistener);
        // The picker carries its row position so the shared change listener can tell which item
        // changed, and SetDefaultValue seeds it with the current quantity.
        numberpicker.setPosition(position);
        numberpicker.SetDefaultValue(mDatas.get(position).getQty());
        numberEditTxt=ViewHolder.get(convertView,R.id.mynumberpicker_edittxt);
        // The position tag lets the shared inputNumListener find the tapped row.
        numberEditTxt.setTag(position);
        numberEditTxt.setOnClickListener(inputNumListener);
        price=ViewHolder.get(convertView, R.id.listview_item_pifatxt);
        // The price is shown only while the user is logged in, and otherwise it is hidden.
        if(BaseApplication.get().getLoginStatus()){
            price.setVisibility(View.VISIBLE);
            price.setText("￥"+mDatas.get(position).getPrice());
        }else{
            price.setVisibility(View.GONE);
        }


        mprice =ViewHolder.get(convertView, R.id.listview_item_lingshoutxt);
        mprice.setText("￥"+mDatas.get(position).getmPrice());
        checkBtn =ViewHolder.get(convertView, R.id.checkbox);
        gcheckbox.setChecked(mDatas.get(position).getGroupchecked());
        checkBtn.setChecked(mDatas.get(position).getChecked());
        // Checks run in order: an unlisted item wins over low stock, and only an available item
        // can show an activity label. Unavailable rows get a disabled check box outside edit mode
        // and an enabled one in edit mode.
        if (mDatas.get(position).getIsList().equals("0")) { //取消上架0:取消 1:上架
            titleview.setTextColor(Color.parseColor("#999999"));
            actNameTxt.setVisibility(View.VISIBLE);
            actNameTxt.setBackgroundColor(Color.parseColor("#666666"));
            actNameTxt.setText("已下架");
            if(!isEdit){
                checkBtn.setEnabled(false);
            }else{
                checkBtn.setEnabled(true);
            }
        }else if(whse<mDatas.get(position).getSaleMult()){//库存小于源单位倍数
            titleview.setTextColor(Color.parseColor("#999999"));
            actNameTxt.setVisibility(View.VISIBLE);
            actNameTxt.setBackgroundColor(Color.parseColor("#666666"));
            actNameTxt.setText("库存不足");
            if(!isEdit){
                checkBtn.setEnabled(false);
            }else{
                checkBtn.setEnabled(true);
            }
        }else {

            titleview.setTextColor(Color.parseColor("#666666"));
            // "1" shows the activity type name as a label, and any other value hides the label.
            if(mDatas.get(position).getIsAct().equals("1")){
                actNameTxt.setVisibility(View.VISIBLE);
                actNameTxt.setBackgroundColor(Color.parseColor("#e3393b"));
                actNameTxt.setText(mDatas.get(position).getActiveTypeName());
                checkBtn.setEnabled(true);
            }else{
                actNameTxt.setVisibility(View.GONE);
                checkBtn.setEnabled(true);
            }
        }

        item_imageview = ViewHolder.get(convertView, R.id.item_image);
        gcheckbox.setTag(mDatas.get(position));
        vendNameView.setText(mDatas.get(position).vendName);
        titleview.setText(CharUtils.ConvertString(mDatas.get(position).getItemTitle()));
        setImage(item_imageview,  mDatas.get(position).getIconUrl());
        //实现checkbox接口
        if (itemchecklistener != null) {
            // These are attached only if a listener was set before binding. When onClick runs the
            // box has already toggled, so isChecked() passes the new state with the position and
            // model.
            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkbox=(CheckBox)v;
                    itemchecklistener.OnItemChecked(v,position, mDatas.get(position),checkbox.isChecked());
                }
            });
            gcheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkbox=(CheckBox)v;
                    itemchecklistener.OnItemGroupChecked(v,position, mDatas.get(position),checkbox.isChecked());
                }
            });
        }
        // With A→0 and B→2, rows 0 and 2 show the header and row 1 hides it. Integer.equals
        // compares by value against the boxed position.
        if(maps.get(mDatas.get(position).vendId).equals(position)){
            toplayout.setVisibility(View.VISIBLE);
        }else {
            toplayout.setVisibility(View.GONE);
        }

        return convertView;
    }


    private OnItemCheckListener itemchecklistener;
    public void setOnItemCheckListener(OnItemCheckListener l)
    {
        itemchecklistener=l;
    }
    /**
     * Callbacks for the row and vendor-group check boxes, where data is the row's
     * ShoppingCart_Model.
     */
    public interface OnItemCheckListener
    {
        void OnItemChecked(View v,int position,Object data,boolean ischecked);
        void OnItemGroupChecked(View v,int position,Object data,boolean ischecked);
    }
    private MyNumberPicker numberpicker;
    public void setIsEdit(boolean isedit){
        this.isEdit=isedit;
    }
}
