/*
 * Shows the top-up options fetched from the server in a grid and sends the chosen one on to
 * PayActivity. onCreate builds the view and requests the list with the stored token. onDataLoaded
 * keeps the list and, if it has entries, builds the grid with the first option already selected.
 * Each selection rebuilds a RechargeModel and refreshes the price and bonus labels. The buy click
 * forwards that model and a pay channel to PayActivity. The other callbacks drive the loading
 * view, the no-network view, error toasts or the login screen.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PayNumberAdapter;
import cn.alrino.oggs.parser.GuoBiListHandler;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.PayGuoBiModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 果币充值页面
 * 
 * 
 */
public class RechargeGuoBiActivity extends BaseActivity implements
		ResultCallback<List<PayGuoBiModel>> {

	/**
	 * Created in setupPayGrid; the item click listener also uses it to move the highlight to the
	 * tapped cell.
	 */
	private PayNumberAdapter adapter;

	@ViewInject(R.id.top_control)
	private TopControl titleBar;

	@ViewInject(R.id.gv_paynumber)
	private NoScrollGridView gvPayNumber;

	@ViewInject(R.id.tv_buy)
	private TextView tvBuy;

	@ViewInject(R.id.tv_money)
	private TextView tvMoney;

	@ViewInject(R.id.tv_preferential_price)
	private TextView tvPreferRate;

	/**
	 * Set by onDataLoaded and null before it; selectPayItem indexes into it, so a position must be
	 * inside its size.
	 */
	private List<PayGuoBiModel> models;
	/**
	 * Null until an option is selected; onBuyClick checks this to decide between a toast and
	 * opening PayActivity.
	 */
	private RechargeModel model;
	/**
	 * Starts at 12 and is overwritten from the intent extra on each buy click, with 12 again as
	 * the fallback.
	 */
	private int payChannel = 12;

	private void initView() {
		setContentView(R.layout.activity_recharge_guobi);
		// Injection must follow setContentView, because the @ViewInject fields are looked up in
		// the content view that was just set.
		ViewUtils.inject(this);
		titleBar.setTitleText(getString(R.string.pay_guobi));
		titleBar.setIvBackVisibility(View.VISIBLE);
		pageTitle = getString(R.string.pay_guobi);
	}

	/**
	 * 选择充值
	 * 
	 * @param posi
	 */
	private void selectPayItem(int posi) {
		// A new model for each selection, so no value from an earlier choice is carried over.
		model = new RechargeModel();
		model.setPid(Long.valueOf(models.get(posi).getPid()));
		model.setMoney(models.get(posi).getMoney());
		// The option's balance is stored as the model's tutorship minutes.
		model.setTutorshipMinute(models.get(posi).getBalance());
		tvMoney.setText(models.get(posi).getMoney() + "元");
		// A send value below 1 means no bonus, so only the balance is shown. For example, balance
		// 100 and send 0 gives "充值 100", while balance 100 and send 20 gives "充值 100 送 20果币", with
		// the numbers in green.
		if (models.get(posi).getSend() < 1) {
			String string = "充值 " + "<font color=\"#2cca6e\">"
					+ models.get(posi).getBalance() + "</font>";
			// Html.fromHtml turns the font tag into a coloured span.
			tvPreferRate.setText(Html.fromHtml(string));
		} else {
			String string = "充值 "
					+ "<font color=\"#2cca6e\">"
					+ models.get(posi).getBalance()
					+ "</font>"
					+ " 送 "
					+ "<font color=\"#2cca6e\">"
					+ models.get(posi).getSend()
					+ "果币</font>";
			tvPreferRate.setText(Html.fromHtml(string));
		}
	}

	@OnClick(R.id.tv_buy)
	private void onBuyClick(View v) {
		// model stays null while the list has not loaded or came back empty, because only
		// setupPayGrid makes the first selection.
		if (model == null) {
			ToastUtils.show("请选择您要充值的金额");
		} else {
			// The channel is read from the launching intent at click time and passed on unchanged.
			payChannel = getIntent().getIntExtra(ApiConstants.EXTRA_PAY_CHANNEL,
					12);
			startActivity(new Intent(RechargeGuoBiActivity.this, PayActivity.class)
					.putExtra(ApiConstants.EXTRA_DATA, model).putExtra(
							ApiConstants.EXTRA_PAY_CHANNEL, payChannel));
		}
	}

	/**
	 * GuoBiListHandler parses the response, and this activity is the callback, so results come
	 * back through onDataLoaded and the other callbacks below.
	 */
	private void requestGuoBiList() {
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.GUO_BI_LIST_URL);
		request.setParams(params);
		request.setHandler(new GuoBiListHandler());
		request.setCallback(this);
		new RequestExecutor(request).execute();
	}

	/**
	 * Precondition: models is non-empty, since selectPayItem(0) reads the first element before the
	 * adapter exists.
	 */
	private void setupPayGrid() {
		selectPayItem(0);
		adapter = new PayNumberAdapter(RechargeGuoBiActivity.this, models);
		gvPayNumber.setAdapter(adapter);
		// Highlighting position 0 matches the selectPayItem(0) call above, so the grid and the
		// labels agree from the start.
		adapter.setSelectedPosition(0);
		adapter.notifyDataSetChanged();

		gvPayNumber
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The model and labels are updated first, then the adapter is redrawn with
						// the new highlight.
						selectPayItem(position);
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		requestGuoBiList();
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onError(String error) {
		// Hides the loading view that onLoading showed, then shows the server's message.
		hideLoading();
		ToastUtils.show(error);
	}

	@Override
	public void onDataLoaded(List<PayGuoBiModel> data) {
		models = data;
		// A null or empty list leaves the grid without an adapter and model null, so a buy click
		// only shows the toast.
		if (models != null && !models.isEmpty()) {
			setupPayGrid();
		}
	}

	@Override
	public void onLoading() {
		showLoading();
	}

	@Override
	public void onWarning(String warning) {
	}

	@Override
	public void onFinish() {
		// Runs after the request ends, so the loading view is hidden on success too.
		hideLoading();
	}

	@Override
	public void onNoNetwork() {
		showNoNetwork();
	}

	@Override
	public void onSessionExpired() {
		// An expired session sends the user to the login screen.
		ActivityHelper.goToLogin(this);
	}
}
