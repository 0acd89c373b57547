/*
 * Shows the current class's homework list in a pull-to-refresh scroll view and handles signing an
 * item. onCreate registers a broadcast receiver, builds the views and header, then requests the
 * first page. Pull-down, pull-up, the broadcast and a class change seen in onResume all go through
 * loadHomeWorks, and every response comes back to onRequestSuccess. What onRequestSuccess does
 * depends on requestType: 1 builds or merges the list, and 2 marks the row held in signView as
 * signed. The static pendingSignPosition and signResultPending are checked in onResume to mark one
 * item signed.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeWorkAdapter;
import cn.alrino.oggs.parser.HomeWorkListCallback;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 家庭作业主页
 */
public class NewHomeWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResultCallback,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@ViewInject(R.id.top_control)
	private TopControl topControl;

	@ViewInject(R.id.lv_homework)
	private NoScrollListView homeWorkListView;

	@ViewInject(R.id.ll_null)
	private LinearLayout emptyLayout;

	@ViewInject(R.id.sl_homework)
	private PullToRefreshScrollView refreshScrollView;

	private HomeWorkAdapter adapter;

	// 班级图片
	private ImageView classImage;

	private RequestExecutor requestQueue = new RequestExecutor();

	private TextView schoolNameText;

	private TextView gradeText;

	/**
	 * Selects which branch of onRequestSuccess handles a response: 1 treats the result as a
	 * homework list, 2 as a signature result. It is only written through setRequestType.
	 */
	private int requestType;

	private String token;

	/**
	 * The list the adapter is built around on the first list result; onItemClick and the
	 * release-time and empty checks read it.
	 */
	private List<HomeWorkModel> homeWorks;

	/**
	 * Class id used by the last request; onResume compares it with the stored user's class to
	 * detect a class switch.
	 */
	private String classId;

	/**
	 * Assigned at the end of onCreate and passed to the HomeWorkAdapter constructor.
	 */
	private Context context;

	private HomeWorkReceiver updateReceiver = new HomeWorkReceiver();

	/**
	 * Release date, formatted yyyy-MM-dd, of the last item in homeWorks; it is handed to the
	 * parser of the next request.
	 */
	private String lastReleaseTime;

	// 通知签字的position
	public static int pendingSignPosition = -1;

	// 通知签字结果
	public static boolean signResultPending = false;

	// 签字控件
	public View signView;
	// 签字控件的position
	public int signItemPosition;

	// 签字失败
	private boolean signFailed = false;

	// 0表示下拉刷新，-1表示上拉刷新
	private int pageDirection = 0;

	/** 接口:设置请求类型* */
	public interface RequestTypeListener {
		public void setRequestType(int type);
	}

	private void initViews() {
		setContentView(R.layout.activity_new_home_work);
		// Must come after setContentView, since the ViewInject fields are looked up in that layout
		// and every view used below depends on them.
		ViewUtils.inject(this);
		PreferenceHelper.getUser();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		DisplayImageOptions options = builder.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.school_icon).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(100))
				.build();

		initClassInfo();
	}

	/**
	 * Queues a list request. Both ids "0" asks for the first page, as onCreate, the receiver and
	 * onResume do; pull-down sets sinceId and pull-up sets maxId. The token and class id are read
	 * fresh from preferences on each call, so a changed class is used at once.
	 */
	private void loadHomeWorks(String maxId, String sinceId) {
		UpLoadService.uploadState = "1";
		PreferenceHelper.init(this);
		token = PreferenceHelper.getString("token");
		classId = PreferenceHelper.getUser().getClassId();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("type", "3");
		params.addQueryStringParameter("classId", classId);
		params.addQueryStringParameter("sinceId", sinceId);
		params.addQueryStringParameter("maxId", maxId);
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.HOME_WORK_LIST_URL);
		request.setParams(params);
		// The parser is built with the current lastReleaseTime, so the value taken from the
		// previous list result feeds this request.
		request.setParser(new HomeWorkListCallback(lastReleaseTime));
		request.setCallback(this);
		requestQueue.addRequest(request);
		requestQueue.execute();
	}

	private void initClassInfo() {
		classImage = (ImageView) this.findViewById(R.id.iv_class_msg);
		schoolNameText = (TextView) this.findViewById(R.id.msg_title);
		gradeText = (TextView) this.findViewById(R.id.msg_memo);

		classImage.setImageResource(R.drawable.school_icon);
		// Names longer than 18 characters are cut to their first 18 plus "...", so a 20-character
		// name shows 18 characters and three dots.
		if (PreferenceHelper.getUser().getSchoolName().length() > 18) {
			// 显示省略
			schoolNameText.setText(PreferenceHelper.getUser().getSchoolName().substring(0, 18) + "...");
		} else {
			schoolNameText.setText(PreferenceHelper.getUser().getSchoolName());
		}
		// Joins grade and class with a space and appends the school year in parentheses with 级,
		// giving "G C (Y级)".
		gradeText.setText(PreferenceHelper.getUser().getGradeName() + " " + PreferenceHelper.getUser().getClassName()
				+ " (" + PreferenceHelper.getUser().getSchoolYear() + "级)");
	}

	

	private void initTopBar() {

		topControl.setTitleText(getString(R.string.home_work_toptitle));
		topControl.setIvBackVisibility(View.VISIBLE);
		pageTitle = getString(R.string.home_work_toptitle);

		topControl.setIvRightVisibility(View.VISIBLE);
		topControl.setIvRightIcon(R.drawable.change_class_icon);
		// Tapping the top bar opens ChangeClassActivity with CHANGE_CLASS_TYPE set to 1; on
		// return, onResume reloads if the stored class id has changed.
		topControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewHomeWorkActivity.this, ChangeClassActivity.class).putExtra(ApiConstants.CHANGE_CLASS_TYPE, 1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void setRequestType(int type) {

		this.requestType = type;

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 更新时间
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.

		String sinceId = "0";
		// Before the first list result the adapter is null, so the exception is swallowed and
		// sinceId stays "0", which requests the first page again.
		try {
			sinceId = adapter.getMinId();
		} catch (Exception e) {
		}
		loadHomeWorks("0", sinceId);
		// onRequestSuccess hands this to SetData. Per the field's comment, 0 is a pull-down and
		// -1 is a pull-up.
		pageDirection = 0;

	}

	@Override
	public void onRequestSuccess(Object result) {
		// Cleared on each success; onRequestFailed is the only place that sets it.
		signFailed = false;
		switch (requestType) {
		case 1:

			// The first result creates the adapter around that list. Later results are merged
			// through SetData, and an empty or null result leaves the list as it is.
			if (adapter == null) {
				homeWorks = (List<HomeWorkModel>) result;
				adapter = new HomeWorkAdapter(context, homeWorks);
				// On an empty first result the list view gets an inflated placeholder as its empty
				// view.
				if (homeWorks.size() == 0) {
					View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_home_work, null);
					homeWorkListView.setEmptyView(emptyView);
				}

				homeWorkListView.setAdapter(adapter);
			} else {
				if (result != null && ((List<HomeWorkModel>) result).size() > 0) {
					adapter.SetData(pageDirection, (List<HomeWorkModel>) result);
				}

			}
			// The last item's release date is taken from homeWorks, not from result, and kept for
			// the next request's parser.
			if (homeWorks.size() != 0) {
				lastReleaseTime = DateUtil.format(homeWorks.get(homeWorks.size() - 1).getReleaseTime(), "yyyy-MM-dd");
			}

			// emptyLayout is shown only when homeWorks has no items.
			if (homeWorks.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);

			}
			// Ends the pull indicator; onRequestFailed does the same, so the indicator stops
			// whether the request succeeds or fails.
			refreshScrollView.onRefreshComplete();
			break;
		case 2:
			// 设置当前的item为签字状态.
			if (!signFailed) {
				TextView qianzi = (TextView) signView.findViewById(R.id.tv_sign);
				Drawable drawable = getResources().getDrawable(R.drawable.is_qianzi_icon);
				// setCompoundDrawables draws with the drawable's own bounds, so without setting
				// them the icon would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				qianzi.setText("已签");
				qianzi.setTextColor(Color.parseColor("#bcbcbc"));
				qianzi.setCompoundDrawables(drawable, null, null, null);
				// The row is made unclickable so it cannot be signed twice, and the model's sign
				// status is set to 1 so the data matches the view.
				signView.setClickable(false);
				showToast("签字成功", R.drawable.complete_icon);
				// 更新签字的状态
				HomeWorkModel signModel = (HomeWorkModel) adapter.getItem(signItemPosition);
				signModel.setSignStatus(1);
			}
			break;
		}

	}

	@Override
	public void onRequestFailed(String message) {
		showToast(message, R.drawable.error_icon);
		// Records the failure, then stops both the refresh indicator and any progress dialog.
		signFailed = true;
		refreshScrollView.onRefreshComplete();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void showLoading() {
		showProgressDialog();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 更新时间
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Before the first list result the exception is swallowed and maxId stays "0", which
		// requests the first page.
		String maxId = "0";
		try {
			maxId = adapter.getMaxId();
		} catch (Exception e) {
		}
		loadHomeWorks(maxId, "0");
		// Set after the request is queued; -1 marks a pull-up for SetData.
		pageDirection = -1;
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void showDataView() {
		showContentView();
	}

	@Override
	public void onTokenExpired() {
		ActivityHelper.goToLogin(NewHomeWorkActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_NewHomeWork_Ui");
		// Each "update_NewHomeWork_Ui" broadcast reloads the first page; the receiver is
		// unregistered in onDestroy.
		registerReceiver(updateReceiver, intentFilter);

		initViews();

		// 设置上拉刷新和下拉刷新都有效
		refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新事件监听
		refreshScrollView.setOnRefreshListener(this);
		homeWorkListView.setOnItemClickListener(this);

		initTopBar();
		loadHomeWorks("0", "0");

		// Assigned only after the first request has been queued.
		context = this;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

		Intent intent = new Intent(this, HomeWorkDetailActivity.class);
		// position indexes homeWorks directly; the selected model goes to the detail screen under
		// the "HomeWorkDetail" extra.
		intent.putExtra("HomeWorkDetail", homeWorks.get(position));
		startActivity(intent);
	}

	private class HomeWorkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadHomeWorks("0", "0");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both static fields must show a pending signature; the item at that position is marked
		// signed, the list refreshed, and both fields reset so the change is applied once.
		if (pendingSignPosition >= 0 && signResultPending) {
			((HomeWorkModel) adapter.getItem(pendingSignPosition)).setSignStatus(1);
			adapter.notifyDataSetChanged();
			pendingSignPosition = -1;
			signResultPending = false;
		}

		// 班级已经切换，刷新数据
		if (classId != null) {
			String classId2 = PreferenceHelper.getUser().getClassId();
			if (classId2 != null && !classId2.equals(classId)) {
				if (adapter != null) {
					homeWorks.clear();
					adapter.notifyDataSetChanged();
				}
				loadHomeWorks("0", "0");
			}
		}

		// 班级头像切换问题
		initClassInfo();

	}

}
