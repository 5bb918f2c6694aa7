/*
 * Pins the sctop section at the top of a PinnedSectionScrollView. On each scroll, the listener
 * shows the section's on-screen Y coordinate in a text view and passes the scroll offset to the
 * scroll view, which then rebuilds its pinned header.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.PinnedSectionScrollView;

public class OnlineTodyActivity extends Activity {

    @ViewUtils.BindView(id = R.id.sctop)
    private LinearLayout sctop;
    @ViewUtils.BindView(id = R.id.scrollView)
    private PinnedSectionScrollView pinnedsectionscrollview;

    @ViewUtils.BindView(id = R.id.textView)
    private TextView toasttextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinetodyactivity);
        ViewUtils.initBindView(this);

        pinnedsectionscrollview.setOnScrollListener(onScrollListener);
        // The scroll view is given sctop as the view it pins.
        pinnedsectionscrollview.setHeaderview(sctop);


    }
    @Override
    protected void onResume() {
        super.onResume();
        sctop.getTranslationY();
    }

    private PinnedSectionScrollView.OnScrollListener onScrollListener = new PinnedSectionScrollView.OnScrollListener() {

        @Override
        public void onScroll(int scrollY) {
            int[] location = new int[2] ;
            // location[1] is the section's Y coordinate on the screen.
            sctop.getLocationOnScreen(location);//获取在屏幕上的绝对坐标
            toasttextview.setText(location[1]+"");
            //当前滑动距离scrollY
            pinnedsectionscrollview.setmTranslateY(scrollY);
            pinnedsectionscrollview.createPinnedHeader();

        }

    };

}
