/*
 * Lists the user's blessings, paging by item pid cursors rather than by page numbers. sinceId and
 * maxId form the cursor. Pull-down sets sinceId to the first row's pid, pull-up sets maxId to the
 * last row's pid, and both at "0" means a full load. loadBlessings sends the request and marks it
 * pending. onSuccess merges the reply into blessings according to which cursor was set, and
 * onFinish or onError clear the pending flag and stop the refresh.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.BlessingAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MyBlessModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.parser.BlessingParser;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyBlessingActivity extends BaseActivity implements
	ResultCallback, OnRefreshListener2<ListView> {

    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.listview)
    private PullToRefreshListView blessingListView;
    @ViewInject(R.id.rl_no)
    private RelativeLayout emptyLayout;
    /**
     * Set to something other than "0" only on pull-down. Rows returned for it are put at the front
     * of the list.
     */
    private String sinceId = "0";
    /**
     * Set to something other than "0" only on pull-up. Rows returned for it are added at the end
     * of the list.
     */
    private String maxId = "0";
    private RequestExecutor executor;
    /**
     * Set true just before each request and cleared in onFinish and onError. onCreate calls
     * loadBlessings before onStart runs, so the first onStart finds this true and shows the
     * dialog.
     */
    private boolean requestPending = false;
    BlessingAdapter adapter;
    private List<MyBlessModel> blessings = new ArrayList<MyBlessModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_my_blessing);
	ViewUtils.inject(this);
	pageTitle = getString(R.string.title_activity_my_blessing);
	topControl.setTitleText(getString(R.string.title_activity_my_blessing));
	adapter = new BlessingAdapter(this, blessings);
	setupListView();
	loadBlessings();
    }

    private void setupListView() {
	blessingListView.setAdapter(adapter);
	blessingListView.setOnRefreshListener(this);
	blessingListView.setMode(Mode.BOTH);
    }

    public void loadBlessings() {
	String token = PreferenceHelper.getString("token");
	RequestParams params = new RequestParams();
	params.addQueryStringParameter("token", token);
	params.addQueryStringParameter("sinceId", sinceId);
	params.addQueryStringParameter("maxId", maxId);
	HttpRequest2 request = new HttpRequest2();
	request.setUrl(ApiConstants.URL_MY_BLESSINGS);
	request.setParams(params);
	request.setParser(new BlessingParser());
	request.setCallback(this);
	requestPending = true;
	executor = new RequestExecutor(request);
	executor.execute();
    }

    @Override
    public void onResultType(int requestType) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	try {
	    maxId = "0";
	    // blessings.get(0) throws on an empty list. The catch then falls back to a full load with
	    // both cursors at "0".
	    sinceId = blessings.get(0).getPid();
	} catch (Exception e) {
	    maxId = "0";
	    sinceId = "0";
	}
	loadBlessings();
    }

    @SuppressWarnings({ "unchecked", "static-access" })
    @Override
    public void onSuccess(Object data) {
	List<MyBlessModel> pageInfo = (List<MyBlessModel>) data;
	// A sinceId of "0" covers both a full load and a pull-up. With maxId also "0", an empty reply
	// shows the empty layout and a non-empty reply replaces the list. With maxId set, an empty
	// reply shows the no-more message and a non-empty reply is appended.
	if ("0".equals(sinceId)) {
	    if (pageInfo == null || pageInfo.size() == 0) {
		if ("0".equals(maxId)) {
		    blessingListView.setVisibility(View.GONE);
		    emptyLayout.setVisibility(View.VISIBLE);
		} else {
		    emptyLayout.setVisibility(View.GONE);
		    blessingListView.setVisibility(View.VISIBLE);
		    this.showMessage("没有更多祝福", R.drawable.complete_icon);
		}

	    } else {
		if ("0".equals(maxId)) {
		    blessings.clear();
		    blessings.addAll(pageInfo);
		} else {
		    blessings.addAll(pageInfo);
		}
		emptyLayout.setVisibility(View.GONE);
		blessingListView.setVisibility(View.VISIBLE);
	    }
	} else {
	    // Returned rows go in front of the rows already shown. A null reply leaves the list as it
	    // is.
	    if (pageInfo != null) {
		blessings.addAll(0, pageInfo);
	    }
	    emptyLayout.setVisibility(View.GONE);
	    blessingListView.setVisibility(View.VISIBLE);
	}
	adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String result) {
	requestPending = false;
	showMessage(result, R.drawable.error_icon);
	if (loadingDialog != null && loadingDialog.isShowing()) {
	    loadingDialog.dismiss();
	}
	blessingListView.onRefreshComplete();
    }

    @Override
    public void onStart() {
	super.onStart();
	// The blocking dialog shows only while a request is pending. onFinish and onError dismiss it.
	if (requestPending) {
	    showLoadingDialog();
	}
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	try {
	    // Takes the last row's pid as the cursor for the next page. An empty list throws here, and
	    // the catch resets to a full load.
	    maxId = blessings.get(blessings.size() - 1).getPid();
	    sinceId = "0";
	} catch (Exception e) {
	    maxId = "0";
	    sinceId = "0";
	}
	loadBlessings();
    }

    @Override
    public void onMessage(String result) {
    }

    @Override
    public void onFinish() {
	requestPending = false;
	if (loadingDialog != null && loadingDialog.isShowing()) {
	    loadingDialog.dismiss();
	}
	blessingListView.onRefreshComplete();
    }

    @Override
    public void onNotLogin() {
	toLogin();
    }

    @Override
    public void onServerMaintain() {
	ActivityHelper.showMaintenance(MyBlessingActivity.this);

    }
}
