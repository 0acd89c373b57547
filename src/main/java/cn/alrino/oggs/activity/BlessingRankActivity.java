/*
 * Shows a blessing ranking inside a pull-to-refresh scroll view, followed by the user's own class
 * standing. loadRank sends only the stored token, and the parsed BlessingDataRankModel arrives in
 * onRequestSuccess. That method writes the last-update time into the tip text, builds one list of
 * ranking rows, a marker row and the class rows, and attaches a fresh adapter. Only pull-down is
 * enabled, and each pull repeats the whole request.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.BlessingRankAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.BlessingDataRankModel;
import cn.alrino.oggs.bean.BlessingRankModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.handler.BlessingRankResponseHandler;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.RequestConfig;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BlessingRankActivity extends BaseActivity implements ResultCallback, OnRefreshListener2<ScrollView> {
	@ViewInject(R.id.top_control)
	private TopControl topControl;

	@ViewInject(R.id.sv)
	private PullToRefreshScrollView scrollView;

	@ViewInject(R.id.tv_tip)
	private TextView tipText;

	@ViewInject(R.id.listview)
	private NoScrollListView listView;

	/**
	 * Opens SelectTeacherActivity with type "1" so the user can join a class. xUtils binds this
	 * private method to the button during ViewUtils.inject.
	 */
	@OnClick(R.id.btn_join_class)
	private void onJoinClassClick(View sender) {
		Intent intent = new Intent(this, SelectTeacherActivity.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	private RequestExecutor requestTask;
	/**
	 * Each successful response replaces this list, so earlier rows are never merged with new ones.
	 */
	private List<BlessingRankModel> rankList = new ArrayList<BlessingRankModel>();
	private BlessingRankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blessing_rank);
		ViewUtils.inject(this);
		pageTitle = getString(R.string.title_activity_blessing_rank);
		topControl.setTitleText(getString(R.string.title_activity_blessing_rank));
		scrollView.setOnRefreshListener(this);
		// PULL_FROM_START allows only the downward pull, so onPullDownToRefresh is the only path
		// that reloads.
		scrollView.setMode(Mode.PULL_FROM_START);
		loadRank();
	}

	public void loadRank() {
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		RequestConfig request = new RequestConfig();
		request.setUrl(ApiConstants.BLESSING_RANK_URL);
		request.setParams(params);
		request.setHandler(new BlessingRankResponseHandler());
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
		BlessingDataRankModel model = (BlessingDataRankModel) obj;
		if (model != null) {
			// lastTime is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException here. The same timestamp is formatted twice, once as month and
			// day and once as hours and minutes, joined by two spaces.
			tipText.setText("上次更新时间："
					+ DateUtil.formatDate(Long.valueOf(model.getLastTime()), "MM月dd日")
					+ "  "
					+ DateUtil
							.formatDate(Long.valueOf(model.getLastTime()),
									"HH:mm"));
			// The model's list is used directly and then appended to, so the marker and class rows
			// end up inside the model's own list.
			rankList = model.getData();
			// A marker row whose only field is a ranking of "1000". It sits between the ranking
			// rows and the class rows.
			BlessingRankModel dividerModel = new BlessingRankModel();
			dividerModel.setRanking("1000");
			rankList.add(dividerModel);
			
			// 添加我们班的状态
			if (model.getMyClass().size() == 0) {
				BlessingRankModel myActivity = new BlessingRankModel();
				myActivity.setSchoolName("您还没有加入任何班级");
				rankList.add(myActivity);
			} else {
				rankList.addAll(model.getMyClass());
			}
			// A new adapter is built on each success instead of notifying the old one, because
			// rankList now refers to a different list.
			adapter = new BlessingRankAdapter(this, rankList);
			listView.setAdapter(adapter);
			// After the non-scrolling list is filled, the scroll view is moved back to the top.
			// The move is posted 100 ms later rather than run at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((ScrollView) scrollView.getRefreshableView())
							.scrollTo(0, 0);
				}
			}, 100);
		}
	}

	@Override
	public void onRequestFailure(String str) {
		showToast(str, R.drawable.error_icon);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The refresh is also ended here, so a failed request does not leave the pull indicator in
		// the refreshing state.
		scrollView.onRefreshComplete();
	}

	@Override
	public void onRequestFinish() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		scrollView.onRefreshComplete();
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
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadRank();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onRequestError(String error) {}

	@Override
	public void onRequestStatus(int type) {}
}
