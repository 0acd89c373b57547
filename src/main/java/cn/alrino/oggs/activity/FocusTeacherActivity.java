/*
 * Shows the teachers the user follows and returns the tapped one to the calling activity.
 * getAttentionTeacherList hands a BasePresenter the request parameters, with this activity as its
 * IBaseView. The presenter then reports back through showLoading, hideLoading, getRequestCode,
 * bindData, showFailure and onTokenInvalidation. Paging uses a cursor: maxId "0" means the first
 * page, and a pull-up sets maxId to the last row's pid. bindData replaces or appends rows based on
 * maxId and switches between the list and the empty view.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.FocusTeacherAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.business.CounselingAppointmentBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注的老师列表(Activity)
 */
public class FocusTeacherActivity extends BaseActivity implements AdapterView.OnItemClickListener, IBaseView,PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;// 显示列表
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.rl_null)
	private RelativeLayout rl_null;// 无数据页面
	@ViewInject(R.id.ll_null)
	private LinearLayout ll_null;// 有数据页面

	/**
	 * This list is passed to the adapter. Its size decides whether the loading dialog appears, and
	 * pull-up reads its last element.
	 */
	private List<Object> data = new ArrayList<Object>();
	private FocusTeacherAdapter adapter;

	/**
	 * Paging cursor. "0" for both means the first page, and a sinceId of "-1" leaves sinceId out
	 * of the request.
	 */
	private String token, sinceId = "0", maxId = "0";

	/**
	 * Set through getRequestCode. bindData acts only when it holds 1.
	 */
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_teacher);
		ViewUtils.inject(this);
		initActivityData();
		initAdapterData();
		getAttentionTeacherList();
	}

	private void initAdapterData() {
		adapter = new FocusTeacherAdapter(this, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(this);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initActivityData() {
		mPageName = getString(R.string.focus_teacher);
		topcontrol.setTitleText(getString(R.string.focus_teacher));

		// UserSpService is initialized here so the token can be read next.
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position 0 is the pull-to-refresh header, so the adapter index is the clicked position
		// minus one.
		FocusTeacherModel info = (FocusTeacherModel) adapter.getItem(position - 1);
		intent.putExtra("data", info);
		// Returns the chosen FocusTeacherModel under "data" with result code 200, then closes.
		setResult(200, intent);
		finish();
	}

	/**
	 * 获取关注的老师列表
	 */
	private void getAttentionTeacherList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("size", "10");
		params.addQueryStringParameter("maxId", maxId);
		// After a pull-up sinceId is "-1", so only maxId and size tell the server where to
		// continue.
		if (!"-1".equals(sinceId)) {
			params.addQueryStringParameter("sinceId", sinceId);
		}
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutorapp.example/v30/tutorship/teacher/attentionlist");
		option.setBusiness(new CounselingAppointmentBusiness(1));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {
		// The blocking dialog appears only while nothing is listed yet.
		if (data.size() == 0) {
			showRequestDialog();
		}
	}

	@Override
	public void hideLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void showFailure(String msg) {
		showHint(msg, R.drawable.error_icon);
		lv.onRefreshComplete();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		if (object != null) {
			lv.onRefreshComplete();
			if (requestCode == 1) {
				Map<Integer, Object> map = (Map<Integer, Object>) object;
				List<FocusTeacherModel> mAllSubjectModel = (List<FocusTeacherModel>) map.get(0);
				// Handles three cases: nothing at all, which shows the empty view; an empty reply
				// with rows already shown; and a reply that has rows.
				if (data.size() == 0 && mAllSubjectModel.size() == 0) {
					ll_null.setVisibility(View.GONE);
					rl_null.setVisibility(View.VISIBLE);
				} else if (data.size() != 0 && mAllSubjectModel.size() == 0) {
					// An empty reply to a first-page request means the follow list is now empty,
					// so the old rows are cleared and the empty view is shown.
					if ("0".equals(maxId)) {
						adapter.data.clear();
						adapter.refrushUI();
						ll_null.setVisibility(View.GONE);
						rl_null.setVisibility(View.VISIBLE);
					} else {
						// An empty reply to a pull-up only reports that there are no more rows.
						showHint(getString(R.string.not_more_data), R.drawable.complete_icon);
					}
				} else {
					// A first-page reply replaces the rows, while a pull-up reply is appended.
					if ("0".equals(maxId)) {
						adapter.data.clear();
					}
					ll_null.setVisibility(View.VISIBLE);
					rl_null.setVisibility(View.GONE);
					adapter.data.addAll(mAllSubjectModel);
					adapter.refrushUI();
				}
			}
		}
	}

	@Override
	public void getRequestCode(int code) {
		requestCode = code;
	}

	@Override
	public void other(String status) {

	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		sinceId = "0";
		maxId = "0";
		getAttentionTeacherList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		try {
			// The last row's pid becomes the next maxId. On an empty list, data.get(-1) throws,
			// and the catch falls back to a first-page request.
			maxId = ((FocusTeacherModel) data.get(data.size() - 1)).getPid();
			sinceId = "-1";
		} catch (Exception e) {
			sinceId = "0";
			maxId = "0";
		}
		getAttentionTeacherList();
	}
}
