/*
 * Offers a new app version in a dialog and, if the user agrees, downloads the package on a worker
 * thread and hands it to the system installer. checkUpdateInfo builds the dialog, and its positive
 * button calls downloadApk. downloadApk shows a progress dialog and copies the URL's bytes into a
 * file. It then posts back through the main-looper handler, which closes the progress dialog and
 * either calls installApk or shows a failure toast.
 */
package cn.eltaro.app.Android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.eltaro.app.Android.activitys.AppStart;
import cn.eltaro.app.Android.activitys.MainFramentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：提示框显示更新说明，确定后下载安装包到临时文件夹并安装
 */
public class UpdateManager {

	private Context context;
	private String apkUrl;
	private DialogHelper dialoghelper;
	/**
	 * Bound to the main looper so the download thread's result is handled on the UI thread, where
	 * dialogs and toasts may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.dialoghelper = new DialogHelper(context);
	}

	/**
	 * A forced update ("1") has no cancel button and cannot be dismissed.
	 */
	public void checkUpdateInfo(String isForced, String versionDesc) {
		// Only the exact string "1" forces the update; null or any other value gives an optional
		// one, and calling equals on the literal keeps null from throwing.
		boolean forced = "1".equals(isForced);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本");
		builder.setMessage(versionDesc);
		// When forced, BACK cannot close the dialog and no negative button is added, so updating
		// is the only way out.
		builder.setCancelable(!forced);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadApk();
			}
		});
		if (!forced) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 启动页不自行跳转（AppStart 在有新版本时停在此框）：稍后更新则进入主页
					if (context instanceof AppStart) {
						context.startActivity(new Intent(context, MainFramentActivity.class));
						((AppStart) context).finish();
					}
				}
			});
		}
		builder.show();
	}

	private void downloadApk() {
		dialoghelper.alertSysProgressDialog("正在下载新版本...", false);
		// Each download goes to the same file name in the temp folder, and FileOutputStream
		// truncates it, so an earlier package is overwritten.
		final File apkFile = new File(FileUtils.getInstance().createSDDir(AppConfig.TEMP_DIR), AppConfig.getPackage + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done;
				try {
					InputStream in = new URL(apkUrl).openStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					// Any exception, whether a bad URL or a network or disk error, counts as
					// failure and ends in the toast instead of the installer.
					done = false;
				}
				// Copied into a final local so the posted Runnable can capture the outcome.
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialoghelper.DismissSysProgressDialog();
						if (ok) {
							installApk(apkFile);
						} else {
							Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
