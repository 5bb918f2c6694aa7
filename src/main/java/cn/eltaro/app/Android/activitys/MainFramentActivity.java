/*
 * Hosts the five bottom tabs (home, category, kuaicai, shopping cart, user center) as fragments
 * inside one container. Each tab's fragment is created the first time it is shown and kept in
 * fragMap by tab index; later switches hide all fragments and show the cached one. The last three
 * tabs need a login. Without one, the requested index is remembered and LoginActivity is started
 * for a result. The login broadcast, or result code 1, then makes every cached fragment reload its
 * data. Back must be pressed twice within two seconds to exit.
 */
package cn.eltaro.app.Android.activitys;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.utils.CharUtils;
import cn.eltaro.app.Android.utils.MessageActivity;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.FooterView;
import cn.eltaro.app.Android.widgets.HeaderView;

import java.util.HashMap;
import java.util.Map;

public class MainFramentActivity extends BaseFragmentActivity implements
		BaseFragment.OnFragmentInteractionListener {
	/**
	 * Time of the last back press that showed the exit prompt; 0 means there has been none yet.
	 */
	private long exitTime = 0;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private TextView titleview;
	private LinearLayout leftlayout, centertoos, rightlayout;
	private Map<Integer, BaseFragment> fragMap;
	private String comeFrom;
	/**
	 * Last tab the user asked for, set even when login blocks it, so that a successful login can
	 * reopen it.
	 */
	private int menuIndex = 0;
	private static final int LOGIN_STATUS_REQUEST = 1;
	private static final int LOGOUT_STATUS_REQUEST = 2;

	/**
	 * The order matches the footer positions and the indexes used by showIndexFragment.
	 */
	private int[] menuIdList = { R.id.home_menu, R.id.category_menu,
			R.id.kuaicai_menu, R.id.shoppingcart_menu, R.id.ucenter_menu };
	private FooterView.OnFooterItemClickListener footerItemClickListener = new FooterView.OnFooterItemClickListener() {

		@Override
		public void ItemClick(View v, int position) {
			switch (v.getId()) {
			case R.id.home_menu:
				menuIndex = position;
				showIndexFragment(position);
				break;
			case R.id.category_menu:
				menuIndex = position;
				showIndexFragment(position);
				break;
			case R.id.kuaicai_menu:
				menuIndex = position;
				if (!BaseApplication.get().getLoginStatus()) {
					CustomToast("请先登录!", 1);
					turnToLoginActivity();
					return;
				}
				showIndexFragment(position);
				break;
			case R.id.shoppingcart_menu:
				menuIndex = position;
				if (!BaseApplication.get().getLoginStatus()) {
					CustomToast("请先登录!", 1);
					turnToLoginActivity();
					return;
				}
				showIndexFragment(position);
				break;
			case R.id.ucenter_menu:
				menuIndex = position;
				if (!BaseApplication.get().getLoginStatus()) {
					CustomToast("请先登录!", 1);
					turnToLoginActivity();
					return;
				}
				showIndexFragment(position);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives the action LoginActivity broadcasts after a successful login; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver loginReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshFrgments();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mainfragmentactivity);
		this.setHeaderView();
		this.setFooterView();
		ViewUtils.initBindView(context);
		getIntentData();
		fragmentManager = this.getFragmentManager();
		// Created before the first showIndexFragment call, which reads it.
		fragMap = new HashMap<Integer, BaseFragment>();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.eltaro.app.android.login");
		registerReceiver(loginReciver, filter);
		// Coming from a submitted order opens the user center (index 4) directly; any other origin
		// opens home.
		if (CharUtils.ConvertString(comeFrom).equals("OrderSubmitSucess")) {
			showIndexFragment(4);
		} else {
			showIndexFragment(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (footerview != null) {
			// Refreshes the cart badge from the app-wide count, which LoginActivity updates after
			// login.
			footerview.setShoppingCart(BaseApplication.get().getShopCartSum());
		}
	}

	private void getIntentData() {
		try {
			Bundle budle = this.getIntent().getBundleExtra("bundle");
			if (budle != null) {
				comeFrom = budle.getString("comefrom");
			}
		} catch (Exception e) {
			comeFrom = "";
		}

	}

	protected void setHeaderView() {
		headerview = (HeaderView) this.findViewById(R.id.headerview);
		titleview = (TextView) headerview.findViewById(R.id.toptitle);
		rightlayout = (LinearLayout) headerview.findViewById(R.id.handtools);
		leftlayout = (LinearLayout) headerview.findViewById(R.id.lefttools);
		centertoos = (LinearLayout) headerview.findViewById(R.id.centertools);
	}

	protected void setFooterView() {
		footerview = (FooterView) this.findViewById(R.id.footerview);
		if (footerview != null) {
			footerview.setOnFooterItemClick(footerItemClickListener);
			// 3 is the shopping-cart position in menuIdList.
			footerview.initShoppcartView(R.layout.cartfloatview, 3);
			footerview.setShoppingCart(BaseApplication.get().getShopCartSum());
		}
	}

	public void showIndexFragment(int index) {
		footerview.setMenu(index);
		// A new transaction is started on each call; the hide, add and show steps all go into it
		// and are committed together at the end.
		fragmentTransaction = fragmentManager.beginTransaction();
		// Every cached fragment is hidden first so that only the selected one is visible after the
		// commit.
		hideFragments();
		// The header tool areas are emptied so the fragment being shown can fill them again
		// through its own initHeadView.
		clearHeadView();
		fragmentTransaction.setTransitionStyle(4096);
		initFootView(index);
		// On the first visit the fragment for this index is created and cached. An index outside 0
		// to 4 creates nothing, but the commit still hides the others.
		if (fragMap.get(index) == null) {
			switch (index) {
			case 0:
				HomeFragment homeFragment = HomeFragment.newInstance(index);
				fragMap.put(index, homeFragment);
				fragmentTransaction.add(R.id.fragmentcontent, homeFragment);
				break;
			case 1:
				CategoryFragment catyFragment = CategoryFragment
						.newInstance(index);
				fragMap.put(index, catyFragment);
				fragmentTransaction.add(R.id.fragmentcontent, catyFragment);
				break;
			case 2:
				KuaicaiFragment kuaicaiFragment = KuaicaiFragment
						.newInstance(index);
				fragMap.put(index, kuaicaiFragment);
				fragmentTransaction.add(R.id.fragmentcontent, kuaicaiFragment);
				break;
			case 3:
				ShoppingcartFragment shopcartFragment = ShoppingcartFragment
						.newInstance(index);
				fragMap.put(index, shopcartFragment);
				fragmentTransaction
						.add(R.id.fragmentcontent, shopcartFragment);
				break;
			case 4:
				UserCenterFragment ucenterFragment = UserCenterFragment
						.newInstance(index);
				fragMap.put(index, ucenterFragment);
				fragmentTransaction
						.add(R.id.fragmentcontent, ucenterFragment);
				break;
			}
		} else {
			fragmentTransaction.show(fragMap.get(index));
			fragMap.get(index).initHeadView();
			// Only the cart tab reloads its data each time it is shown again, which keeps the cart
			// current.
			if (index == 3) {
				fragMap.get(index).initData();// 更新购物车
			}
		}

		// Allows state loss so that a switch triggered after state was saved, such as one from
		// onActivityResult, does not throw.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void refreshFrgments() {
		for (Map.Entry<Integer, BaseFragment> frg : fragMap.entrySet()) {
			if (frg.getValue() != null) {
				frg.getValue().initData();
			}
		}
	}

	private void hideFragments() {
		for (Map.Entry<Integer, BaseFragment> frg : fragMap.entrySet()) {
			if (frg.getValue() != null) {
				fragmentTransaction.hide(frg.getValue());
			}
		}
	}

	private void initFootView(int index) {
		// Disables only the selected menu item so the current tab cannot be clicked again: for
		// index 2 the kuaicai item is disabled and the other four are enabled.
		for (int i = 0; i < menuIdList.length; i++) {
			if (i != index) {
				findViewById(menuIdList[i]).setEnabled(true);
			} else {
				findViewById(menuIdList[i]).setEnabled(false);
			}
		}
	}

	private void clearHeadView() {
		rightlayout.removeAllViews();
		leftlayout.removeAllViews();
		centertoos.removeAllViews();
	}

	public void turnToLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		startActivityForResult(intent, LOGIN_STATUS_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_STATUS_REQUEST:
			// 1 is the code LoginActivity sets after a successful login; any other result,
			// including backing out, falls back to home.
			if (resultCode == 1) {
				refreshFrgments();
				showIndexFragment(menuIndex);
				return;
			}
			showIndexFragment(0);
			break;
		}
	}

	@Override
	public void onFragmentInteraction(Bundle bundle) {
		// The key is spelled "opretion", as the fragments send it; only "changecity" triggers a
		// reload.
		String operation = bundle.getString("opretion");
		if (operation.equals("changecity")) {
			refreshFrgments();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginReciver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10,000 ms shows the prompt. A second press at 11,500 ms, 1,500
			// ms later, exits; one at 12,500 ms only shows the prompt again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				super.CustomToast("再按一次退出程序", 0);
				exitTime = System.currentTimeMillis();
			} else {
				MessageActivity.exitClient(context);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
