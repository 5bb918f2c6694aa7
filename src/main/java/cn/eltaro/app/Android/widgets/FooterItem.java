/*
 * A footer tab cell that, once inflated from XML, finds its icon and label children by ids given
 * as attributes and switches between an on and an off icon. The two-argument constructor obtains
 * the attributes, and onFinishInflate then resolves the children and both drawables through
 * setView. After that, FooterView calls MenuOn or MenuOff with the text color for the selected or
 * unselected state.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;

public class FooterItem extends RelativeLayout {
    private TypedArray attr = null;
    private int mMenuimgID;
    private int mMenutxtID;
    private Drawable mHandleOn;
    private Drawable mHandleOff;
    private int mColorOn;
    private int mColorOff;
    private ImageView mMenuImg = null;
    private TextView mMenuTxt = null;
    private LinearLayout parentLayout = null;

    public FooterItem(Context context)
    {
        super(context);
    }

    public FooterItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Only this constructor obtains the attributes, so setView needs the item to be inflated
        // from XML through it.
        attr = context.obtainStyledAttributes(attrs, R.styleable.footerview);
    }

    public FooterItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Requires setView to have run, since it fills mMenuImg and mMenuTxt. The caller supplies the
     * color; FooterView passes its fv2_textColorOn value here and its fv1_textColorOff value to
     * MenuOff.
     */
    public void MenuOn(int textcolor)
    {
        mMenuImg.setImageDrawable(mHandleOn);
        mMenuTxt.setTextColor(textcolor);
    }

    public void MenuOff(int textcolor)
    {
        mMenuImg.setImageDrawable(mHandleOff);
        mMenuTxt.setTextColor(textcolor);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setView();
    }

    /**
     * Runs after inflation because findViewById only finds children once they have been added.
     * Children are looked up by the ids in fv7_imgId and fv8_txtId, and the drawables are read from
     * fv6_iconOn and fv5_iconOff.
     */
    private void setView()
    {
        mMenuimgID = attr.getResourceId(R.styleable.footerview_fv7_imgId, 0);
        mMenutxtID = attr.getResourceId(R.styleable.footerview_fv8_txtId, 0);

        mMenuImg = (ImageView)findViewById(mMenuimgID);
        mMenuTxt = (TextView)findViewById(mMenutxtID);
        mHandleOn = attr.getDrawable(R.styleable.footerview_fv6_iconOn);
        mHandleOff = attr.getDrawable(R.styleable.footerview_fv5_iconOff);
    }
}
