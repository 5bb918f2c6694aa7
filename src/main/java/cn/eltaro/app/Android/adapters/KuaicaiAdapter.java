/*
 * Binds one special-offer product to a product_listview_item row, using the same price and login
 * logic as the wholesale list. It also checks the on-sale flag getIsUsed() before letting the cart
 * button accept clicks. With a login, the row shows the activity or wholesale price, and the
 * multiplied price uses the wholesale price. Without one, only the retail price and a retail-based
 * multiplied price appear. The shared number-change, input and add-to-cart listeners are attached
 * to every row, and each widget is tagged with the row position so a listener knows which product
 * it belongs to.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.GoodsInfo_Model;
import cn.eltaro.app.Android.utils.MathUtil;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.utils.WhseUtils;
import cn.eltaro.app.Android.widgets.MyImageButton;
import cn.eltaro.app.Android.widgets.MyNumberPicker;

import java.util.List;

/**
 * 特惠快菜
 */
public class KuaicaiAdapter extends MyBaseAdapter<GoodsInfo_Model> {

	/**
	 * The view fields are reassigned on each getView call and hold only the views of the last row
	 * bound; no state survives between calls.
	 */
	private ImageView listimg;
	private TextView title;
	private TextView standed;
	private TextView price;
	private TextView pricename;
	private TextView mprice;
	private TextView companyPrice;
	private TextView stock;
	private EditText numberEditTxt;

	private MyNumberPicker numberPicker;
	private MyImageButton addInShopcart;
	private MyNumberPicker.NumberChangeListenter numberchangelistener;
	private OnClickListener addShopcartListener;
	private OnClickListener inputNumListener;

	/**
	 * mDatas ends up as the caller's list, not a copy, so edits to it show on the next bind; the
	 * three listeners serve all rows.
	 */
	public KuaicaiAdapter(Context context, List<GoodsInfo_Model> data,
			MyNumberPicker.NumberChangeListenter listener,
			OnClickListener inputNumListener,
			OnClickListener addShopcartListener) {
		super(context, data);
		mContext = context;
		mDatas = data;
		this.numberchangelistener = listener;
		this.addShopcartListener = addShopcartListener;
		this.inputNumListener = inputNumListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows keep the previous product's content, so every field below is set again on
		// each call, including visibility and clickability.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_listview_item,
					null);
		}

		listimg = ViewHolder.get(convertView, R.id.listview_item_img);
		this.setImage(listimg, mDatas.get(position).getImgUrl());

		stock = ViewHolder.get(convertView, R.id.listview_item_kucuntxt);

		title = ViewHolder.get(convertView, R.id.listview_item_nametxt);
		title.setText(mDatas.get(position).getItemTitle());

		pricename = ViewHolder.get(convertView, R.id.listview_item_pifanametxt);
		price = ViewHolder.get(convertView, R.id.listview_item_pifatxt);
		companyPrice = ViewHolder.get(convertView,
				R.id.listview_item_companypricetxt);
		standed = ViewHolder.get(convertView, R.id.listview_item_standedtxt);
		// 获取库存信息
		int whse = WhseUtils.ConvertInt(mDatas.get(position).getWhse());

		if (BaseApplication.get().getLoginStatus()) {
			// Only the string "1" counts as an activity item, which shows the activity label and
			// price; anything else shows the 批发价 label with the wholesale price.
			if (mDatas.get(position).getIsAct().equals("1")) {
				pricename.setVisibility(View.VISIBLE);
				pricename
						.setText(mDatas.get(position).getActPriceName() + ":");
				price.setVisibility(View.VISIBLE);
				price.setText("￥" + mDatas.get(position).getActPrice());
			} else {
				pricename.setVisibility(View.VISIBLE);
				pricename.setText("批发价:");
				price.setVisibility(View.VISIBLE);
				price.setText("￥" + mDatas.get(position).getPrice());
			}
			// The multiplied price is the wholesale price times getStandardMult(), rounded to two
			// decimals and formatted; for example, 2.5 × 10 gives 25 before formatting.
			companyPrice
					.setText("￥"
							+ MathUtil.format(MathUtil.round(MathUtil.mul(
									mDatas.get(position).getPrice(),
									mDatas.get(position).getStandardMult()), 2)));
		} else {
			// Logged-out users get the retail mPrice as the base, and the label and price views
			// are set to GONE so they take no space.
			companyPrice
					.setText("￥"
							+ MathUtil.format(MathUtil.round(MathUtil.mul(
									mDatas.get(position).getmPrice(),
									mDatas.get(position).getStandardMult()), 2)));
			pricename.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
		}

		mprice = ViewHolder.get(convertView, R.id.listview_item_lingshoutxt);
		mprice.setText("￥" + mDatas.get(position).getmPrice());

		standed.setText(mDatas.get(position).getStandard());

		// 获取加入购物车按钮信息
		addInShopcart = ViewHolder.get(convertView, R.id.kuaicai_addinshopbtn);
		// With converted stock at 0 the button is never clickable: on-sale items ("1") show the
		// sold-out icon and others show the not-used icon.
		if (whse == 0) {
			if (mDatas.get(position).getIsUsed().equals("1")) {
				addInShopcart.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.kuaicai_nopaoduct));
				addInShopcart.setClickable(false);
			} else {
				addInShopcart.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.product_notused));
				addInShopcart.setClickable(false);
			}
			stock.setText("无库存");
		} else {
			// With stock present, an item not marked "1" still shows the not-used icon and ignores
			// clicks. An on-sale item stays clickable even when its sale multiple exceeds the raw
			// getWhse() value; for example, a multiple of 6 against a stock of 4 only swaps in the
			// cannot-add icon.
			if (mDatas.get(position).getIsUsed().equals("1")) {// 是否在售
				if (mDatas.get(position).getSaleMutl() > mDatas.get(position)
						.getWhse()) {// 可用库存小于售卖倍数
					addInShopcart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.product_cannotaddincart));
					addInShopcart.setClickable(true);
				} else {
					addInShopcart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.kuaicai_addinshopcart));
					addInShopcart.setClickable(true);
				}
			} else {
				addInShopcart.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.product_notused));
				addInShopcart.setClickable(false);
			}
			// The text shows the converted whse, not the raw value used in the multiple comparison
			// above.
			stock.setText("库存:" + whse);
		}

		// The picker gets the shared listener, the current quantity from getProductSum() and its
		// position, so a change can be matched to its product.
		numberPicker = ViewHolder.get(convertView, R.id.mynumberpicker);
		numberPicker.setOnNumberChangeListenter(numberchangelistener);
		numberPicker.SetDefaultValue(mDatas.get(position).getProductSum());
		numberPicker.setPosition(position);
		// setIndex stores the position on the button for the shared cart listener; it is reset on
		// every bind because rows are recycled.
		addInShopcart.setOnClickListener(addShopcartListener);
		addInShopcart.setIndex(position);

		numberEditTxt = ViewHolder.get(convertView,
				R.id.mynumberpicker_edittxt);
		// The position is kept as the field's tag and read back by inputNumListener.
		numberEditTxt.setTag(position);
		numberEditTxt.setOnClickListener(inputNumListener);

		return convertView;
	}
}
