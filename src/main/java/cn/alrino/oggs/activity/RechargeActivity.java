/*
 * Loads the list of recharge options from the server and opens PayActivity for the chosen one.
 * onCreate reads the token and type, binds the adapter, then builds a PresenterOption for
 * BasePresenter. Results come back through the IBaseView callbacks. getRequestCode stores a code,
 * and bindData accepts data only when that code is 3, the same value given to
 * CounselingBalanceBusiness. A list item click and handler message 0 from the adapter both start
 * PayActivity with the model and type as extras.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.RechargeAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.business.CounselingBalanceBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值页面
 * 
 * @ClassName: RechargeActivity
 * 
 */
public class RechargeActivity extends BaseActivity implements IBaseView,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;// 头部标题
	@ViewInject(R.id.lv)
	private ListView lv;
	private RechargeAdapter adapter;
	private List<Object> data = new ArrayList<Object>();
	private String token;
	private int type;
	/**
	 * Stays 0 until getRequestCode runs, so bindData ignores any result that arrives without a
	 * stored code of 3.
	 */
	private int requestCode = 0;

	/**
	 * The adapter sends message 0 with a RechargeModel in obj; it leads to the same PayActivity
	 * launch as onItemClick.
	 */
	private Handler mHanler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RechargeModel info = (RechargeModel) msg.obj;
				startActivity(new Intent(RechargeActivity.this,
						PayActivity.class).putExtra("data", info).putExtra(
						"type", type));
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ViewUtils.inject(this);
		initActvityDate();
		initAdapterDate();

		getRefillList();

	}

	private void initActvityDate() {
		mPageName = getString(R.string.rechange);
		topcontrol.setTitleText(getString(R.string.rechange));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		// Defaults to 0 when the caller gives no type; it is passed on to PayActivity unchanged.
		type = getIntent().getIntExtra("type", 0);
	}

	private void initAdapterDate() {
		adapter = new RechargeAdapter(this, data, mHanler);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void getRefillList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);

		PresenterOption option = new PresenterOption();
		// Refill-list endpoint; the only query parameter is the stored token.
		option.setRequestUrl("http://api.example/v30/user/refillList");
		option.setBusiness(new CounselingBalanceBusiness(
				3));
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
		// mDialog belongs to BaseActivity; it is dismissed only if present and showing.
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

	@Override
	public void bindData(Object object) {
		if (object != null
				&& requestCode == 3) {
			// The result is a map whose key 0 holds the list. A missing or empty list only shows a
			// hint; otherwise each accepted result is appended to data rather than replacing it.
			Map<Integer, Object> map = (Map<Integer, Object>) object;
			List<RechargeModel> mRechargeModel = (List<RechargeModel>) map
					.get(0);
			if (mRechargeModel == null || mRechargeModel.size() == 0) {
				showHint(getString(R.string.not_nothing_data),
						R.drawable.error_icon);
			} else {
				data.addAll(mRechargeModel);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onTokenInvalidation() {
		// An expired token sends the user through BaseActivity's reLogin.
		reLogin();

	}

	@Override
	public void other(String status) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as the adapter index.
		RechargeModel info = (RechargeModel) adapter
				.getItem(position);
		startActivity(new Intent(RechargeActivity.this, PayActivity.class)
				.putExtra("data", info).putExtra("type", type));
	}

}
