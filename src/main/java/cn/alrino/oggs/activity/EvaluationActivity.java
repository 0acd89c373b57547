/*
 * Loads the teaching evaluations for one teacher and lists them, with an empty-state view when
 * none come back. onCreate builds a request holding the token and the teacher id, registers this
 * activity as its callback, shows the request dialog and runs it. The outcome arrives in one of
 * the three callback methods below.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.EvaluationAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.EvaluationModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的教学评价列表：老师ID 在 "data"
 */
public class EvaluationActivity extends BaseActivity implements ResultCallback<List<EvaluationModel>> {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.rl_null)
	private RelativeLayout rl_null;// 无评价

	/**
	 * The element type is Object to match what EvaluationAdapter is given; only onSuccess fills
	 * it.
	 */
	private List<Object> data = new ArrayList<Object>();
	private EvaluationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		ViewUtils.inject(this);
		mPageName = getString(R.string.teaching_evaluation);
		topcontrol.setTitleText(getString(R.string.teaching_evaluation));
		adapter = new EvaluationAdapter(this, data);
		lv.setAdapter(adapter);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		// The teacher id is sent under the "pid" query name.
		params.addQueryStringParameter("pid", getIntent().getStringExtra(ApiConstants.EXTRA_DATA));
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(Config.GET_ASSESSLIST);
		request.setParams(params);
		request.setCallback(this);
		showRequestDialog();
		new RequestExecutor(request).execute();
	}

	@Override
	public void onSuccess(List<EvaluationModel> list) {
		// The list is cleared and refilled in place, not reassigned, so the reference given to the
		// adapter stays the same. A null list leaves the page empty with rl_null visible.
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		rl_null.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String message) {
		showHint(message, R.drawable.error_icon);
	}

	@Override
	public void onTokenInvalid() {
		// A rejected token leads to the login flow instead of a hint.
		reLogin();
	}
}
