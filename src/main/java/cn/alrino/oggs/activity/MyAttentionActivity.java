/*
 * Shows the accounts the user follows in a pull-to-refresh list, with a button on each row to
 * unfollow or follow again. Cached entries are shown first, and then a request goes through
 * BasePresenter, set up by a PresenterOption with the URL, the token, an AttentionBusiness tag and
 * this view. The presenter reports back through the IBaseView methods: loading, failure, token
 * expiry, and getRequestCode followed by bindData. bindData branches on the stored code: 1 fills
 * the list and refreshes the cache, 2 marks an unfollow and 3 marks a follow again. The data list
 * backs the adapter, so it is cleared and refilled in place.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.MyAttentionAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AttentionModel;
import cn.alrino.oggs.business.AttentionBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.CacheUtil;
import cn.alrino.oggs.util.NetworkUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity implements
		IAttentionClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IBaseView {
	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.lv_fans)
	private PullToRefreshListView lv_fans;
	@ViewInject(R.id.ll_null)
	private LinearLayout ll_null;//空的布局
	
	private MyAttentionAdapter myAttentionAdapter;
	/**
	 * serverData keeps the latest list response. data is the list the adapter shows, and it also
	 * holds entries loaded from the cache.
	 */
	private List<Object> serverData;
	private List<Object> data;

	private int Status;
	/** 用户token */
	private String token;
	/** 基础业务处理 */
	private BasePresenter basePresenter = new BasePresenter();
	/**
	 * Written by getRequestCode and read by bindData, so the presenter must report the code before
	 * it binds the data. Its values 1, 2 and 3 match the AttentionBusiness tags used for list,
	 * remove and add.
	 */
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come before initView, because the adapter is built on the data list that
		// initData creates.
		initData();
		initView();
		initTopcontrol();

		// 缓存数据
		if (CacheUtil.hasCache("attentionData")) {
			// 取出该界面所有数据，加载。
			List<Object> lists = (List<Object>) CacheUtil
					.readCache("attentionData");
			// Cached entries are shown straight away. When the network is available they are
			// cleared before the fetch, because bindData appends to data; otherwise the server
			// list would be added after the cached copy. Offline, the cached entries stay on
			// screen.
			for (Object object : lists) {
				data.add(object);
			}
			myAttentionAdapter.notifyDataSetChanged();
			// 刷新数据,做联网刷新
			if (NetworkUtil.isNetworkAvailable(this)) {
				data.clear();
				getAttentionList();
			}
		} else {
			getAttentionList();
		}
	}

	/**
	 * 初始化业务数据
	 */
	private void initData() {
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		data = new ArrayList<>();
	}

	/**
	 * 获取关注列表
	 */
	private void getAttentionList() {
		// Asks for the followed list with the stored token. Tag 1 sends the response into the list
		// branch of bindData.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api-server.example/v30/following/list");
		option.setParams(params);
		option.setBusiness(new AttentionBusiness(1));
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}

	/**
	 * 取消关注
	 */
	private void cancelAttention(String name) {
		// The username identifies the account to unfollow. Tag 2 makes bindData show the cancel
		// hint.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("username", name);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api-server.example/v30/following/remove");
		option.setParams(params);
		option.setBusiness(new AttentionBusiness(2));
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}

	private void addAttention(String name) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("username", name);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api-server.example/v30/following/add");
		option.setParams(params);
		option.setBusiness(new AttentionBusiness(3));
		option.setView(this);
		// Unlike the other two requests, this one builds a new presenter from the option and
		// replaces the field with it, so later requests use this new instance.
		basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	private void initView() {
		setContentView(R.layout.activity_attention);
		ViewUtils.inject(this);
		myAttentionAdapter = new MyAttentionAdapter(this, data);
		lv_fans.setAdapter(myAttentionAdapter);
		lv_fans.setOnRefreshListener(this);
		myAttentionAdapter.setmClickListener(this);
		lv_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts 1 from the position because the pull-to-refresh list counts its header
				// row as position 0. A type of 2 opens the teacher home, and any other type opens
				// the student home. Either way the user id is passed as the "data" extra.
				AttentionModel m=(AttentionModel) data.get(position-1);
				Intent intent=null;
				if(m.getType()==2){//老师
					intent=new Intent(MyAttentionActivity.this, TeacherHomeActivity.class);
				}else{//1父母或学生
					intent=new Intent(MyAttentionActivity.this, StudentHomeActivity.class);
				}
				intent.putExtra("data", m.getUserId());
				startActivity(intent);
			}
		});
	}

	private void initTopcontrol() {
		topControl.setTitleText(getString(R.string.attention_toptitle));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName=getString(R.string.attention_toptitle);
	}

	@Override
	public void OnAttentionClick(int pos) {
		// When offline, the row tap only shows the no-connection hint and closes any open dialog.
		// No request is sent.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showHint(getResources().getString(R.string.no_connect),
					R.drawable.error_icon);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

		} else {

			AttentionModel am = (AttentionModel) data.get(pos);
			// The adapter's removed flag decides the direction of the toggle. An entry not yet
			// removed is unfollowed, and one already removed is followed again.
			if (!myAttentionAdapter.isRemoved(am)) {

				cancelAttention(am.getUsername());

			} else {

				addAttention(am.getUsername());
			}

			lv_fans.onRefreshComplete();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the list before fetching, so it stays empty until the response arrives and is not
		// appended to the old entries.
		data.clear();
		getAttentionList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void showLoading() {
		showRequestDialog();
	}

	/**
	 * hideLoading and showFailure both end the refresh animation and close the request dialog, so
	 * neither a success nor a failure leaves a spinner on screen.
	 */
	@Override
	public void hideLoading() {
		lv_fans.onRefreshComplete();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void showFailure(String msg) {
		lv_fans.onRefreshComplete();
		showHint(msg, R.drawable.error_icon);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void getRequestCode(int code) {
		this.code = code;

	}

	@Override
	public void bindData(Object object) {
		// In case 1 the old cache is removed, the response is appended to data and the whole list
		// is written back under the same key. An empty result hides the list and shows the empty
		// layout instead. In cases 2 and 3 the adapter's clicked flag is set to true or false so
		// the row button reflects the new state.
		switch (code) {
		case 1:
			// 获取列表
			// 添加之前要移除原来的缓存
			CacheUtil.removeCache("attentionData");
			serverData = (List) object;
			for (Object model : serverData) {
				data.add(model);
			}
			// 缓存新获取数据
			CacheUtil.writeCache("attentionData", data);
			// 判断数据集合是否为空，为空时显示空布局
			if (data.size() == 0) {
				ll_null.setVisibility(View.VISIBLE);
				lv_fans.setVisibility(View.GONE);
			}else{
				ll_null.setVisibility(View.GONE);
				lv_fans.setVisibility(View.VISIBLE);
			}
			myAttentionAdapter.notifyDataSetChanged();
			break;
		case 2:
			// 取消关注，给出提示语，改变按钮状态
			showHint(getResources().getString(R.string.attention_cancel),
					R.drawable.smile_white_icon);
			myAttentionAdapter.setClicked(true);
			break;
		case 3:
			// 添加关注，给出提示语，改变按钮状态
			showHint(getResources().getString(R.string.attention_str),
					R.drawable.smile_white_icon);
			myAttentionAdapter.setClicked(false);
			break;

		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	@Override
	public void other(String status) {

	}

}
