/*
 * First-run guide that pages through three fixed images, with one indicator dot per page and the
 * confirm button shown only on the last page. While the guide is on screen it also fills the local
 * prefecture table from the server when ExecSql returns no rows. That reply arrives as message 0
 * on handlerlistener, is parsed, and each entry is added to the database. Tapping the button
 * stores yd = 1 in the saved base config, opens the main activity and finishes this one.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.db.ExecSql;
import cn.eltaro.app.Android.models.AppSettings_Model;
import cn.eltaro.app.Android.models.Prefecture_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.PrefectureParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 应用指导界面
 */
public class AppGuidance extends BaseFragmentActivity {

	public ViewPager myviewpager;
	private LinearLayout dotlayout;
	private List<Integer> imagelist;
	private Button mybtn;
	private List<Prefecture_Model> plist;
	private PrefectureParser parser;
	private BaseAPI<List<Prefecture_Model>> baseapi;
	protected ArrayList<Fragment> fragments;
	private ExecSql execsql;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.appguidance);
		context = this;
		// Registered before the prefecture request below so that its reply is handled.
		handlerhelper.setOnHandlerListener(handlerlistener);
		execsql = ExecSql.getExecSql(context);
		imagelist = new ArrayList<>();
		imagelist.add(R.drawable.yd1);
		imagelist.add(R.drawable.yd2);
		imagelist.add(R.drawable.yd3);
		myviewpager = (ViewPager) findViewById(R.id.myviewpager);
		dotlayout = (LinearLayout) findViewById(R.id.mylayout);
		mybtn = (Button) findViewById(R.id.btn_OK);
		myviewpager.setAdapter(new ImagePagerAdapter(imagelist));
		// Routes every page selection to changemenu so the dots and button follow swipes.
		myviewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// one indicator dot per guide image
		for(Integer img:imagelist)
		{
			View v = getLayoutInflater().inflate(R.layout.dot, dotlayout,
					false);
			dotlayout.addView(v);
		}
		// Must come after the dots are added, because changemenu indexes into dotlayout's
		// children.
		changemenu(0);
		parser = new PrefectureParser();
		plist=execsql.getPrefectureList();
		if (plist==null||plist.size()==0) {
			// Request id 0 matches the case 0 branch of handlerlistener; no parameters are sent.
			request.getResult(null, AppConfig.URL_PREFECTURE, 0);
		}
	}

	/**
	 * Turns every dot off and then lights the one at idx. With three images, idx 2 is the last
	 * page and shows the button, while idx 0 or 1 hides it.
	 */
	private void changemenu(int idx)
	{
		myviewpager.setCurrentItem(idx);
		for (int i = 0; i < dotlayout.getChildCount(); i++) {
			dotlayout.getChildAt(i).setBackgroundResource(R.drawable.dot_off);
		}
		dotlayout.getChildAt(idx).setBackgroundResource(R.drawable.dot_on);
		if (idx == dotlayout.getChildCount() - 1) {
			mybtn.setVisibility(View.VISIBLE);
		} else {
			mybtn.setVisibility(View.GONE);
		}
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			changemenu(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	public void btn_Click(View view) {
		// The stored config is read, only its yd flag is changed, and the whole record is written
		// back.
		AppSettings_Model appset=execsql.getBaseConfig();
		appset.setYd(1);
		execsql.updateBaseConfig(appset);
		startActivity(new Intent(this, MainFramentActivity.class));
		AppGuidance.this.finish();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private List<Integer> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<Integer> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each page is inflated fresh without attaching, then added by hand and returned as
			// the key object that isViewFromObject compares.
			View imageLayout = inflater.inflate(R.layout.guidance_item, view,
					false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			imageView.setImageResource(images.get(position));
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, and restoreState ignores any it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	private HandlerHelper.OnHandlerListener handlerlistener=new HandlerHelper.OnHandlerListener() {
		
		@Override
		public void sendMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null reply is ignored and the request is not retried.
				if(msg.obj!=null){
					baseapi = parser.getPrefectureList(msg.obj.toString());
					plist=baseapi.getResultData();
					if (plist!=null) {
						// Each parsed entry is inserted one by one; a null result list adds
						// nothing.
						for (Prefecture_Model prefecture_Model : plist)
							execsql.addPrefecture(prefecture_Model);	
					}
				}
				break;
			default:
				break;
			}

		}
	};
}
