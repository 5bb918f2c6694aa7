/*
 * Abstract base for fragments that requires the host activity to implement
 * OnFragmentInteractionListener. onCreate builds per-fragment handler, request and dialog helpers,
 * and each lifecycle step is logged through the application logger. Subclasses supply initData,
 * initView and initHeadView, and can send the user to LoginActivity with request code 1.
 */
package cn.eltaro.app.Android.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eltaro.app.Android.httphelper.HttpRequestHelper;
import cn.eltaro.app.Android.net.GetResultRequest;
import cn.eltaro.app.Android.utils.DialogHelper;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.LogUtil;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.HeaderView;

public abstract class BaseFragment extends Fragment {
	private OnFragmentInteractionListener mListener;
	protected View contentView;
	public Context context;
	protected LayoutInflater mInflater;
	protected Resources mResources;
	protected HandlerHelper handlerhelper;
	protected GetResultRequest request;
	protected DialogHelper dialoghelper;
	protected HttpRequestHelper httprequesthelper;
	protected HeaderView headerview;
	protected FooterView footerview;
	protected TextView titleview;
	protected LinearLayout leftlayout, rightlayout,centerLayout;
	/* 用于登录成功后返回到此页面的标志 */
	private static final int LOGIN_STATUS_REQUEST = 1;
	private static final int LOGOUT_STATUS_REQUEST = 2;

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a
			// ClassCastException naming the activity.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		BaseApplication.get().log.d("*********onAttach*************");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is usable here because onCreate follows onAttach; the helpers built from
		// this context live as long as the fragment.
		context = getActivity();
		handlerhelper = new HandlerHelper();
		// Results of request are delivered through handlerhelper, so subclasses register their
		// listener there.
		request= new GetResultRequest(handlerhelper);
		dialoghelper = new DialogHelper(context);
		httprequesthelper = new HttpRequestHelper();
		mResources = getResources();
		LogUtil.ForceCloseAllForTest(context);
		BaseApplication.get().log.d("*********onCreate*************");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BaseApplication.get().log.d("*********onCreateView*************");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		BaseApplication.get().log.d("*********onActivityCreated*************");
		super.onActivityCreated(savedInstanceState);
		
	}
	public abstract void initData();
	public abstract void initView();

	protected void CustomToast(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public void turnToLoginActivity(){
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		// Uses the fragment's own startActivityForResult, so the reply comes back to this
		// fragment's onActivityResult with request code 1.
		startActivityForResult(intent, LOGIN_STATUS_REQUEST);
	}
	@Override
	public void onStart(){
		BaseApplication.get().log.d("*********onStart*************");
		super.onStart();
	}
	@Override
	public void onResume(){
		BaseApplication.get().log.d("*********onResume*************");
		super.onResume();
	}
	@Override
	public void onPause(){
		BaseApplication.get().log.d("*********onPause*************");
		super.onPause();
	}
	@Override
	public void onStop(){
		BaseApplication.get().log.d("*********onStop*************");
		super.onStop();
	}
	@Override
	public void onDestroyView(){
		BaseApplication.get().log.d("*********onDestroyView*************");
		super.onDestroyView();
		// Closes the progress dialog once the view is gone, so one opened by a pending request
		// does not outlive the fragment's view.
		dialoghelper.DismissProgress();
	}
	@Override
	public void onDetach(){
		BaseApplication.get().log.d("*********onDetach*************");
		super.onDetach();
		// Cleared so the fragment keeps no reference to the detached activity.
		mListener = null;
	}
	protected abstract void initHeadView();

	/**
	 * 关闭进度对话框
	 */
	protected void DismissProgressDialog(){
		// Closes both dialog kinds that DialogHelper manages; the null check covers a call made
		// before onCreate has run.
		if(dialoghelper!=null){
			dialoghelper.DismissProgressDialog();
			dialoghelper.DismissSysProgressDialog();
		}
		
	}
}
