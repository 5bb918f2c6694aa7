/*
 * Shows one order per myorder_adapter_item row. It reads Order_Model fields directly to fill the
 * vendor name, amount, status, creation time and order number, and hands the item image URL to the
 * inherited setImage. Each text value passes through CharUtils.ConvertString, and the amount gets
 * a ￥ prefix.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Order_Model;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAdapter extends MyBaseAdapter<Order_Model> {

	/**
	 * These fields are overwritten for each row bound and keep only the views of the last one.
	 */
	private TextView itemtitle;
	private TextView itemstatus;
	private TextView itemtime;
	private TextView itemprice;
	private ImageView itemimage;
	private TextView itemorder;

	public MyOrderAdapter(Context context, List<Order_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a reused row has every field replaced below, so no data
		// from the previous order remains.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.myorder_adapter_item, null);
		}

		itemtitle = ViewHolder.get(convertView, R.id.item_title);
		itemprice = ViewHolder.get(convertView, R.id.item_price);
		itemstatus = ViewHolder.get(convertView, R.id.item_status);
		itemtime = ViewHolder.get(convertView, R.id.item_time);
		itemimage = ViewHolder.get(convertView, R.id.item_image);
		itemorder = ViewHolder.get(convertView, R.id.item_order);

		itemtitle.setText(CharUtils.ConvertString(mDatas.get(position).vendName));
		// The ￥ sign is added in front of the converted value; an amount of 12.5 displays as
		// ￥12.5.
		itemprice.setText("￥"+CharUtils.ConvertString(mDatas.get(position).orderAmt));
		itemstatus.setText(CharUtils.ConvertString(mDatas.get(position).status));
		itemtime.setText(CharUtils.ConvertString(mDatas.get(position).crtTime));
		itemorder.setText(CharUtils.ConvertString(mDatas.get(position).coNum));

		// The image URL is passed on unconverted, unlike the text fields.
		this.setImage(itemimage, mDatas.get(position).itemImgUrl);

		return convertView;
	}

}
