/*
 * Shows a wallet screen that lists either currency records or counseling-time balance details,
 * picked by the "from" intent extra. initData binds the views, registers two broadcast receivers
 * and calls switchMode. switchMode installs an adapter over the shared items list, sets the
 * matching pull-to-refresh listener and starts a load. Each load sends signed query parameters
 * through RequestExecutor with this activity as callback. onDataLoaded casts the parsed result by
 * pageType, shows the balance and then replaces or extends items. The sinceId/maxId paging cursors
 * and items are shared by both modes, so every reload path sets the cursors before calling a
 * loader.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.BalanceAdapter;
import cn.alrino.oggs.adapter.RecordAdapter;
import cn.alrino.oggs.parser.BalanceParser;
import cn.alrino.oggs.parser.RecordResponseParser;
import cn.alrino.oggs.base.GGSBaseActivity;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.bean.GetRecordModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.dialog.LoadingDialog;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.http.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMyWalletActivity extends GGSBaseActivity implements  ResultCallback{
	/**
	 * Set only through setPageType; onDataLoaded reads it to pick the cast and branch, handling 0
	 * and 1 and ignoring other values.
	 */
	private int pageType;
	private TextView tv_buy, tv_lable, tv_guobi;
	private NoScrollListView lv_list;
	private FrameLayout fl_content;
	private PullToRefreshScrollView sv;
	private RecordAdapter recordAdapter;
	private BalanceAdapter balanceAdapter;
	private RecordReceiver receiver;
	private BalanceReceiver receiver2;

	/**
	 * Values of the "from" extra that switchMode matches; any other value, including the default 0
	 * from initData, reaches the default branch.
	 */
	private final int recordType = 1;
	private final int balanceType = 2;
	private String token;
	private String sinceId = "0";// 0 刷新 -1 加载更多
	private String maxId = "0";// 0 刷新, 否则为列表最后一条的id
	/**
	 * One list backs whichever adapter is active, holding Record or CounselingBalanceInfo objects
	 * depending on the mode.
	 */
	private List<Object> items = new ArrayList<Object>();
	/**
	 * Read only in the record branch of onDataLoaded, so the scroll view is reset to the top just
	 * once, on the first record result.
	 */
	private boolean firstLoad = true;
	private View mEmptyView;

	private void switchMode(int from){
		// BOTH enables pull-down (first page) and pull-up (next page), which the refresh listeners
		// below map onto the paging cursors.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		switch (from){
			//果币记录
			case recordType:
				tv_lable.setText("果币");
				tv_buy.setOnClickListener(rechargeGuobiListener);
				items.clear();
				// The record adapter is built once and reused; the balance branch builds a new
				// adapter on each call and does not clear items first.
				if(recordAdapter==null){
					recordAdapter = new RecordAdapter(this, items);
					lv_list.setAdapter(recordAdapter);
				}else{
					recordAdapter.notifyDataSetChanged();
				}
				sv.setOnRefreshListener(recordRefreshListener);
				loadRecords();
				break;
			//辅导时长查询
			case balanceType:
				tv_lable.setText("辅导时长");
				tv_buy.setOnClickListener(rechargeListener);
				balanceAdapter = new BalanceAdapter(this, items);
				lv_list.setAdapter(balanceAdapter);
				sv.setOnRefreshListener(balanceRefreshListener);
				loadBalance();
				break;
			default:
				ToastUtils.show("跳转参数错误,请检查!");
				break;
		}
	}

	/**
	 * 加载记录
	 */
	private void loadRecords() {
		// Each parameter is added both to the query and to signMap, and the signature over signMap
		// travels in the "sign" header, so any parameter added or renamed must change in both
		// places.
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("maxId", maxId);
		params.addQueryStringParameter("size", ApiConstants.PAGE_SIZE + "");
		params.addQueryStringParameter("sinceId", sinceId);

		HashMap<String, String> signMap = new HashMap<>();
		signMap.put("token", token);
		signMap.put("maxId", maxId);
		signMap.put("size", ApiConstants.PAGE_SIZE + "");
		signMap.put("sinceId", sinceId);
		String sign = SignUtil.sign(ParamUtils.toSignString(signMap), ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET);
		params.addHeader("sign", sign);
		HttpRequest2 request2 = new HttpRequest2();
		request2.setUrl(ApiConstants.RECORD_URL);
		request2.setParams(params);
		request2.setParser(new RecordResponseParser());

		// The result comes back through this activity's ResultCallback methods, ending in
		// onDataLoaded.
		request2.setCallback(this);
		RequestExecutor executor = new RequestExecutor(request2);
		executor.execute();
	}

	/**
	 * 加载辅导时长明细
	 */
	private void loadBalance() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("maxId", maxId);
		// A sinceId of "-1", set by a balance pull-up, is left out of both the query and the
		// signed map, so the signed set always matches the set that is sent.
		if(!"-1".equals(sinceId)){
			params.addQueryStringParameter("sinceId", sinceId);
		}
		params.addQueryStringParameter("size", String.valueOf(ApiConstants.PAGE_SIZE));
		HashMap<String, String> signMap = new HashMap<>();
		signMap.put("token", token);
		signMap.put("maxId", maxId);
		if(!"-1".equals(sinceId)){
			signMap.put("sinceId", sinceId);
		}
		signMap.put("size", String.valueOf(ApiConstants.PAGE_SIZE));
		String sign = SignUtil.sign(ParamUtils.toSignString(signMap), ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET);
		params.addHeader("sign", sign);
		HttpRequest2 hreq = new HttpRequest2();
		hreq.setUrl(ApiConstants.BALANCE_URL);
		hreq.setParser(new BalanceParser(1));
		hreq.setParams(params);
		hreq.setCallback(this);
		RequestExecutor excutor = new RequestExecutor(hreq);
		excutor.execute();
	}

	private View.OnClickListener rechargeGuobiListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(NewMyWalletActivity.this, RechargeGuoBiActivity.class);
			i.putExtra(ApiConstants.FROM_EXTRA, 12);
			startActivity(i);
		}
	};

	private View.OnClickListener rechargeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(NewMyWalletActivity.this, RechargeActivity.class);
			i.putExtra(ApiConstants.FROM_EXTRA, 0);
			startActivity(i);
		}
	};

	// 下拉刷新和加载更多
	private PullToRefreshBase.OnRefreshListener2<ScrollView> recordRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Both cursors at "0" makes onDataLoaded clear items before adding the returned page.
			sinceId = "0";
			maxId = "0";
			loadRecords();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			try {
				// The next page starts after the last shown record's pid. An empty list makes
				// get(-1) throw, and a last item of another type fails the cast; both fall into
				// the catch and reload from the start.
				maxId = ((GetRecordModel.Record)items.get(items.size()-1)).getPid();
				sinceId = "0";
			} catch (Exception e) {// 列表为空时重置为刷新
				sinceId = "0";
				maxId = "0";
			}
			loadRecords();
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ScrollView> balanceRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			sinceId = "0";
			maxId = "0";
			loadBalance();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			try {
				// For balance paging the last item's detailId becomes maxId and sinceId "-1" marks
				// the request as a next page, which keeps items from being cleared.
				maxId = ((CounselingBalanceModel.CounselingBalanceInfo)items.get(items.size()-1)).getDetailId();
				sinceId = "-1";
			} catch (Exception e) {// 列表为空时重置为刷新
				sinceId = "0";
				maxId = "0";
			}
			loadBalance();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_wallet;
	}

	@Override
	public void setPageType(int type) {
		pageType = type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataLoaded(Object data) {
		// A null result skips the whole block, including onRefreshComplete, so the refresh
		// indicator stays on.
		if(data!=null){
			sv.onRefreshComplete();
			switch (pageType){
				case 0:
					Map<Integer, GetRecordModel> map = (Map<Integer, GetRecordModel>) data;
					// The parser's result map is read under key 0.
					GetRecordModel model = map.get(0);
					String gb = String.valueOf(model.getBalance());
					tv_guobi.setText(gb);
					List<GetRecordModel.Record> list = model.getData();
					// An empty page with rows already shown only raises a toast and keeps items;
					// an empty first load falls through to the else branch and leaves the list
					// empty.
					if(items.size() != 0 && (list == null || list.size() == 0)) {
						ToastUtils.show(getString(R.string.not_more_data), R.drawable.error_icon);
					}else{
						if(firstLoad){
							sv.scrollTo(0, 0);
							firstLoad = false;
						}
						// Records decide replace versus append by maxId: a pull-up sets it to a
						// pid, so the page is appended, while refreshes and receivers reset it to
						// "0".
						if("0".equals(maxId)){
							items.clear();
						}
						if(list != null){
							items.addAll(list);
						}
						recordAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					Map<Integer, CounselingBalanceModel> map1 = (Map<Integer, CounselingBalanceModel>) data;
					CounselingBalanceModel model1 = map1.get(0);
					int balance = model1.getDurationBalance();
					// The balance is split into hours and minutes by dividing by 60; for example
					// 135 gives "2:15", which is shown as "2小时15分".
					String bl = balance/ 60 + ":" + balance % 60;
					String[] bls = bl.split(":");
					bl = bls[0] + "小时" + bls[1] + "分";
					tv_guobi.setText(bl);

					List<CounselingBalanceModel.CounselingBalanceInfo> balanceInfos = model1.getDatas();
					if(items.size() != 0 && (balanceInfos == null || balanceInfos.size() == 0)) {
						ToastUtils.show(getString(R.string.not_more_data), R.drawable.error_icon);
					}else{
						// Balance decides replace versus append by sinceId, since a pull-up sets
						// it to "-1" and every other reload sets it to "0".
						if("0".equals(sinceId)){
							items.clear();
						}
						if(balanceInfos != null){
							items.addAll(balanceInfos);
						}
						balanceAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}

	@Override
	public void showMessage(String msg) {
		ToastUtils.show(msg);
	}

	@Override
	protected void switchContent(boolean isShowEmpty) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The empty view is inflated once. Only the show branch attaches it to fl_content.
		if (mEmptyView == null) {
			// Inflated with no parent so the show branch can attach it to fl_content itself.
			mEmptyView = inflater.inflate(getAlternateLayoutId(), null);
		}
		if (isShowEmpty) {
			sv.setVisibility(View.GONE);
			// The parent check keeps repeated calls from adding the same view twice; once attached
			// it stays attached and only its visibility changes.
			if (mEmptyView.getParent() == null) {
				fl_content.addView(mEmptyView);
			}
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			sv.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoading() {
		LoadingDialog.show(NewMyWalletActivity.this);
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestEnd() {

	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_my_wallet;
	}

	@Override
	protected int getBackVisibility() {
		return View.VISIBLE;
	}

	@Override
	protected void initData() {
		token = PreferenceHelper.getString("token");
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_lable = (TextView) findViewById(R.id.tv_lable);
		tv_guobi = (TextView) findViewById(R.id.tv_guobi);
		lv_list = (NoScrollListView) findViewById(R.id.lv_list);
		fl_content = (FrameLayout)findViewById(R.id.fl_content);
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);

		// These broadcasts reload from the first page. They stay registered until onDestroy.
		receiver2 = new BalanceReceiver();
		IntentFilter filter2 = new IntentFilter("CounselingBalanceActivity");
		registerReceiver(receiver2, filter2);
		receiver = new RecordReceiver();
		IntentFilter filter1 = new IntentFilter("GetRecordActivity");
		registerReceiver(receiver, filter1);

		// Mode selection runs after the receivers and views are set up, since switchMode uses the
		// views and starts a load at once.
		switchMode(getIntent().getIntExtra("from", 0));
	}

	@Override
	protected int getAlternateLayoutId() {
		return R.layout.item_empty_view;
	}

	private class RecordReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting both cursors makes onDataLoaded replace the list with the fresh first
			// page.
			sinceId = "0";
			maxId = "0";
			loadRecords();
		}
	}

	private class BalanceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			sinceId = "0";
			maxId = "0";
			loadBalance();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations in initData.
		unregisterReceiver(receiver);
		unregisterReceiver(receiver2);
	}
}
