/*
 * Binds each GoodsInfo_Model to a bargain_item row. A row shows the extra earnings, the date
 * range, stock, prices, the add-to-cart button state and a quantity picker. The three listeners
 * come from the caller and are shared by all rows. Each row stamps its position on its controls
 * (setPosition on the picker, setTag on the edit text, setIndex on the button), so those listeners
 * can tell which item was touched.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.utils.DateTimeUtils;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.utils.WhseUtils;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;

import java.util.List;

public class BargainAdapter extends MyBaseAdapter<GoodsInfo_Model> {
	
	private ImageView listimg;
	private TextView moregain;
	private TextView stock;
	private TextView time;
	private TextView title;
	private TextView pricename; //登录状态下的价格名称
	private TextView price;  //登录状态下的价格
	private TextView mprice;
	private MyImageButton addInShopcart;
	/**
	 * Caller-supplied listeners, stored once and attached to every row.
	 */
	private MyNumberPicker.NumberChangeListenter numberchangelistener;
	private View.OnClickListener addShopcartListener;
	private MyNumberPicker numberPicker;
	private EditText numberpicker_edittext;
	private View.OnClickListener inputNumListener; 
	
	public BargainAdapter(Context context, List<GoodsInfo_Model> datas,MyNumberPicker.NumberChangeListenter numberchangelistener,View.OnClickListener inputNumListener,View.OnClickListener addShopcartListener) {
		super(context, datas);
		mContext = context;
		mDatas = datas;
		this.numberchangelistener = numberchangelistener;
		this.addShopcartListener = addShopcartListener;
		this.inputNumListener = inputNumListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bargain_item, null);
		}
		listimg = ViewHolder.get(convertView, R.id.listview_item_img);
		
		moregain = ViewHolder.get(convertView, R.id.bargain_moregaintxt);
		// The amount shown is earn times sale multiple, computed by MathUtil.mul; for example,
		// earn 1.5 with a multiple of 4 gives 6.
		moregain.setText("￥"+MathUtil.mul(mDatas.get(position).getEarn(), mDatas.get(position).getSaleMutl()));
		
		time = ViewHolder.get(convertView, R.id.bargain_timetxt);
		time.setText(DateTimeUtils.formateDate(mDatas.get(position).getStartTime())+"至"+
				     DateTimeUtils.formateDate(mDatas.get(position).getEndTime()));
		setImage(listimg, mDatas.get(position).getImgUrl());
		
		stock = ViewHolder.get(convertView, R.id.listview_item_kucuntxt);
		title = ViewHolder.get(convertView, R.id.listview_item_nametxt);
		title.setText(mDatas.get(position).getItemTitle());
		pricename = ViewHolder.get(convertView, R.id.listview_item_pifanametxt);
		price = ViewHolder.get(convertView, R.id.listview_item_pifatxt);
		// The stock, converted to an int, drives both the zero-stock branch below and the "库存:"
		// label.
		int whse =WhseUtils.ConvertInt(mDatas.get(position).getWhse());
		// Both branches set visibility explicitly, because a recycled row may still carry the
		// other login state's settings.
		if(BaseApplication.get().getLoginStatus()){
			 pricename.setVisibility(View.VISIBLE);
			 pricename.setText(mDatas.get(position).getActPriceName());
			 price.setVisibility(View.VISIBLE);
			 price.setText("￥" + mDatas.get(position).getActPrice());
         }else{
        		pricename.setVisibility(View.GONE);
        		price.setVisibility(View.GONE);
        		}
		
		mprice = ViewHolder.get(convertView, R.id.listview_item_lingshoutxt);
		mprice.setText("￥" + mDatas.get(position).getmPrice());
		
		
		addInShopcart = ViewHolder.get(convertView, R.id.kuaicai_addinshopbtn);
		
		// Zero stock always makes the button unclickable, and the icon depends only on isUsed.
		// With stock present, an isUsed value of "1" makes the button clickable, and any other
		// value disables it.
		if(whse == 0){
			if(mDatas.get(position).getIsUsed().equals("1")){
				addInShopcart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kuaicai_nopaoduct));
				addInShopcart.setClickable(false);
			}else{
				addInShopcart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.product_notused));
				addInShopcart.setClickable(false);
			}
			stock.setText("无库存");
		}else{
			if(mDatas.get(position).getIsUsed().equals("1")){
				// When the sale multiple exceeds the stock (for example, multiple 10 with stock
				// 6), the cannot-add icon is shown but the button stays clickable.
				if(mDatas.get(position).getSaleMutl() > mDatas.get(position).getWhse()){
					addInShopcart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.product_cannotaddincart));
					addInShopcart.setClickable(true);
				}else{
					addInShopcart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kuaicai_addinshopcart));
					addInShopcart.setClickable(true);
				}
			}else{
				addInShopcart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.product_notused));
				addInShopcart.setClickable(false);
			}
			stock.setText("库存:"+whse);
		}
		
		// The picker shows the item's current product sum and reports changes, along with its
		// position, to the shared listener.
		numberPicker = ViewHolder.get(convertView, R.id.mynumberpicker);
		numberPicker.setOnNumberChangeListenter(numberchangelistener);
		numberPicker.SetDefaultValue(mDatas.get(position).getProductSum());
		numberPicker.setPosition(position);
		
		numberpicker_edittext = ViewHolder.get(convertView, R.id.numberpicker_edittext);
		numberpicker_edittext.setOnClickListener(inputNumListener);
		// The row position is kept as the tag so inputNumListener can look up the item from the
		// clicked view.
		numberpicker_edittext.setTag(position);
		
		addInShopcart.setOnClickListener(addShopcartListener);
		// The index identifies the item for addShopcartListener, since one listener serves every
		// row.
		addInShopcart.setIndex(position);
		return convertView;
	}
	
}
