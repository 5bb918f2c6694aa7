/*
 * Shows sales records for a product, one productsalesrecord_item row each, with the buyer's
 * nickname, the quantity sold and the sale time. Reused rows have all three values written again
 * on every bind.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.ProductSalesRecord_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 *商品销售记录
 */
public class ProductSalesRecordAdapter  extends MyBaseAdapter<ProductSalesRecord_Model> {

	/**
	 * These are reassigned on each bind and refer only to the views of the row handled last.
	 */
	private TextView nickname;
	private TextView salecount;
	private TextView saletime;
	
	public ProductSalesRecordAdapter(Context context,List<ProductSalesRecord_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated here; reused rows are rewritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.productsalesrecord_item, null);
		}
		
		nickname = ViewHolder.get(convertView, R.id.pdrecord_usernametxt);
		nickname.setText(mDatas.get(position).getNickName());
		
		salecount = ViewHolder.get(convertView, R.id.pdrecord_salecounttxt);
		// Appending "" turns the sale count into a String, so setText receives text; for example,
		// a count of 3 becomes "3".
		salecount.setText(mDatas.get(position).getSaleCount()+"");
		
		saletime = ViewHolder.get(convertView, R.id.pdrecord_saletimetxt);
		saletime.setText(mDatas.get(position).getSaleTime());
		
		return convertView;
	}

}
