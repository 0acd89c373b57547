/*
 * Shows the user's tutoring balance as hour and minute figures and a paged list of consumption
 * records fetched from the server. onCreate binds the views, reads the saved token, registers a
 * refresh receiver and requests the first page. The response arrives in bindData, which splits the
 * balance and merges records into the shared data list. The sinceId and maxId fields carry paging
 * state between calls: the first load, pull-down and the broadcast receiver all reset both to "0",
 * while pull-up sets maxId to the last loaded record's id.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.CounselingBalanceAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.business.CounselingBalanceBusiness;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:辅导余额
 *
 */
@SuppressLint("SimpleDateFormat")
public class CounselingBalanceActivity extends BaseActivity implements IBaseView,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.hour)
	private TextView hour;
	@ViewInject(R.id.minute)
	private TextView minute;
	@ViewInject(R.id.lv)
	private NoScrollListView lv;
	@ViewInject(R.id.sv)
	private PullToRefreshScrollView sv;
	@ViewInject(R.id.ll_null)
	private RelativeLayout ll_null;
	@ViewInject(R.id.rl_null)
	private RelativeLayout rl_null;
	/**
	 * Backing list shared with the adapter; it holds CounselingBalanceInfo records typed as
	 * Object, which onPullUpToRefresh relies on when casting its last element.
	 */
	private List<Object> data = new ArrayList<Object>();
	private CounselingBalanceAdapter adapter;
	private String token;
	/**
	 * Stored by getRequestCode; bindData only handles the value 1, the same number the business
	 * object is created with.
	 */
	private int requestCode = 0;
	private RefreshUIBroadcastReceiver receiver;
	/**
	 * "0" marks a first-page load, after which bindData replaces the list; "-1" marks a next-page
	 * load and keeps the parameter out of the request.
	 */
	private String sinceId = "0";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String maxId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counseling_balance);
		ViewUtils.inject(this);
		
		// Order matters: the token must be read and the adapter attached before the first request,
		// whose response bindData writes into the adapter's list.
		initActvityDate();
		initAdapterDate();
		registBroadcastReceiver();
		getTutorshipConsumption();
	}
	private void registBroadcastReceiver() {
		receiver = new RefreshUIBroadcastReceiver();
		// The action string is the simple class name, so any broadcast with action
		// "CounselingBalanceActivity" reloads the first page.
		IntentFilter filter = new IntentFilter(CounselingBalanceActivity.class.getSimpleName());
		registerReceiver(receiver, filter);
	}
	private void initAdapterDate() {
		adapter = new CounselingBalanceAdapter(this, data);
		lv.setAdapter(adapter);
	}
	private void initActvityDate() {
		mPageName = getString(R.string.counseling_balance);
		topcontrol.setTitleText(getString(R.string.counseling_balance));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		sv.setOnRefreshListener(this);
		sv.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	@OnClick(R.id.rl_rechange)
	private void rl_rechange(View view){
		startActivity(new Intent(this, RechargeActivity.class));
	}
	/**
	 * Builds a query of token, maxId, optional sinceId and a fixed page size of 10, then hands it
	 * with this view to a new presenter. Example: after pull-up with last id "57", the request
	 * carries maxId=57 and size=10 but no sinceId.
	 */
	private void getTutorshipConsumption() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("maxId", maxId);
		if(!"-1".equals(sinceId)){
			params.addQueryStringParameter("sinceId", sinceId);
		}
		params.addQueryStringParameter("size", String.valueOf(10));
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.app.example/v30/user/tutorshipConsumption");
		option.setBusiness(new CounselingBalanceBusiness(1));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {
		// The dialog appears only while the list is empty, so paging and refreshing an existing
		// list show just the pull-to-refresh indicator.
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
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Ends the pull indicator so the user can pull again after an error.
		sv.onRefreshComplete();
	}

	@Override
	public void getRequestCode(int code) {
		this.requestCode = code;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		if (object != null) {
			sv.onRefreshComplete();
			Map<Integer,Object> map = (Map<Integer,Object>) object;
			switch (requestCode) {
			case 1:
				CounselingBalanceModel mCounselingBalanceModel = (CounselingBalanceModel) map.get(0);
				int durationBalance = mCounselingBalanceModel.getDurationBalance();
				// The balance is split by 60 into two colon-joined parts, which setDate splits
				// back. For example, 135 becomes "2:15"; the second part is not zero-padded, so 61
				// gives "1:1".
				setDate(durationBalance/60+":"+durationBalance%60);
				List<CounselingBalanceModel.CounselingBalanceInfo> datas = mCounselingBalanceModel.getDatas();
				// Three outcomes: an empty page after existing rows only shows a hint and keeps
				// the list; an empty first result shows the empty layout; otherwise rows are
				// added, after clearing first when sinceId marks a first-page load.
				if (data.size() != 0 && ( datas == null || datas.size()==0 )) {
					showHint(getString(R.string.not_more_data), R.drawable.error_icon);
					return;
				}else if (data.size() == 0 && ( datas == null || datas.size()==0 )) {
					adapter.notifyDataSetChanged();
					ll_null.setVisibility(View.VISIBLE);
				}else{
					if ("0".equals(sinceId)) {
						data.clear();
					}
					ll_null.setVisibility(View.GONE);
					rl_null.setVisibility(View.VISIBLE);
					data.addAll(datas);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void other(String status) {

	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
		sv.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		sinceId = "0";
		maxId = "0";
		getTutorshipConsumption();
	}

	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// If data is empty, get(-1) throws and the catch falls back to a first-page load. An
		// element that is not a CounselingBalanceInfo takes the same path through the
		// ClassCastException.
		try {
			maxId = ((CounselingBalanceModel.CounselingBalanceInfo) data.get(data.size() - 1)).getDetailId();
			sinceId = "-1";
		} catch (Exception e) {
			sinceId = "0";
			maxId = "0";
		}
		getTutorshipConsumption();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
	}
	
	private class RefreshUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			sinceId = "0";
			maxId = "0";
			getTutorshipConsumption();
		}
	}
	
	/**
	 * Requires a colon-separated value; bindData always builds one, so both parts exist.
	 */
	private void setDate(String time){
		if (!TextUtils.isEmpty(time)) {
			String[] split = time.split(":");
			hour.setText(split[0]);
			minute.setText(split[1]);
		}
	}
}
