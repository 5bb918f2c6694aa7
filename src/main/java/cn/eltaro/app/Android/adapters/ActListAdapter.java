/*
 * Binds each Activity_Model to an act_item row showing an image, the title and the formatted begin
 * time. The data list and inflater come from MyBaseAdapter. Rows are recycled through convertView,
 * and ViewHolder.get resolves each child view on every bind.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.activitys.BaseApplication;
import cn.eltaro.app.Android.models.Activity_Model;
import cn.eltaro.app.Android.utils.AnimationUtils;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.DateTimeUtils;
import cn.eltaro.app.Android.utils.Utility;
import cn.eltaro.app.Android.utils.ViewHolder;

import java.util.List;

public class ActListAdapter extends MyBaseAdapter<Activity_Model> {
	
	/**
	 * Reassigned on every getView call, so these fields only point at the most recently bound row.
	 */
	private ImageView actimg;
	private TextView actname;
	private TextView acttime;

	public ActListAdapter(Context context, List<Activity_Model> datas) {
		super(context, datas);
		mContext = context;
		mDatas = datas;
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.act_item, null);
		}
		actimg = ViewHolder.get(convertView, R.id.actimg);
		actname = ViewHolder.get(convertView, R.id.actname_txt);
		acttime = ViewHolder.get(convertView, R.id.acttime_txt);
		BaseApplication.get().log.d(mDatas.get(position).getImgUrl());
		 
	    int  screenWidth =Utility.getScreenWidth(mContext);
		// Reduces to five twelfths of the screen width: a 1080 px width gives
		// 5*1080/(12*1080)*1080 = 450 px of height.
		float imageHeight = 5f*screenWidth/(12f*screenWidth)*screenWidth;
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)imageHeight);
		actimg.setLayoutParams(params);
		
		setImage(actimg, mDatas.get(position).getImgUrl());
		actname.setText(CharUtils.ConvertString(mDatas.get(position).getTitle()));
		acttime.setText(DateTimeUtils.formateDate(mDatas.get(position).getBeginTime()));
		// The animation starts on every bind, including when a recycled row scrolls back in.
		AnimationUtils.smallnope(convertView).start();
		return convertView;
	}
	
}
