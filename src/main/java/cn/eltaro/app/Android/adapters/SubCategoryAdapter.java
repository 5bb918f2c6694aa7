/*
 * Binds each category to a row that shows its name as a clickable title and its child categories
 * in a flow layout. One click listener serves both the title and the children.
 */
package cn.eltaro.app.Android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.utils.ViewHolder;
import cn.eltaro.app.Android.widgets.MyFlowlayout;
import cn.eltaro.app.Android.widgets.MyGridLayout;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends MyBaseAdapter<Category_Model> {
    private TextView titleview;
    private View.OnClickListener onClickListener;
    private MyFlowlayout myflowlayout;
    private MyGridLayout mygridlayout;
    private View myview;
    private TextView mytag;
    /**
     * The same onClickListener is attached to every title and passed into each row's flow layout.
     */
    public SubCategoryAdapter(Context context, List<Category_Model> datas,View.OnClickListener onClickListener) {
        super(context, datas);
        this.mContext=context;
        this.mDatas=datas;
        this.onClickListener=onClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.subcategory_adapter_item, null);
        }
        // The views are looked up through ViewHolder on every call, whether the row is new or
        // recycled.
        titleview =ViewHolder.get(convertView, R.id.title);
        myflowlayout=ViewHolder.get(convertView,R.id.mygridlayout);
        if(mDatas!=null){
            titleview.setText(mDatas.get(position).getCategoryname());
            // The title's tag is the row's Category_Model, so the shared listener can tell which
            // category was clicked.
            titleview.setTag(mDatas.get(position));
            // Rows whose childs are null show no child views, also when the row view is reused.
            if(mDatas.get(position).getChilds()!=null){
                // The flow layout also receives the parent category id along with the children and
                // the listener.
                myflowlayout.addViews(mDatas.get(position).getChilds(),mDatas.get(position).getCategoryid(),onClickListener);
            }else{
                myflowlayout.addViews(new ArrayList<Category_Model>(),mDatas.get(position).getCategoryid(),onClickListener);
            }
        }

        titleview.setOnClickListener(onClickListener);
        return convertView;
    }
}
