/*
 * Lets the user pay for the tutoring item passed in the intent as a RechargeModel, through one of
 * two payment apps. Two checkboxes act as a mutually exclusive choice, and pay first checks that
 * the matching app is installed. It then posts a refill request through BasePresenter, which
 * answers through the IBaseView callbacks. bindData passes the returned PayModel to PayUtil, and
 * the SDK result comes back through mHandler, or as a broadcast with action "PayActivity" caught
 * by RefreshUIBroadcastReceiver. On success both paths close RechargeActivity, broadcast a refresh
 * action chosen by type, and finish this screen.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.PayModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.business.CounselingBalanceBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.PayResult;
import cn.alrino.oggs.util.PayUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements IBaseView {

	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.tv_purchase_of_goods)
	private TextView tv_purchase_of_goods;
	@ViewInject(R.id.tv_amounts_payable)
	private TextView tv_amounts_payable;
	@ViewInject(R.id.cb_zhi_fu_bao)
	private CheckBox cb_zhi_fu_bao;
	@ViewInject(R.id.cb_wechat)
	private CheckBox cb_wechat;
	/**
	 * Taken from info.getPid() during setup and sent as the projectId query parameter of the
	 * refill request.
	 */
	private long projectId;
	private String token;
	private PayUtil payUtil;
	/**
	 * Set by the two selection handlers; pay reads it only when a box is checked, and bindData
	 * reads it again when the server answers.
	 */
	private boolean isPayByWeChat = false;
	private RechargeModel info;
	// 付款、辅导预定入口，0:付款，1：辅导预定
	private int type;
	/**
	 * Stored by getRequestCode; bindData acts only when it equals 4, the value given to
	 * CounselingBalanceBusiness in submitRefill.
	 */
	private int requestCode;
	/**
	 * Cleared once a refill request is sent, and set again on failure, on token invalidation and
	 * after any handler message.
	 */
	private boolean isItemCanClick = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private RefreshUIBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);
		// Runs before the receiver is registered, so type and info are already set when a
		// broadcast can arrive.
		initActvityDate();
		registBroadcastReceiver();
	}

	/**
	 * 注册广播监听
	 */
	private void registBroadcastReceiver() {
		receiver = new RefreshUIBroadcastReceiver();
		// A sender must use this exact action string for its result to reach this screen.
		IntentFilter filter = new IntentFilter("PayActivity");
		registerReceiver(receiver, filter);
	}

	private void initActvityDate() {
		mPageName = getString(R.string.pay);
		topcontrol.setTitleText(getString(R.string.pay));
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		// Defaults to 0 (payment) when the extra is missing; it later picks which screen is told
		// to refresh.
		type = getIntent().getIntExtra("type", 0);
		info = (RechargeModel) getIntent().getSerializableExtra("data");
		String tutorshipMinute = info.getTutorshipMinute();
		// Splitting on spaces and joining the pieces drops every space, e.g. "60 min" is shown as
		// "60min".
		if (tutorshipMinute.contains(" ")) {
			String[] split = tutorshipMinute.split(" ");
			String tutorshipMinutes = "";
			for (int i = 0; i < split.length; i++) {
				tutorshipMinutes += split[i];
			}
			tv_purchase_of_goods.setText(getString(R.string.purchase_of_goods)
					+ " " + tutorshipMinutes);
		} else {
			tv_purchase_of_goods.setText(getString(R.string.purchase_of_goods)
					+ " " + tutorshipMinute);
		}
		// Builds the payable label, then " ￥", then the amount from the model.
		String money = getString(R.string.amounts_payable) + " ￥"
				+ info.getMoney();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				money);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.parseColor("#3D3C3A"));
		// Colours only characters 0 to 4 of the text, so the text must be at least five characters
		// long for setSpan to accept the range.
		spannableStringBuilder.setSpan(foregroundColorSpan, 0, 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_amounts_payable.setText(spannableStringBuilder);
		projectId = info.getPid();
	}

	// 提交支付
	@OnClick(R.id.ll_submit_refulling)
	private void pay(View v) {

		// With neither box checked, no request is sent and a hint asks the user to choose.
		if (cb_wechat.isChecked() || cb_zhi_fu_bao.isChecked()) {
			if (isPayByWeChat) {
				boolean isInstallWXchat = isInstallAvilible(
						getApplicationContext(), "com.tencent.mm");
				if (!isInstallWXchat) {
					showHint("请先安装微信，才能进行支付", R.drawable.error_icon);
					return;
				}
				// The channel code travels as the irrigationDitch parameter: 2 for this branch, 1
				// for the other.
				submitRefill(2);
			} else {
				boolean isInstallZhiFuBao = isInstallAvilible(
						getApplicationContext(), "com.eg.android.AlipayGphone");
				if (!isInstallZhiFuBao) {
					showHint("请先安装支付宝，才能进行支付", R.drawable.error_icon);
					return;
				}
				submitRefill(1);
			}
			// Reached only after a request was sent; the install-check branches return early and
			// leave the flag as it was.
			isItemCanClick = false;
		} else {
			showHint(getString(R.string.please_choose_pay), R.drawable.error_icon);
		}
	}

	@OnClick(R.id.ll_select_alipay)
	private void payByzhiFuBao(View v) {
		// Tapping a checked box unchecks it; checking it first clears the other box, so at most
		// one box is ever checked.
		if (cb_zhi_fu_bao.isChecked()) {
			cb_zhi_fu_bao.setChecked(false);
			isPayByWeChat = true;
		} else {
			if (cb_wechat.isChecked()) {
				cb_wechat.setChecked(false);
			}
			cb_zhi_fu_bao.setChecked(true);
			// 选中支付宝支付
			isPayByWeChat = false;
		}

	}

	@OnClick(R.id.ll_select_wechat)
	private void payByWechat(View v) {
		if (cb_wechat.isChecked()) {
			cb_wechat.setChecked(false);
			isPayByWeChat = false;
		} else {
			if (cb_zhi_fu_bao.isChecked()) {
				cb_zhi_fu_bao.setChecked(false);
			}
			cb_wechat.setChecked(true);
			// 设置成微信支付
			isPayByWeChat = true;
		}
	}

	/**
	 * 检测对应的app是否安装
	 * 
	 * @param context
	 * @param packageName
	 *            要检测的包名
	 * @return true:安装，反之
	 */
	private boolean isInstallAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for basic package info only; the loop compares each installed package name
		// with the target, ignoring case.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	private void submitRefill(int irrigationDitch) {
		// The request carries three query parameters: token, projectId and the channel code.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("projectId", projectId + "");
		params.addQueryStringParameter("irrigationDitch", irrigationDitch + "");
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.app.example/v30/user/submitrefill");
		option.setBusiness(new CounselingBalanceBusiness(4));
		option.setParams(params);
		option.setView(this);
		// The presenter reports back through this activity's showLoading, hideLoading,
		// showFailure, getRequestCode and bindData.
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}


	@Override
	public void other(String parmars) {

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
	public void showFailure(String str) {
		showHint(str, R.drawable.error_icon);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Re-enabled after a failed request so the user can try again.
		isItemCanClick = true;
	}

	@Override
	public void getRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	@Override
	public void bindData(Object object) {
		if (object != null) {
			if (requestCode == 4) {// 充值
				@SuppressWarnings("unchecked")
				Map<Integer, Object> map = (Map<Integer, Object>) object;
				// The payment order is read from key 0 of the returned map.
				PayModel mPayModel = (PayModel) map.get(0);
				// The channel is read when the response arrives, so changing the selection while
				// the request is in flight changes which PayUtil method runs.
				if(isPayByWeChat){
					//微信支付
					PayUtil payUtil=new PayUtil(this, mHandler, mPayModel, info);
					payUtil.payByWechat();
				}else{
					PayUtil payUtil=new PayUtil(this, mHandler, mPayModel, info);
					payUtil.payByZhifubao();
				}
			}
		}
	}

	/**
	 * 处理SDK支付结果
	 */

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Messages with this code only show the check-result text with msg.obj appended.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Passed to PayUtil; a SDK_PAY_FLAG message carries the raw result string that PayResult
	 * parses.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showHint(getString(R.string.successful_payment),
							R.drawable.complete_icon);
					// Closes the recharge screen kept by the app manager before notifying the
					// screen that opened the purchase.
					AppManager.getAppManager().finishActivity(
							RechargeActivity.class);
					Intent intents = new Intent();
					// Type 0 refreshes the balance screen; any other value refreshes the
					// reservation screen.
					if (type == 0) {
						// 刷新课时余额界面
						intents.setAction("CounselingBalanceActivity");
					} else {
						// 刷新课时预定界面
						intents.setAction("ReserveTutorshipActivity");
					}
					sendBroadcast(intents);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showHint(
								getString(R.string.payment_was_confirmed_in),
								R.drawable.error_icon);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showHint(
								getString(R.string.failure_to_pay),
								R.drawable.error_icon);

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showHint(getString(R.string.check_results) + msg.obj,
						R.drawable.error_icon);
				break;
			}
			default:
				break;
			}
			// Runs after every message, including ones with an unknown code.
			isItemCanClick = true;
		};
	};

	@Override
	public void onTokenInvalidation() {
		reLogin();
		isItemCanClick = true;
	}

	/**
	 * 广播接收者
	 */
	private class RefreshUIBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing "data" extra defaults to 0, so such an intent is handled as a
				// successful payment.
				int code = intent.getIntExtra("data", 0);
				if (code == 0) {
					showHint(getString(R.string.successful_payment),R.drawable.complete_icon);
					AppManager.getAppManager().finishActivity(RechargeActivity.class);
					Intent intents = new Intent();
					if (type == 0) {
						// 刷新课时余额界面
						intents.setAction("CounselingBalanceActivity");
					} else {
						// 刷新课时预定界面
						intents.setAction("ReserveTutorshipActivity");
					}
					sendBroadcast(intents);
					finish();
				} else {
					showHint(getString(R.string.failure_to_pay),R.drawable.error_icon);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

}
