/*
 * Shows a child's attendance records in a pull-to-refresh list that pages with two cursor fields.
 * Each load sends the stored token, a page size of 5 and the current sinceId and maxId to the
 * attendance endpoint. The parsed list comes back through the ResultCallback methods, and
 * onRequestSuccess merges it into attendanceList according to which cursor is set. Pulling down
 * sets sinceId from the first record, pulling up sets maxId from the last, and both at "0" asks
 * for a fresh first page.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.AttendanceAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.handler.AttendanceResponseHandler;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.RequestConfig;
import cn.alrino.oggs.net.task.RequestExecutor;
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

public class AttendanceActivity extends BaseActivity implements ResultCallback, OnRefreshListener2<ListView>{

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.rl_no)
	private RelativeLayout emptyView;
	
	AttendanceAdapter adapter;
	
	private Context context;
	private RequestExecutor requestTask;
	
	/**
	 * Paging cursors holding record pids as strings, with "0" meaning unset. At most one is
	 * non-zero at a time, because each pull handler sets the other one back to "0".
	 */
	private String sinceId = "0";
	private String maxId = "0";
	/**
	 * The adapter is given this list by reference, so it is changed in place and then followed by
	 * notifyDataSetChanged; it is never replaced.
	 */
	private List<AttendanceModel> attendanceList = new ArrayList<AttendanceModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_activity);
		// Injection must run after setContentView, because the @ViewInject fields are looked up in
		// the inflated layout.
		ViewUtils.inject(this);
		pageTitle = "孩子考勤";
		topControl.setTitleText(pageTitle);
		context = this;
		
		adapter = new AttendanceAdapter(context, attendanceList);
		setupListView();

		loadAttendance();
	}

	private void setupListView() {
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(this);
			// BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
			// onPullUpToRefresh.
			listView.setMode(Mode.BOTH);
	}
	
	public void loadAttendance() {
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("size", "5");  //单次加载的数据量
		params.addQueryStringParameter("sinceId", sinceId);
		params.addQueryStringParameter("maxId", maxId);
		RequestConfig request = new RequestConfig();
		request.setUrl(ApiConstants.ATTENDANCE_URL);
		request.setParams(params);
		request.setHandler(new AttendanceResponseHandler());
		request.setCallback(this);
		requestTask = new RequestExecutor(request);
		requestTask.execute();
	}

	@Override
	public void onRequestStart() {
		showLoading();
	}

	@Override
	public void onRequestSuccess(Object obj) {
		List<AttendanceModel> list = (List<AttendanceModel>) obj;
		// The cursors pick the merge. A set sinceId means newer records to prepend. Otherwise a
		// set maxId means older records to append, and both at "0" means a first page that
		// replaces the list.
		if("0".equals(sinceId)) {
			if(list == null || list.size() == 0 ) {
				// An empty first page means there are no records at all, while an empty older page
				// only means the end has been reached.
				if("0".equals(maxId)) {
					//没有数据
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					showToast("没有更多考勤啦", R.drawable.complete_icon);
				}
			} else {
				if("0".equals(maxId)) {
					// Clearing before adding lets a reset with both cursors at "0" replace the old
					// rows instead of duplicating them.
					attendanceList.clear();
					attendanceList.addAll(list);
				} else {
					attendanceList.addAll(list);
				}
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			// Newer records go in at index 0 in the order returned, e.g. existing [A,B] plus
			// result [C,D] gives [C,D,A,B].
			attendanceList.addAll(0,list);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		
	}
	@Override
	public void onRequestFailure(String str) {
		showToast(str, R.drawable.error_icon);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The refresh is ended here too, so the pull indicator is released on the failure path.
		listView.onRefreshComplete();
		
	}
	@Override
	public void onRequestFinish() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onNetworkError() {
		showNetworkError();
	}

	@Override
	public void onAuthFailed() {
		ActivityHelper.handleAuthFailure(this);
		
	}

	@Override
	public void onRequestError(String error) {
		
	}

	@Override
	public void onRequestStatus(int type) {
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// get(0) throws on an empty list. The catch then sets both cursors to "0", which turns the
		// pull into a full first-page load.
		try {
			maxId = "0";
			sinceId = attendanceList.get(0).getPid();
		} catch (Exception e) {
			maxId = "0";
			sinceId = "0";
		}
		loadAttendance();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		try {
			// The last record's pid becomes maxId, e.g. a last pid of "42" asks for records beyond
			// 42. An empty list makes get(-1) throw, which falls back to a first-page load.
			maxId = attendanceList.get(attendanceList.size()-1).getPid();
			sinceId = "0";
		} catch (Exception e) {
			maxId = "0";
			sinceId = "0";
		}
		loadAttendance();
	}

}
