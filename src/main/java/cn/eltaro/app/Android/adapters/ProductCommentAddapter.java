/*
 * Shows product reviews, one productcomment_item row per ProductComment_Model, filling the
 * reviewer's nickname, the review time and the review text. Rows are reused when offered, and all
 * three text views are rewritten on every bind.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.ProductComment_Model;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

/**
 *商品评价
 */
public class ProductCommentAddapter  extends MyBaseAdapter<ProductComment_Model> {

	/**
	 * These three fields point at the views of the last row bound and are refreshed on each
	 * getView call.
	 */
	private TextView nickname;
	private TextView commenttime;
	private TextView comment;
	
	public ProductCommentAddapter(Context context,List<ProductComment_Model> data) {
		super(context, data);
		mContext = context;
		mDatas = data;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a reused row keeps its old review text until the three
		// setText calls below replace it.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.productcomment_item, null);
		}
		
		nickname = ViewHolder.get(convertView, R.id.pdcomment_nicnametxt);
		nickname.setText(mDatas.get(position).getNickName());
		
		commenttime = ViewHolder.get(convertView, R.id.pdcomment_commenttimetxt);
		commenttime.setText(mDatas.get(position).getCommTime());
		
		comment = ViewHolder.get(convertView, R.id.pdcomment_commenttxt);
		comment.setText(mDatas.get(position).getCommContent());
		
		
		return convertView;
	}

}
