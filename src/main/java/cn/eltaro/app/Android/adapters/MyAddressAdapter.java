/*
 * Lists delivery addresses, one myaddress_adapter_item row per MyAddress_Model. Each row shows the
 * logged-in user's nickname as the shop name, the contact name and the phone number. It also shows
 * one address line built by joining province, city, district, street and detail address with no
 * separators. Every value passes through CharUtils.ConvertString before display.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.MyAddress_Model;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 * 我的地址
 */
public class MyAddressAdapter extends MyBaseAdapter<MyAddress_Model> {

	private TextView shopnameview;
	private TextView contactsview;
	private TextView mobileview;
	private TextView addressview;

	/**
	 * Scratch value rebuilt in every getView call; it holds the joined address of the row bound
	 * last.
	 */
	private String alladdress;

	public MyAddressAdapter(Context context, List<MyAddress_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myaddress_adapter_item,
					null);
		}

		shopnameview = ViewHolder.get(convertView, R.id.shopname);
		contactsview = ViewHolder.get(convertView, R.id.contacts);
		mobileview = ViewHolder.get(convertView, R.id.telphone);
		addressview = ViewHolder.get(convertView, R.id.address);

		// The shop name comes from the application's current user, not from the address record, so
		// every row shows the same nickname.
		shopnameview.setText(CharUtils.ConvertString(BaseApplication.get().userinfo
				.getNickName()));
		contactsview.setText(CharUtils.ConvertString(mDatas.get(position).custName));
		mobileview.setText(CharUtils.ConvertString(mDatas.get(position).mobile));

		// The five parts are joined directly; for example, a city of A and a street of B give AB,
		// with no space between them.
		alladdress = CharUtils.ConvertString(mDatas.get(position).province)
				+ CharUtils.ConvertString(mDatas.get(position).city)
				+ CharUtils.ConvertString(mDatas.get(position).districe)
				+ CharUtils.ConvertString(mDatas.get(position).street)
				+ CharUtils.ConvertString(mDatas.get(position).address);

		addressview.setText(alladdress);

		return convertView;
	}
}
