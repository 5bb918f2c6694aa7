/*
 * An image carousel: a ViewPager of ads with a row of dots, which advances one page every 5
 * seconds and wraps back to the first. loadData sets the image URLs and builds the adapter and one
 * dot per image. changemenu records the position, sets the pager page, lights the matching dot and
 * restarts the timer. It is reached from the timer, from swipes through the page listener, from
 * loadData and on attaching to a window. Pages are built once per position and cached in viewlist,
 * and taps report the current position to an OnItemClickListener.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.LiudaImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexAdsLayout extends LinearLayout {
    public ViewPager myviewpager;
    private OnItemClickListener listener;
    private LiudaImageLoader liudaImageLoader;
    private Context context;
    private List<String> imagelist;
    private Map<Integer,View> viewlist ;
    private int pos =0;
    private LinearLayout dotlayout;
    View adsview;
    /**
     * The handler is bound to the looper of the thread that creates the view, so the timer runs
     * there.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pos +=1;
            // Wraps past the last image: with 3 images, pos 2 becomes 3, which is over 2, so it
            // goes back to 0.
            if(pos>imagelist.size()-1)
            {
                pos=0;
            }
            changemenu(pos);
            handler.postDelayed(this, 5000);
        }
    };
    public IndexAdsLayout(Context context) {
        this(context, null);
    }

    public IndexAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ads layout is inflated and added as a child first, so the pager and the dot
        // container can be found below.
        adsview = LayoutInflater.from(context).inflate(
            R.layout.adslayout,  null);
        viewlist = new HashMap<Integer, View>();
        addView(adsview);
        this.context=context;
        this.liudaImageLoader=LiudaImageLoader.getInstance();
        myviewpager=(ViewPager) findViewById(R.id.myviewpager);
        dotlayout=(LinearLayout)findViewById(R.id.mylayout);
        myviewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    /**
     * A null list is ignored. Otherwise the position, cached pages and dots are reset. An empty
     * list shows nothing and starts no timer; off screen the timer waits for onAttachedToWindow.
     */
    public void loadData(List<String> imagelist) {
        if(imagelist!=null) {
            pos = 0;
            viewlist.clear();
            dotlayout.removeAllViews();
            this.imagelist=imagelist;
            // A new adapter is set over the cleared page cache, so pages built for the old URLs
            // are not reused.
            myviewpager.setAdapter(new ImagePagerAdapter(this.imagelist));
            for(String s:this.imagelist){
                // One dot per image, in list order, so dot i matches page i.
                View v=LayoutInflater.from(context).inflate(R.layout.dot,dotlayout,false);
                dotlayout.addView(v);
            }
            if(this.imagelist.size()>0&&isAttachedToWindow()) {
                changemenu(pos);
                handler.postDelayed(runnable, 5000);
            }
        }
    }

    public IndexAdsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The timer runs only while the carousel is on screen: it stops when the view leaves its window
     * (or the screen is destroyed) and goes on from the current page when the view is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(imagelist!=null&&imagelist.size()>0) {
            changemenu(pos);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // A cached page is reused for its position instead of inflating it and loading the
            // image again.
            if(!viewlist.containsKey(position)||viewlist.get(position)==null) {
                View imageLayout = inflater.inflate(R.layout.ads_adapter_item, view, false);
                assert imageLayout != null;
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                liudaImageLoader.setImage(images.get(position),imageView);

                imageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Reports pos, the carousel's current index, which follows the
                            // selected page through onPageSelected.
                            listener.onItemClick(view, pos);
                        }
                    }
                });
                viewlist.put(position,imageLayout);
            }
            // destroyItem only removes the view from the pager and keeps it in viewlist, so the
            // cached view is put back here.
            view.addView(viewlist.get(position));
            return viewlist.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is returned as its own key object, so matching a view to its key is plain
            // equality.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved or restored for the adapter, so pages are rebuilt from viewlist and
            // the image list.
            return null;
        }
    }
    private void changemenu(int idx)

    {

        try {
            pos=idx;
            myviewpager.setCurrentItem(idx);
            // Dots change only for an index inside the dot row; the pager and timer are updated
            // regardless.
            if(dotlayout.getChildCount()>idx&&idx>=0) {

                for (int i = 0; i < dotlayout.getChildCount(); i++) {
                    dotlayout.getChildAt(i).setBackgroundResource(R.drawable.dot_off);
                }
                dotlayout.getChildAt(idx).setBackgroundResource(R.drawable.dot_on);
            }
            // Clearing before posting restarts the 5-second wait after every page change,
            // including a swipe.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int index){
            // Swipes go through changemenu too, so the dots and pos follow the shown page and the
            // auto advance waits a full 5 seconds.
            changemenu(index);
        }
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
