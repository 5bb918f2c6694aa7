/*
 * A horizontal footer menu whose children are FooterItem tabs: it lights one tab with the on color
 * and background, dims the rest, and reports taps to a registered listener. The selected index is
 * kept in the static DEFAULT_SELECTED, so a tap in one footer decides which tab every footer built
 * later starts on. A shopping-cart badge can be attached to one tab with initShoppcartView, after
 * which setShoppingCart and clearShoppingCart update it. The badge count is also static and
 * carries over to new footers.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;

public class FooterView extends LinearLayout
{
    //定义加载视图变量****
    private TypedArray attr = null;
    private int idex = 0;
    private int selectedIndex = 0;
    public static int DEFAULT_SELECTED = 0;//当前选中的索引
    private static int menuofcart_num = -1;//购物车所在的菜单
    /**
     * Static, so a count set through one footer is shown when a later footer calls
     * initShoppcartView.
     */
    private static int cart_num = 0;//购物车数量
    private TextView cartfloatTextview;//购物车textview
    private View cartfloatview;
    private Drawable backgroundOn = null;
    private Drawable backgroundOff = null;
    private Context context;
    private int mColorOn;
    private int mColorOff;
    private FooterItem menu;

    public FooterView(Context context)
    {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        attr = context.obtainStyledAttributes(attrs, R.styleable.footerview);
        selectedIndex = attr.getResourceId(R.styleable.footerview_fv0_selected, 0);
        // selectedIndex always ends up as DEFAULT_SELECTED, so the previously chosen tab overrides the
        // XML value of fv0_selected.
        if(DEFAULT_SELECTED != selectedIndex)
        {
            selectedIndex = DEFAULT_SELECTED;
        }

        mColorOn = attr.getColor(R.styleable.footerview_fv2_textColorOn, Color.rgb(0, 0, 0));
        mColorOff = attr.getColor(R.styleable.footerview_fv1_textColorOff, Color.rgb(0, 0, 0));
        backgroundOn = attr.getDrawable(R.styleable.footerview_fv4_bgOn);
        backgroundOff = attr.getDrawable(R.styleable.footerview_fv3_bgOff);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Children exist only after inflation, so the first highlight is applied here rather than
        // in the constructor.
        setMenu(selectedIndex);
    }

    /**
     * 初始化菜单上的购物车悬浮框
     * @param res  购物车悬浮类
     * @param num   悬浮遮罩要添加到的菜单索引
     */
    public void  initShoppcartView(int res,int num){
        // The layout res must have a RelativeLayout root whose first child is the count TextView,
        // and the tab at num must itself be a RelativeLayout to take the overlay.
        cartfloatview= LayoutInflater. from(context).inflate(res, null);
        cartfloatTextview= (TextView)((RelativeLayout)cartfloatview).getChildAt(0);
        menuofcart_num=num;
        if(getChildCount() >= menuofcart_num)
        {
            RelativeLayout shoppingcart = (RelativeLayout)this.getChildAt(menuofcart_num);
            shoppingcart.addView(cartfloatview);
            // A count above 99 shows "99+", e.g. 150; otherwise the number is shown, e.g. 5 shows
            // "5". A count of 0 gives "0", which the next check hides.
            cartfloatTextview.setText(cart_num>99?"99+":""+cart_num);
            if(cartfloatTextview.getText().toString().trim().equals("")||cartfloatTextview.getText().toString().trim().equals("0"))
            {
                cartfloatview.setVisibility(View.GONE);
            }else{
                cartfloatview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置购物车数量
     * @param num
     */
    public void setShoppingCart(int num)
    {
        // Needs initShoppcartView first, which creates the badge views. For example, 0 hides the
        // badge, 120 shows "99+" and 7 shows "7".
        cart_num=num;
        if(cart_num==0) {
            cartfloatview.setVisibility(View.GONE);
        }else if(cart_num>99)
        {
            cartfloatview.setVisibility(View.VISIBLE);
            cartfloatTextview.setText("99+");
        }
        else
        {
            cartfloatview.setVisibility(View.VISIBLE);
            cartfloatTextview.setText(""+cart_num);
        }
    }

    /**
     * 清空购物车数量
     */
    public void clearShoppingCart()
    {
        // Only the display is emptied; cart_num keeps its value, so a later initShoppcartView
        // shows the old count again.
        cartfloatTextview.setText("");
        cartfloatview.setVisibility(View.GONE);
    }


    /**
     * 设置 当前按钮在底部菜单中的位置
     * @param itemidx 索引
     *
     * */
    public void setMenu(int itemidx)
    {
        mColorOn = attr.getColor(R.styleable.footerview_fv2_textColorOn, Color.rgb(0, 0, 0));
        mColorOff = attr.getColor(R.styleable.footerview_fv1_textColorOff, Color.rgb(0, 0, 0));

        selectedIndex = itemidx;
        // Every tab is dimmed and given a fresh click listener on each call, so setMenu both
        // selects a tab and rewires the clicks.
        for (int i =  0;i<getChildCount();i++) {
            menu = (FooterItem)getChildAt(i);
            menu.MenuOff(mColorOff);
            menu.setBackgroundDrawable(backgroundOff);
            final int idx = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap does nothing, not even move the
                    // highlight. With one, the index is stored statically, reported, and then
                    // highlighted.
                    if(footeritemclicklisenter!=null)
                    {
                        DEFAULT_SELECTED = idx;
                        footeritemclicklisenter.ItemClick(v,idx);
                        setMenu(idx);
                    }
                }
            });
        }

        if(selectedIndex>=0)
        {
            // The child at itemidx must be a FooterItem within range.
            menu = (FooterItem)getChildAt(itemidx);
            menu.MenuOn(mColorOn);
            menu.setBackgroundDrawable(backgroundOn);
        }
    }
    private OnFooterItemClickListener footeritemclicklisenter;
    /**
     * 自定义事件接口
     */
    public interface OnFooterItemClickListener {
        public void ItemClick(View v,int index);
    }
    /**
     * 设置事件监听器
     */
    public void setOnFooterItemClick(OnFooterItemClickListener l) {
        footeritemclicklisenter = l;

    }
}
