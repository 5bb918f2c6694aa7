/*
 * Base activity that sets up helpers shared by its subclasses and tracks network state across the
 * lifecycle. onCreate registers the activity with MessageActivity and builds a HandlerHelper, a
 * GetResultRequest bound to that handler, and a DialogHelper. Each resume and pause is reported to
 * MobclickAgent. Each resume also rechecks the network, sets netStatus and shows a toast when
 * there is none. Progress dialogs are dismissed when the activity is destroyed.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.net.GetResultRequest;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LogUtil;
import cn.eltaro.app.Android.utils.MessageActivity;
import cn.eltaro.app.Android.utils.NetUtil;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.HeaderView;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity
{
	public Context context;
	public Intent intent;
	protected HeaderView headerview;
	protected FooterView footerview;

	protected HandlerHelper handlerhelper;
	protected DialogHelper dialoghelper;
	protected GetResultRequest request;
	// 是否联网
	public Boolean netStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		MessageActivity.addActivity(this);
		intent = new Intent();
		handlerhelper = new HandlerHelper();
		// The request is built on the handler created just above, so this order must be kept.
		request = new GetResultRequest(handlerhelper);
		dialoghelper = new DialogHelper(this);

		LogUtil.ForceCloseAllForTest(context);
	}

	protected void CustomToast(String text, int type)
	{
		Toast.makeText(BaseFragmentActivity.this, text, type).show();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(context);
		// A result of -1 from getAPNType is taken to mean no network. Any other value counts as
		// connected.
		if (-1 == NetUtil.getAPNType(context))
		{
			netStatus = false;
			CustomToast(getResources().getString(R.string.network_error),
					Toast.LENGTH_LONG);
		} else
		{
			netStatus = true;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This relies on onCreate having already set dialoghelper.
		dialoghelper.DismissProgress();
	}

	protected void DismissProgressDialog()
	{
		// The null check lets this run safely even before onCreate has assigned the helper.
		if (dialoghelper != null)
		{
			dialoghelper.DismissProgressDialog();
			dialoghelper.DismissSysProgressDialog();
		}
	}

}
