/*
 * A grid of category labels: addViews inflates one item per Category_Model, shows its name and
 * attaches the caller's click listener with the model as the view's tag. Items are added only
 * while pid still holds its initial value.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Category_Model;

import java.util.List;

public class MyGridLayout extends GridLayout {

    private TextView mytag;
    private View myview;
    private Context context;
    private String pid="-1";
    public MyGridLayout(Context context) {
        this(context, null);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        // Only this constructor, also reached from the one-argument one, stores the context that
        // addViews uses to inflate items.
        super(context, attrs);
        // Only this constructor, also reached from the one-argument one, stores the context that
        // addViews uses to inflate items.
        this.context=context;
    }

    public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addViews(List<Category_Model> list,String pid,OnClickListener onClickListener)
    {

        // The check compares against the field's initial "-1"; once the first call stores another
        // pid it no longer matches, and later calls add nothing.
        if(this.pid=="-1") {
            this.pid = pid;
            for (Category_Model model : list) {
                myview = LayoutInflater.from(context).inflate(R.layout.subcategory_adapter_gridlayout_item, null);
                mytag = (TextView) myview.findViewById(R.id.tag_category);
                mytag.setText(model.getCategoryname());
                mytag.setOnClickListener(onClickListener);
                // The tag carries the model, so the shared listener can tell which category was
                // tapped.
                mytag.setTag(model);
                this.addView(myview);
            }
        }
    }
}
