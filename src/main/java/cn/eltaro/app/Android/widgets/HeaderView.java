/*
 * A title bar frame that finds its back button, title text and three tool containers by ids
 * supplied as XML attributes, then lets the screen fill them. The constructor reads and recycles
 * the attributes, onFinishInflate resolves the views, and the add and set methods skip a container
 * that was not found. Back taps go to a bakClickListener, and taps on tool buttons go to a
 * ToolsBarItemClickListener with the button index and the tool count.
 */
package cn.eltaro.app.Android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;

public class HeaderView extends FrameLayout {
    private TypedArray attr = null;
    private int bakbtnid;
    private int titleid;
    private int toosid;
    private int lefttoosid;
    private int centertoosid;
    private View bakbtn;
    private LinearLayout toolslayout;
    private LinearLayout lefttoos;
    private LinearLayout centertoos;
    private TextView titleview;
    private ImageView toolbtn;
    private static int IMAGE_BTN_WIDTH = 32;
    private static int IMAGE_BTN_MARGIN = 8;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr = context.obtainStyledAttributes(attrs, R.styleable.headview);
        bakbtnid = attr.getResourceId(R.styleable.headview_hv0_bakbtn, 0);
        toosid = attr.getResourceId(R.styleable.headview_hv1_tools,0);
        titleid = attr.getResourceId(R.styleable.headview_hv2_title, 0);
        lefttoosid = attr.getResourceId(R.styleable.headview_hv3_lefttools,0);
        centertoosid = attr.getResourceId(R.styleable.headview_hv4_centertools,0);
        // The ids are copied to fields before the array is recycled, because the views can only be
        // looked up after inflation.
        attr.recycle();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setView();

    }
    @SuppressWarnings("ResourceType")
    private void setView() {

        bakbtn = findViewById(bakbtnid); //获得当前对象
        if(bakbtn != null) {
            bakbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with no listener registered is ignored.
                    if (bakclick != null) {
                        bakclick.onbakClick(v);
                    }
                }
            });
        }


        toolslayout = (LinearLayout)findViewById(toosid); //获得当前对象
        titleview = (TextView)findViewById(titleid);
        lefttoos = (LinearLayout) findViewById(lefttoosid);
        centertoos = (LinearLayout) findViewById(centertoosid);
    }


    public void addTools(View v)
    {
        if(toolslayout!=null)
        {
            toolslayout.addView(v);
        }
    }


    public void addLeftToolsView(View v)
    {
        if(lefttoos !=null)
        {
            if (bakbtn !=null)
            {
                // Left tools take the back button's place: it is hidden but stays in the layout
                // and keeps its listener.
                bakbtn.setVisibility(View.GONE);
            }
                lefttoos.addView(v);
        }
    }

    public void addCenterToolsView(View v)
    {
        if(centertoos !=null)
        {
            centertoos.addView(v);
        }
    }



    public  void setActivityTitle(String titlestr)
    {
        if(titleview != null) {
            titleview.setText(titlestr);
        }
    }

    public void addChild(View v)
    {
        // The child fills the frame with 40dp side margins, e.g. 80px on each side at density 2.
        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        frameparams.leftMargin = dip2px(getContext(),40);
        frameparams.rightMargin = dip2px(getContext(),40);
        this.addView(v, frameparams);
    }

    public  View getbakBtn()
    {
        return bakbtn;
    }


    /**
     * 设置 工具按钮
     * */
    @SuppressLint("NewApi")
    public void addToosButton(int id,int imageresource)
    {
        // Sizes are converted on each call and stored in the static fields, so all HeaderViews
        // share the latest values. At density 2 the button is 64px square with a 16px left margin.
        IMAGE_BTN_WIDTH = dip2px(getContext(),32);
        IMAGE_BTN_MARGIN = dip2px(getContext(),8);
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(IMAGE_BTN_WIDTH,IMAGE_BTN_WIDTH);
        layoutparam.leftMargin=IMAGE_BTN_MARGIN;
        toolbtn = new ImageView(getContext());
        toolbtn.setId(id);
        toolbtn.setImageResource(imageresource);
        toolbtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Requires the hv1_tools container, as toolslayout is used here without a null check.
        toolslayout.addView(toolbtn,layoutparam);
        // Listeners are reattached to every child, including views added through addTools, so each
        // child reports its position and the tool count at the time of the tap.
        for (int i=0;i<toolslayout.getChildCount();i++)
        {
          View toosbarsitem = toolslayout.getChildAt(i);
            final int itemid= i;
            toosbarsitem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toosbaritemclick != null) {
                        toosbaritemclick.onItemClick(v,itemid,toolslayout.getChildCount());
                    }
                }

            });


        }
    }


    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 33dp at density 1.5 is 49.5,
        // plus 0.5 gives 50px.
        return (int) (dpValue * scale + 0.5f);
    }

    private int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


     /*-------------------------------------------------*/
    /**
     * 自定义事件接口
     */
    public interface  bakClickListener {
        public void onbakClick(View v);
    }
    private  bakClickListener  bakclick;
    /**
     * 设置事件监听器
     */
    public void setOnbakClickListener(bakClickListener l) {
        bakclick = l;

    }

    /*-------------------------------------------------*/
    /**
     * ToolsBarItemClickListener接口
     */
    public interface  ToolsBarItemClickListener {
        public void onItemClick(View v,int index,int ct);
    }
    private  ToolsBarItemClickListener  toosbaritemclick;
    /**
     * 设置事件监听器
     */
    public void setOnToolsItemClicklisenter(ToolsBarItemClickListener l) {
        toosbaritemclick = l;

    }

}
