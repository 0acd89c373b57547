/*
 * Loads a class's homework list from a web service into a pull-to-refresh list and lets the user
 * sign individual homework items. Requests go through one shared BasePresenter configured with a
 * PresenterOption (URL, query parameters, business parser, and this view). The presenter reports
 * back through getRequestCode and then bindData, where code 1 handles list results and code 2
 * handles a sign result. Pull-down requests newer items using the adapter's min id, and pull-up
 * requests older ones using its max id. The Action field tells the adapter how to merge each new
 * page.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeWorkAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.business.HomeWorkListBusiness;
import cn.alrino.oggs.business.SignHomeWorkBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.SignHomeWorkDialog;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.DateUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 描述：作业页面
 */
public class HomeWorkActivity extends BaseActivity implements IBaseView, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.lv_homework)
	private PullToRefreshListView lv_homework;

	@ViewInject(R.id.top_control)
	private TopControl top_control;
	/**
	 * A single presenter is reused for both list and sign requests; each call replaces its option
	 * before fetching.
	 */
	private BasePresenter basePresenter = new BasePresenter();
	private HomeWorkAdapter adapter;
	/**
	 * Set from outside this class. onResume applies a pending sign mark when tmpPosid is 0 or above
	 * and signAction is true, then resets both so the mark is applied once.
	 */
	public static int tmpPosid = -1;
	public static boolean signAction = false;
	private String token;
	public View clickView;
	public int clickPos;
	/**
	 * Reset to false when a sign request starts and set to true by showFailure, so a failure
	 * blocks the row from being marked as signed.
	 */
	private boolean signStatus = false;
	private Context ct;
	private String classId;
	private List<HomeWorkModel> data;
	/**时间回调监听*/
	public interface onTimeValueListener {
		void getTime(int time);
	}
	/**签字监听*/
	public interface onHomeWorkSignClick {
		/**
		 * item中签字Button监听
		 * @param pos 行item的position
		 * @param pid 作业id
		 * @param view 点击时的对象
		 */
		void signHomeWork(int pos,long pid, View view);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initTopcontrol();
		 // The first load sends 0 for both sinceId and maxId.
		 getHomeWorkList("0", "0");
		 ct = this;
	}
	/**
	 * 获取作业列表
	 * @param maxId
	 * @param minId
	 */
	private void getHomeWorkList(String maxId, String minId) {
		UpLoadService.dynamicType = "1";
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		// The class id comes from the user's stored default class, which is read on every list
		// request.
		classId = UserSpService.getDefaultClass().getClassId();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("type", "3");
		params.addQueryStringParameter("classId", classId);
		// minId goes into sinceId and maxId into maxId, so exactly one of them is non-zero on a
		// paged refresh.
		params.addQueryStringParameter("sinceId", minId);
		params.addQueryStringParameter("maxId", maxId);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.school-app.example/v30/homework/list");
		option.setParams(params);
		// daytime is null on the first request. Afterwards it holds the last loaded item's release
		// date, set in bindData.
		option.setBusiness(new HomeWorkListBusiness(daytime));
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	
	}
	/**
	 * 签字监听
	 * @param pos
	 * @param time 签字时长
	 * @param view
	 */
	public void signClickHomeWork(int pos,String pid, String time, View view) {
		// Stores the tapped row view and position, so bindData can update that exact row when the
		// sign response comes back.
		UserSpService.init(this);
		clickView = view;
		signStatus = false;
		clickPos = pos;
		token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("duration", time);
		params.addQueryStringParameter("pid", pid);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.school-app.example/v30/homework/sign");
		option.setParams(params);
		option.setBusiness(new SignHomeWorkBusiness());
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}
	/**ListView item被点击*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(this, HomeWorkDetailActivity.class);
		// The row position is shifted down by one before indexing data, so position 1 opens the
		// first homework item.
		intent.putExtra("HomeWorkDetail", data.get(pos - 1));
		startActivity(intent);
	}
	private void initView() {
		setContentView(R.layout.activity_home_work);
		ViewUtils.inject(this);
		lv_homework.setOnItemClickListener(this);
		// Both pull directions are enabled and routed to onPullDownToRefresh and onPullUpToRefresh
		// below.
		lv_homework.setMode(PullToRefreshBase.Mode.BOTH);
		lv_homework.setOnRefreshListener(this);
	}

	private void initTopcontrol() {
		top_control.setTitleText(getString(R.string.home_work_toptitle));
		top_control.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.home_work_toptitle);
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
		lv_homework.onRefreshComplete();
		// Marks the pending sign as failed so a later code-2 bindData does not show the row as
		// signed; it also stops any running refresh.
		signStatus = true;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void other(String status) {

	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	/**
	 * Last value given to getRequestCode; bindData branches on it, with 1 meaning list data and 2
	 * meaning sign result.
	 */
	private int code;
	private String daytime;

	@Override
	public void getRequestCode(int code) {
		this.code = code;
	}

	@Override
	public void bindData(Object object) {
		// Relies on getRequestCode having been called for the same response, since only the stored
		// code decides which branch runs.
		switch (code) {
		case 1:
			// On the first list result the returned list becomes data and a new adapter wraps it.
			// Later non-empty results are merged through SetData, and empty ones are ignored.
			if (adapter == null) {
				data = (List) object;
				adapter = new HomeWorkAdapter(ct, data);
				/**init EmptyView*/
				if(data.size()==0){
					// The empty view is attached only when the very first load returns no items.
					View emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_home_work, null);
					lv_homework.setEmptyView(emptyView);
				}
				lv_homework.setAdapter(adapter);
			} else if (object != null && ((List) object).size() > 0) {
				// Action is 0 after a pull-down and -1 after a pull-up, which tells the adapter
				// how to combine the new page.
				adapter.SetData(Action, (List) object);
			}
			/** 获取当前最后一天条数据时间 */
			if (data.size() != 0) {
				// Formats the release time of the last item in data as yyyy-MM-dd and stores it in
				// daytime for the next list request's business object.
				String sendtime = DateUtil.toTime(data.get(data.size() - 1)
						.getReleaseTime(), "yyyy-MM-dd");
				daytime = sendtime;
			}
			lv_homework.onRefreshComplete();
			break;
		case 2:
			// The sign dialog is dismissed on any sign result. The row is restyled as signed, made
			// unclickable, and its model set to status 1 only if no failure arrived since the
			// request started.
			if (clickView != null) {
				SignHomeWorkDialog.getInstance().dimissDialog();
				if (!signStatus) {
					TextView tmpView = (TextView) clickView.findViewById(R.id.tv_sign);
					Drawable left = getResources().getDrawable(R.drawable.is_qianzi_icon);
					left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
					tmpView.setText("已签");
					tmpView.setTextColor(Color.parseColor("#bcbcbc"));
					tmpView.setCompoundDrawables(left, null, null, null);
					clickView.setClickable(false);
					showHint("签字成功", R.drawable.complete_icon);
					((HomeWorkModel) adapter.getItem(clickPos)).setSignStatus(1);
				}
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies the pending mark at adapter position tmpPosid and refreshes the list.
		if (tmpPosid >= 0 && signAction) {
			((HomeWorkModel) adapter.getItem(tmpPosid)).setSignStatus(1);
			adapter.notifyDataSetChanged();
			tmpPosid = -1;
			signAction = false;
		}
	}

	/**
	 * Merge mode handed to the adapter with each non-first list result: 0 for pull-down, -1 for
	 * pull-up.
	 */
	private int Action = 0;

	/**下拉刷新*/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		String minid = "0";
		try {
			// If the adapter does not exist yet, the resulting exception is caught and "0" is sent
			// instead, which matches the first load.
			minid = adapter.getMinId();
		} catch (Exception e) {

		}
		getHomeWorkList("0", minid);
		Action = 0;
	}

	/**上拉加载更多*/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Falls back to "0" the same way when the adapter cannot supply a max id.
		String maxid = "0";
		try {
			maxid = adapter.getMaxId();
		} catch (Exception e) {

		}
		getHomeWorkList(maxid, "0");
		Action = -1;
	}
}
