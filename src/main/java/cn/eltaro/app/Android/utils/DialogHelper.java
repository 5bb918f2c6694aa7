/*
 * Manages one Context's dialogs: a centred alert built from a caller's view whose listed children
 * report clicks to a single item listener, a custom progress dialog, and a system ProgressDialog.
 * Each kind is held in one field and reused or replaced on the next call, so a screen should show
 * and dismiss its dialogs through the same helper. Clicks only reach code once
 * setOnItemClickListener has been called, and the alert then closes itself after the listener
 * runs.
 */
package cn.eltaro.app.Android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.widgets.CustomProgressDialog;

public class DialogHelper {

	private Context context;
	private onItemClickListener itemlistener;
	private CustomProgressDialog progressdialog;
	private ProgressDialog sysProgressDialog;
	private Dialog alertDialog;
	private int childcount = 0;
	/**
	 * Read when a child is clicked, not when it is wired, so a later AlertDialog call changes what
	 * an earlier dialog's children report.
	 */
	private Object myobject;
	/**
	 * Read by the key listener each time Back is pressed, so the latest alertSysProgressDialog
	 * call decides.
	 */
	private boolean progress_bak;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 通用系统AlertDialog，点击事件直接执行onItemClickListener,Listener需要调用setOnItemClickListener添加
	 * @param alertview
	 * @param obj
	 * @param idlist
	 */
	public void AlertDialog(View alertview, Object obj, int[] idlist) {
		childcount = idlist.length;
		myobject = obj;
		// Every id must name a view inside alertview. Otherwise findViewById yields null and
		// setting the listener throws. idx is the position in idlist, not the view id: with two
		// ids, tapping the second reports idx 1.
		for (int i = 0; i < idlist.length; i++) {
			View itemview = alertview.findViewById(idlist[i]);
			final int idx = i;
			itemview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener a click does nothing and the alert stays open. With one,
					// the alert is dismissed and the field cleared, so the next call builds a
					// fresh dialog.
					if (itemlistener != null) {
						itemlistener.OnItemClick(v, idx, myobject);
						alertDialog.dismiss();
						alertDialog = null;
					}
				}
			});
		}
		// An alert still held from a previous call is reused, and its content is replaced below.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
		}
		// show() comes first because AlertDialog installs its own layout when first shown. Setting
		// alertview before that would have it overwritten.
		alertDialog.show();

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置背景
		window.setBackgroundDrawableResource(R.color.no_color);
		// 设置居中显示
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setContentView(alertview);
	}

	/**
	 * 自定义进度条
	 */
	public void alertProgressDialog(Boolean canbak) {

		// Created once and reused. canbak only counts at creation, so later calls keep the first
		// value until DismissProgress clears the field.
		if (progressdialog == null) {
			progressdialog = CustomProgressDialog
					.createDialog(context, canbak);
			progressdialog.onWindowFocusChanged(false);
		}
		progressdialog.show();
	}

	public void alertProgressDialog(String title, String description,
			Boolean canbak) {
		// title and description are not used here; this shows the same custom dialog as the
		// one-argument form.
		alertProgressDialog(canbak);
	}

	/**
	 * 系统进度条
	 */
	public void alertSysProgressDialog(String description, Boolean canbak) {
		progress_bak = canbak;
		// 再次调用时先关闭前一个进度窗口，否则它无法再被关闭
		if (sysProgressDialog != null)
			sysProgressDialog.dismiss();
		// ProgressDialog.show creates and shows the dialog in one call, with an empty title and as
		// non-cancelable.
		sysProgressDialog = ProgressDialog.show(context, "", // 这里是进度窗口的标题
				description); // 进度窗口中的文本内容
		if (sysProgressDialog != null) {
			sysProgressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// The dialog is non-cancelable, so Back closes it only here, when
							// progress_bak is true. Returning false passes the key on unhandled.
							if (keyCode == KeyEvent.KEYCODE_BACK && progress_bak)
								dialog.dismiss();
							return false;
						}
					});
		}
	}

	/**
	 * 关闭窗体
	 */
	public void DismissProgress() {

		// Both kinds are dismissed and their fields cleared, so the next alertProgressDialog call
		// builds a new dialog and reads its canbak again.
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
		if (sysProgressDialog != null) {
			sysProgressDialog.dismiss();
			sysProgressDialog = null;
		}
	}

	public void DismissSysProgressDialog() {
		// Hides a showing dialog but keeps it in the field. The next alertSysProgressDialog call
		// dismisses and replaces it.
		if (sysProgressDialog != null && sysProgressDialog.isShowing()) {
			sysProgressDialog.dismiss();
		}
	}

	public void DismissProgressDialog() {
		// The instance is kept, so a later alertProgressDialog call shows it again with its
		// original canbak.
		if (progressdialog != null && progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
	}

	// 可监听列表点击的dialog事件
	public void setOnItemClickListener(onItemClickListener listener) {
		// Only one listener is held; each call replaces it for every alert this helper shows.
		itemlistener = listener;
	}

	public interface onItemClickListener {
		void OnItemClick(View v, int idx, Object data);
	}

}
