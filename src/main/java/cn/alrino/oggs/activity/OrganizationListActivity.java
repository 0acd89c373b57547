/*
 * Shows a paged, pull-to-refresh list of organizations and opens an organization's home page when
 * a row is tapped. pageIndex is the shared page state. Pull-down resets it to 0 and pull-up
 * increments it; loadOrgList then sends it with the token and page size. onDataLoaded applies
 * results only when the last onPageChanged value was 1. Page 0 replaces the list and later pages
 * append to it. An empty later page or a load error steps pageIndex back, so the next pull-up asks
 * for the same page again.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.OrgListAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.OrgListModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.OrgListParser;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrganizationListActivity extends BaseActivity implements
		ResultCallback,PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.top_control)
	private TopControl topControl;

	@ViewInject(R.id.lv_school)
	private PullToRefreshListView listView;
	
	@ViewInject(R.id.ll_null)
	private LinearLayout emptyLayout;

	private OrgListAdapter adapter;

	private String token;

	private int listType = 0;

	/**
	 * Holds the last value passed to onPageChanged; onDataLoaded ignores results unless it is 1.
	 */
	private int requestStatus = 0;

	private int pageIndex = 0; // 当前页数

	List<OrgListModel> orgList = new ArrayList<OrgListModel>();

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new OrgListAdapter(OrganizationListActivity.this, orgList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrganizationListActivity.this, OrgActivity.class);
				// Positions from the pull-to-refresh list are one ahead of the adapter's items, so
				// row 1 maps to adapter item 0.
				OrgListModel orgListModel = (OrgListModel) adapter.getItem(position-1);
				intent.putExtra("orgId", orgListModel.getPid()); // 传递机构Id到机构主页
				OrganizationListActivity.this.startActivity(intent);
				
			}
			
		});
	}
	
	/**
	 * 请求机构列表
	 */
	private void loadOrgList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("size", "" + ApiConstants.PAGE_SIZE);

		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.ORG_LIST_URL);
		request.setParams(params);
		request.setParser(new OrgListParser(1));
		request.setCallback(this);

		new RequestExecutor(request).execute();
	}
	

	@Override
	public void onPageChanged(int page) {
		requestStatus = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils
				.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Restarts from the first page; onDataLoaded then clears the old rows before adding the
		// new ones.
		pageIndex = 0;
		loadOrgList();
	}

	@Override
	public void onDataLoaded(Object result) {
		if (result != null) {
			// The pull indicator is closed only for a non-null result.
			listView.onRefreshComplete();
			if (requestStatus == 1) {
				List<OrgListModel> hotList = (List<OrgListModel>) result;
				// An empty first page shows the empty view; an empty later page undoes the page
				// step made by pull-up.
				if (hotList.size() == 0) {
					if (pageIndex == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					if (pageIndex > 0) {
						// 回退页码
						pageIndex--;
					}
				} else {
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// Only a first-page result replaces the list, so a pull-down refresh does not
					// duplicate rows.
					if (pageIndex == 0) {
						orgList.clear();
					}
					// New rows go after the existing ones, so a later page appears below
					// earlier ones.
					orgList.addAll(hotList);
					adapter.notifyDataSetChanged();
				}	
			}
		}
	}

	@Override
	public void onLoadError(String error) {
		showToast(error, R.drawable.error_icon);
		// For example, if a pull-up that raised the page from 2 to 3 fails, the page goes back to
		// 2, and the next pull-up asks for 3 again.
		if (pageIndex > 0) {
			// 回退页码
			pageIndex--;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onLoadStart() {
		// The dialog is shown only when the list is empty, i.e. on the first load; later loads
		// rely on the pull indicator.
		if (orgList.size() == 0) {
			showLoading();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils
				.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// The increment happens before the request and is undone on an empty page or an error.
		pageIndex++;
		loadOrgList();
	}

	@Override
	public void onWarning(String warning) {
		
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onTokenExpired() {
		handleTokenExpired();
		listView.onRefreshComplete();
	}

	@Override
	public void onNetworkError() {
		ActivityHelper.showNetworkError(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_list);
		ViewUtils.inject(this);
		
		title = getString(R.string.title_activity_organization_list);
		topControl.setTitleText(getString(R.string.title_activity_organization_list));
		topControl.setIvBackVisibility(View.VISIBLE);

		listType = getIntent().getIntExtra(ApiConstants.LIST_TYPE_KEY, 0);

		initAdapter();

		// The preferences are initialized before the token is read from them.
		PreferenceHelper.init(this);
		token = PreferenceHelper.getString("token");
		
		listView.setOnRefreshListener(this);
		// Enables both pull-down refresh and pull-up loading of the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		loadOrgList();
		
		
	}

}
