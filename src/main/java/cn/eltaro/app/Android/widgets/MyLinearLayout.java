/*
 * A linear layout that stores an int index and a Button, each passed in through its own setter;
 * the index starts at 0.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 列表行里的布局，记着所在行的位置和该行的收藏按钮
 */
public class MyLinearLayout extends LinearLayout {

	private int index;
	private Button collectButton;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void putCollectButton(Button button) {
		collectButton = button;
	}
}
