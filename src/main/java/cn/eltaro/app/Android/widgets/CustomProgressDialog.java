/*
 * Builds a small dialog with a spinner and a loading text side by side, padded by 16dp.
 */
package cn.eltaro.app.Android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义进度框：转圈加“正在加载…”
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * @param cancelable whether BACK closes the dialog
	 */
	public static CustomProgressDialog createDialog(Context context, Boolean cancelable) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// Requested before setContentView, as the platform requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 16dp to pixels; for example, density 2.0 gives 32px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载…");
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		// The Boolean is unboxed here, so a null argument throws.
		dialog.setCancelable(cancelable);
		// Touching outside never closes it, whatever cancelable is.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
