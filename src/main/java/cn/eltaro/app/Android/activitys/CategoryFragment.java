/*
 * Two-pane category browser fragment built on fields inherited from BaseFragment. On creation it
 * inflates its layout, binds its lists and puts a search bar into the host activity's header. It
 * then shows a progress dialog and sends the category request. The reply comes back through
 * handlerlistener, which parses it and fills the left list with categories and the right list with
 * the children of row pos. Tapping a left row swaps the child list. Tapping a child opens
 * CategoryListActivity, and tapping the search bar opens SearchActivity.
 */
package cn.eltaro.app.Android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.CategoryAdapter;
import cn.eltaro.app.Android.adapters.SubCategoryAdapter;
import cn.eltaro.app.Android.models.Category_Model;
import cn.eltaro.app.Android.models.Category_Params;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.CategoryParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.ViewUtils;
import cn.eltaro.app.Android.widgets.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener
{
	private static final String BUNDLE_DATA = "bundle";
	private static final int GETCATEGORY = 1;
	private BaseAPI<List<Category_Model>> baseapi;
	private CategoryParser categoryapi;
	private Category_Params params;
	@ViewUtils.BindView(id = R.id.listView)
	private ListView listView;
	@ViewUtils.BindView(id = R.id.subListView)
	private ListView subListView;
	private CategoryAdapter categoryadapter;
	private SubCategoryAdapter subcategoryadapter;
	private LinearLayout searchview;
	private LinearLayout search;
	private Intent intent;
	/**
	 * Index of the selected top-level category. It is kept across reloads and clamped when a reply
	 * has fewer rows.
	 */
	private int pos = 0;

	private static final String CATEGORY_NAME = "categoryname";
	private static final String CATEGORY_ID = "categoryid";

	/**
	 * 创建CategoryFragment
	 * 
	 * @param index
	 * @return
	 */
	public static CategoryFragment newInstance(int index)
	{
		// The index stored here is what getShownIndex reads back, with a default of 0 if it is
		// missing.
		CategoryFragment f = new CategoryFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	/**
	 * 返回当前索引
	 * 
	 * @return
	 */
	public int getShownIndex()
	{
		return getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// 加载所有布局
		mInflater = inflater;
		contentView = inflater.inflate(R.layout.catyfragment, container, false);
		// initView must run first because it binds listView and subListView, which the reply
		// handler writes to.
		initView();
		initData();
		return contentView;
	}

	@Override
	public void initView()
	{
		ViewUtils.initFragment(this, contentView);
		// The layout is inflated without a parent, because it only gets attached later by
		// addCenterToolsView in initHeadView.
		searchview = (LinearLayout) mInflater.inflate(
				R.layout.homepage_searchlayout, null);
		search = (LinearLayout) searchview
				.findViewById(R.id.homepage_searchlayout);
		search.setOnClickListener(this);

		initHeadView();
		listView.setOnItemClickListener(itemclicklistener);
	}

	@Override
	public void initData()
	{
		if (handlerhelper == null)
			handlerhelper = new HandlerHelper();
		// The listener is set before the request is sent, so the reply reaches handlerlistener.
		handlerhelper.setOnHandlerListener(handlerlistener);
		params = new Category_Params();
		categoryapi = new CategoryParser();
		dialoghelper.alertProgressDialog(
				getResources().getString(R.string.message_title),
				getResources().getString(R.string.message_info), true);
		request.getResult(params,
				AppConfig.URL_CATEGORY,
				GETCATEGORY);
	}

	/**
	 * CategoryFragment表头设置
	 */
	@Override
	protected void initHeadView()
	{
		// The header views are looked up only once, from the host activity's layout. Any host
		// activity must therefore contain R.id.headerview.
		if (null == headerview)
		{
			headerview = (HeaderView) getActivity().findViewById(
					R.id.headerview);
			titleview = (TextView) headerview.findViewById(R.id.toptitle);
			rightlayout = (LinearLayout) headerview.findViewById(R.id.handtools);
			leftlayout = (LinearLayout) headerview.findViewById(R.id.lefttools);
			centerLayout = (LinearLayout) headerview
					.findViewById(R.id.centertools);
		}
		// The header title is cleared, the search bar fills the center slot and the back button is
		// hidden.
		titleview.setText("");
		headerview.addCenterToolsView(searchview);
		headerview.getbakBtn().setVisibility(View.GONE);
	}

	private HandlerHelper.OnHandlerListener handlerlistener = new HandlerHelper.OnHandlerListener()
	{
		@Override
		public void sendMessage(Message msg)
		{
			switch (msg.what)
			{
			case GETCATEGORY:
				if (null != msg.obj)
				{
					baseapi = categoryapi.getCategoryList(msg.obj.toString());
					// The child pane shows the chosen category's children. A list too short for the
					// chosen row starts again at its first, and an empty list shows no children.
					if (baseapi.ResultOK())
					{
						categoryadapter = new CategoryAdapter(context,
								baseapi.getResultData());
						listView.setAdapter(categoryadapter);
						// For example, if pos is 3 and the reply has 2 categories, pos is reset to
						// 0.
						if (pos >= baseapi.getResultData().size())
							pos = 0;
						categoryadapter.setSelectedPosition(pos);
						subcategoryadapter = new SubCategoryAdapter(context,
								baseapi.getResultData().isEmpty() ? null
										: baseapi.getResultData().get(pos).getChilds(),
								catyOnclickListener);
						subListView.setAdapter(subcategoryadapter);
					}
				}
				break;

			// A HANDLER_NET_ERROR message shows a service error toast.
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources()
						.getString(R.string.service_error), Toast.LENGTH_LONG);
				break;
			}
			// The progress dialog is dismissed for every message, including ones whose what
			// matches no case.
			dialoghelper.DismissProgress();
		}

	};

	private AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Tapping the row that is already selected does nothing.
			if (pos != position)
			{
				pos = position;
				categoryadapter.setSelectedPosition(position);
				categoryadapter.notifyDataSetChanged();
				// A null child list is replaced by an empty list stored on the model, so later
				// taps on that row reuse it.
				if (null == baseapi.getResultData().get(position).getChilds())
					baseapi.getResultData().get(position)
							.setChilds(new ArrayList<Category_Model>());
				subcategoryadapter = new SubCategoryAdapter(context,
						baseapi.getResultData().get(position).getChilds(),
						catyOnclickListener);
				subListView.setAdapter(subcategoryadapter);
			}
		}
	};

	private View.OnClickListener catyOnclickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each child view is expected to carry its Category_Model as its tag. Views without a
			// tag are ignored.
			Category_Model ctymodel = (Category_Model) v.getTag();
			if (null != ctymodel)
			{
				Bundle bundle = new Bundle();
				bundle.putString(CATEGORY_NAME, ctymodel.getCategoryname());
				bundle.putString(CATEGORY_ID, ctymodel.getCategoryid());
				Intent intent = new Intent();
				// The name and id go under the "categoryname" and "categoryid" keys of a Bundle,
				// which is itself stored under the "bundle" extra.
				intent.putExtra(BUNDLE_DATA, bundle);
				intent.setClass(context, CategoryListActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// Only the search layout is handled here. Clicks on any other view are ignored.
		switch (v.getId())
		{
		case R.id.homepage_searchlayout:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}
}
