/*
 * Shows the user's duration balance and currency balance, fetched with the stored token through a
 * BasePresenter and CounselingBalanceBusiness(5). It reloads whenever a broadcast with the action
 * "ReserveTutorshipActivity" or "CounselingBalanceActivity" arrives. Each action has its own
 * receiver, registered in onCreate and unregistered in onDestroy. Two buttons open the
 * balance-detail screen and the record screen.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.business.CounselingBalanceBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * @Description:我的钱包
 * @ClassName:MyWalletActivity
 */

public class MyWalletActivity extends BaseActivity implements IBaseView {

	@ViewInject(R.id.top_control)
	private TopControl topcontrol;

	@ViewInject(R.id.txt_time_balance)
	private TextView txt_time_balance;

	@ViewInject(R.id.txt_guo_currency)
	private TextView txt_guo_currency;

	private String token;
	/**
	 * Set through getRequestCode; bindData updates the views only when it equals 5, the number
	 * passed to CounselingBalanceBusiness.
	 */
	private int requestCode;

	/**
	 * Listens for the "ReserveTutorshipActivity" action.
	 */
	private RefreshUIBroadcastReceiver receiver;
	/**
	 * A second instance that listens for the "CounselingBalanceActivity" action, so each
	 * registration can be undone separately.
	 */
	private RefreshUIBroadcastReceiver receivers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		ViewUtils.inject(this);
		mPageName = getString(R.string.title_activity_my_wallet);
		topcontrol.setTitleText(getString(R.string.title_activity_my_wallet));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		registBroadcastReceiver();
		getBalance();
	}

	/**
	 * Bound to the button by xUtils during ViewUtils.inject.
	 */
	@OnClick(R.id.btn_time)
	private void timeClick(View v) {
		startActivity(new Intent(this, CounselingBalanceActivity.class));
	}

	@OnClick(R.id.btn_guo_currency)
	private void currencyClick(View v) {
		startActivity(new Intent(this, GetRecordActivity.class));
	}

	/**
	 * 请求我的钱包数据
	 */
	private void getBalance() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.service.example/v30/user/balance");
		option.setBusiness(new CounselingBalanceBusiness(5));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {
		showRequestDialog();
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
	}

	@Override
	public void getRequestCode(int code) {
		requestCode = code;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		if (object != null) {
			Map<Integer, Object> map = (Map<Integer, Object>) object;
			if (requestCode == 5) {
				// Key 0 of the result map holds the BalanceModel.
				BalanceModel mBalanceModel = (BalanceModel) map.get(0);
				int durationBalance = mBalanceModel.getDurationBalance();
				// Splits the duration balance by 60 into a whole-hour part and a remainder; for
				// example, 135 shows as "2", the hour string, then "15分".
				txt_time_balance.setText(new StringBuilder()
						.append(mBalanceModel.getDurationBalance() / 60)
						.append(getString(R.string.hour))
						.append(durationBalance % 60).append("分").toString());
				// Shows the currency balance followed by "个".
				txt_guo_currency.setText(new StringBuilder().append(
						mBalanceModel.getBalance()).append("个").toString());
			}
		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	@Override
	public void other(String status) {

	}

	private class RefreshUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getBalance();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers from registBroadcastReceiver are unregistered here.
		unregisterReceiver(receiver);
		unregisterReceiver(receivers);
	}

	private void registBroadcastReceiver() {
		receiver = new RefreshUIBroadcastReceiver();
		// Any broadcast with this action makes the receiver call getBalance again.
		IntentFilter filter = new IntentFilter("ReserveTutorshipActivity");
		registerReceiver(receiver, filter);
		
		receivers = new RefreshUIBroadcastReceiver();
		IntentFilter filters = new IntentFilter("CounselingBalanceActivity");
		registerReceiver(receivers, filters);
		
	}

}
