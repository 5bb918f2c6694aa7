/*
 * onFinishInflate wires click handling onto the inflated children, and all minus and plus clicks
 * go to one listener along with the row position. Without a listener, clicks do nothing.
 * SetDefaultValue writes straight into the EditText, so inflation must be finished first.
 */
package cn.eltaro.app.Android.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量选择：“−”、数量、“+”三个子控件写在各自的布局里，按位置取：
 * 0 是“−”，1 是数量 EditText，2 是“+”。监听自己算出新数量并写进 EditText。
 */
public class MyNumberPicker extends LinearLayout implements View.OnClickListener {

	private View reduceView;
	private EditText numberText;
	private View plusView;
	private int position;
	private NumberChangeListenter listener;

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		reduceView = getChildAt(0);
		// The cast throws if child 1 is not an EditText; with fewer than three children,
		// getChildAt returns null and the setOnClickListener calls below throw.
		numberText = (EditText) getChildAt(1);
		plusView = getChildAt(2);
		reduceView.setOnClickListener(this);
		plusView.setOnClickListener(this);
	}

	public void setOnNumberChangeListenter(NumberChangeListenter listener) {
		this.listener = listener;
	}

	/**
	 * The row position handed back to the listener.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void SetDefaultValue(Integer value) {
		// String.valueOf turns a null Integer into the text "null".
		numberText.setText(String.valueOf(value));
	}

	// No caller gives the picker data, so the callbacks' data argument is null.
	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Only the two child views use this listener, so any click that is not on reduceView must
		// have come from plusView.
		if (v == reduceView) {
			listener.onNumberReduce(v, position, null, numberText);
		} else {
			listener.onNumberPlass(v, position, null, numberText);
		}
	}

	public interface NumberChangeListenter {
		void onNumberReduce(View v, int position, Object data, EditText t);

		void onNumberPlass(View v, int position, Object data, EditText t);

		void onNumberChange(View v, CharSequence s, int start, int count, int before, int after,
				Editable e, int status);
	}
}
