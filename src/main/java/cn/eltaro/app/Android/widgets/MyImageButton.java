/*
 * An image button that carries an int row index; getIndex returns whatever setIndex last stored,
 * or 0 before any call.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 列表行里的按钮，记着所在行的位置，共用的点击监听靠它区分行
 */
public class MyImageButton extends ImageButton {

	private int index;

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
