/*
 * Binds each GoodsInfo_Model to a bargainadvince_item row. A row shows the earnings, the date
 * range, stock, prices (only when logged in) and a collect toggle. The caller's single click
 * listener goes on the row's collect layout rather than on the button. The layout carries the row
 * position and a reference to the row's collect button.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.utils.DateTimeUtils;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.widgets.MyLinearLayout;

import java.util.List;

public class BargainAdvinceAdapter extends MyBaseAdapter<GoodsInfo_Model> {
	
	private ImageView listimg;
	private TextView moregain;
	private TextView stock;
	private TextView time;
	private TextView title;
	private TextView pricename; //登录状态下的价格名称
	private TextView price;  //登录状态下的价格
	private TextView mprice;
	private Button collectbutton;
	private MyLinearLayout collectlayout;
	/**
	 * One caller-supplied click listener shared by every row's collect layout.
	 */
	private View.OnClickListener listener;
	
	public BargainAdvinceAdapter(Context context, List<GoodsInfo_Model> datas,View.OnClickListener listener) {
		super(context, datas);
		mContext = context;
		mDatas = datas;
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bargainadvince_item, null);
		}
		listimg = ViewHolder.get(convertView, R.id.listview_item_img);
		
		moregain = ViewHolder.get(convertView, R.id.bargain_moregaintxt);
		// Earn times sale multiple, computed by MathUtil.mul; for example, earn 2 with a multiple
		// of 3 shows 6.
		moregain.setText("￥"+MathUtil.mul(mDatas.get(position).getEarn(), mDatas.get(position).getSaleMutl()));
		
		time = ViewHolder.get(convertView, R.id.bargain_timetxt);
		time.setText(DateTimeUtils.formateDate(mDatas.get(position).getStartTime())+"至"
				     +DateTimeUtils.formateDate(mDatas.get(position).getEndTime()));
		setImage(listimg, mDatas.get(position).getImgUrl());
		
		stock = ViewHolder.get(convertView, R.id.barginadv_item_kucuntxt);
		// The raw stock value is printed as-is; this adapter has no separate zero-stock branch.
		stock.setText("库存:"+mDatas.get(position).getWhse());
		
		title = ViewHolder.get(convertView, R.id.listview_item_nametxt);
		title.setText(mDatas.get(position).getItemTitle());
		pricename = ViewHolder.get(convertView, R.id.listview_item_pifanametxt);
	 
		collectbutton = ViewHolder.get(convertView, R.id.bargainadv_collectbtn);
		// Only the value "1" counts as collected; any other value shows the uncollected
		// background.
		if(mDatas.get(position).getIsCollect().equals("1")){
			collectbutton.setBackgroundResource(R.drawable.pdinfo_collect_on);
		}else{
			collectbutton.setBackgroundResource(R.drawable.pdinfo_collect);
		}
		price = ViewHolder.get(convertView, R.id.listview_item_pifatxt);
		
		// Visibility is set in both branches so recycled rows do not keep the previous login
		// state's prices.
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
		
		collectlayout = ViewHolder.get(convertView, R.id.bargainadv_collectlayout);
		// Clicks reach the listener through this layout, which carries the row index for
		// identifying the item.
		collectlayout.setIndex(position);
		collectlayout.setOnClickListener(listener);
		// Gives the layout this row's collect button, so the layout and button stay paired as rows
		// are recycled.
		collectlayout.putCollectButton(collectbutton);
	 
		return convertView;
	}
	
}
