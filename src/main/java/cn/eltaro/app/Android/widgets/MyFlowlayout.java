package cn.eltaro.app.Android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.utils.LiudaImageLoader;

import java.util.List;

/**
 * Lays children out in wrapping rows. Placement assumes every child has the size of the first one.
 */
@SuppressLint("NewApi")
public class MyFlowlayout extends LinearLayout {

    private static int VIEW_MARGIN =4;
    private TextView mytag;
    private ImageView itemimage;
    private int lengthX;
    private int cwidth=0;
    private int cheight=0;
    private int row = 0;
    private int lengthY=0;
    private int pheight=0;
    private View myview;
    private Context context;
    private String pid="-1";
    private LiudaImageLoader imageLoader;
    private int listcount=0;
    private int mywidthMeasureSpec =0;

    public MyFlowlayout(Context context) {
        this(context, null);
    }

    public MyFlowlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        imageLoader = LiudaImageLoader.getInstance();
    }

    public MyFlowlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nodeheight,nodewidth=0;
        // Children are measured first, at their own size, so the rows below use this pass's sizes.
        measureChildren(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        View fchild=getChildAt(0);
        if(fchild==null){
            pheight = 0;
        }
        else{
            // Height starts as one row: the first child's height plus a margin above and below,
            // e.g. 100px becomes 108.
            pheight=fchild.getMeasuredHeight()+VIEW_MARGIN*2;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            nodewidth=child.getMeasuredWidth()+nodewidth+VIEW_MARGIN;
            nodeheight=child.getMeasuredHeight()+VIEW_MARGIN;

            // A cell that passes the view width starts another row, as onLayout wraps it. With
            // width 300 and cells of 104, the third cell (312) adds a second row.
            if (nodewidth > MeasureSpec.getSize(widthMeasureSpec)) {
                pheight += nodeheight;
                nodewidth=child.getMeasuredWidth()+VIEW_MARGIN;
            }
            mywidthMeasureSpec=widthMeasureSpec;
        }
        // The rows' height stands whatever height the layout params ask for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), pheight);
    }
    public int getLengthY(){
        return lengthY;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        row = 0;// 第几行
        // Children are placed in this view's own coordinates, from 0 to its width r-l.
        lengthX = 0;
        lengthY = 0;
        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            if(i==0){
                cwidth=child.getMeasuredWidth();
                cheight=child.getMeasuredHeight();
            }
            // lengthX is the right edge of the current cell. With width 300 and cwidth 100, cells
            // end at 104, 208 and 312; because 312 > 300, that cell wraps and ends at 104 on the
            // next row.
            lengthX = lengthX + cwidth+VIEW_MARGIN; // 加上当前的长度
            // lengthY is the bottom of the row; for row 1 with cheight 100 it is 1*104+4+100 =
            // 208.
            lengthY=row*(cheight + VIEW_MARGIN)+VIEW_MARGIN+cheight;
            if(lengthX > r-l){ //到主尾位置
                lengthX = 0; // 重置length
                lengthX = lengthX + cwidth+VIEW_MARGIN; // 加上当前的长度
                row = row+1;
                lengthY=row*(cheight + VIEW_MARGIN)+VIEW_MARGIN+cheight;
            }
            child.layout(lengthX-cwidth, lengthY-cheight, lengthX, lengthY);
        }
    }
    public void addViews(List<Category_Model> list,String pid,OnClickListener onClickListener)
    {
        // Fills once per category: a row view reused for another category is emptied and filled
        // again, a second call for the same category adds nothing.
        if(!TextUtils.equals(this.pid, pid)) {
            this.pid = pid;
            removeAllViews();
            listcount = list.size();
            for (Category_Model model : list) {
                myview = LayoutInflater.from(context).inflate(R.layout.subcategory_adapter_gridlayout_item, null);
                itemimage = (ImageView) myview.findViewById(R.id.item_image);
                imageLoader.setImage(model.getImgUrl(), itemimage);
                mytag = (TextView) myview.findViewById(R.id.tag_category);
                mytag.setText(model.getCategoryname());
                mytag.setOnClickListener(onClickListener);
                // The image and the tag both carry the model, so the shared listener can read it
                // from whichever view was tapped.
                itemimage.setTag(model);
                itemimage.setOnClickListener(onClickListener);
                mytag.setTag(model);
                this.addView(myview);
            }

            // The message is sent from a new thread, so the height change runs later on the thread
            // that created myhandler, using lengthY from the latest onLayout.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = myhandler.obtainMessage();
                    myhandler.sendMessage(msg);
                }
            }).start();
        }
    }

    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Height is the bottom of the last row plus 4px. onMeasure sizes the view from its
            // rows itself, so a lengthY read before the layout pass no longer shrinks it.
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,lengthY+4));
            super.handleMessage(msg);
        }
    };


}
