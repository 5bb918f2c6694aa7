/*
 * Builds a bottom sheet dialog. Callers collect titles with addItems and set the cancel title and
 * listener. showActionSheet then lays out one full-width button per title plus a final cancel
 * button, pins the window to the bottom at full width, and shows it. Item buttons dismiss the
 * sheet and report their index; the cancel button only dismisses.
 */
package cn.eltaro.app.Android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择菜单：每个菜单项一个按钮，最下面是取消按钮
 */
public class CustomActionSheet extends Dialog {

	/**
	 * Titles are kept in the order they were added, and that order gives the index reported to the
	 * listener; duplicate titles each get their own button.
	 */
	private List<String> items = new ArrayList<String>();
	private String cancelTitle;
	private MenuItemClickListener listener;

	public CustomActionSheet(Context context) {
		super(context);
		// Window features must be requested before setContentView, so it is done here in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			items.add(title);
		}
	}

	/**
	 * The listener is read when an item is clicked, so it may be set after this call.
	 */
	public void showActionSheet() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			// A final copy per pass, so each button reports its own index.
			final int index = i;
			addButton(layout, items.get(i)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the callback runs, so the listener may open another
					// dialog.
					dismiss();
					if (listener != null) {
						listener.onItemClick(index);
					}
				}
			});
		}
		addButton(layout, cancelTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Calling showActionSheet again builds a fresh layout that replaces the previous content.
		setContentView(layout);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Set after setContentView so the sheet spans the full screen width and only as tall as
		// its buttons.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	private Button addButton(LinearLayout layout, String title) {
		Button button = new Button(getContext());
		button.setText(title);
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface MenuItemClickListener {
		/**
		 * @param itemPosition index in the addItems order
		 */
		void onItemClick(int itemPosition);
	}
}
