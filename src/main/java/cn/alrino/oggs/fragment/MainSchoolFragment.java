/*
 * Shows the current class's posts in a pull-to-refresh list backed by ClassDynamicAdapter. Pulling
 * down or up sets refresh and calls load, which sends one request to CLASS_DYNAMIC_URL with this
 * fragment as the callback. onDataLoaded then replaces or extends the list, and onFinish ends the
 * pull animation. The refresh flag is the only state shared between a request and its answer, so
 * it must keep its value until the callback arrives.
 */
package cn.alrino.oggs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ClassDynamicAdapter;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.DynamicModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.DynamicListParser;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.ui.EmptyStateView;

/**
 * 主页的班级圈：当前班级的动态，下拉刷新、上拉加载更多；未登录时显示去登录
 */
public class MainSchoolFragment extends BaseFragment implements IAttentionClickListener,
		ResultCallback<List<DynamicModel>>, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private ClassDynamicAdapter adapter;
	private boolean refresh = true;// true：取新数据替换列表，false：加载更多

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_school_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		view.findViewById(R.id.top_control).setVisibility(View.GONE);
		view.findViewById(R.id.post_type_img).setVisibility(View.GONE);
		adapter = new ClassDynamicAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh respectively.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// Logged-out users trigger no request at all; the list stays hidden and only the
		// empty-state view is shown.
		if (UserSpService.isLogin()) {
			load();
		} else {
			listView.setVisibility(View.GONE);
			LinearLayout other = (LinearLayout) view.findViewById(R.id.show_other_view);
			other.addView(new EmptyStateView(getActivity()).getView());
			other.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void load() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		// A refresh sends an empty sinceId, while paging sends the adapter's maxId instead.
		// refresh starts true, so the first load from onCreateView is a replacing one.
		if (refresh) {
			params.addQueryStringParameter("sinceId", "");
		} else {
			params.addQueryStringParameter("maxId", adapter.getMaxId());
		}
		params.addQueryStringParameter("classId", adapter.getClassId());
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.CLASS_DYNAMIC_URL);
		request.setParams(params);
		request.setParser(new DynamicListParser());
		request.setCallback(this);
		new RequestExecutor(request).execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		load();
	}

	@Override
	public void onDataLoaded(List<DynamicModel> data) {
		if (refresh) {
			adapter.clearItems();
		}
		// With refresh true the adapter is cleared before the new page goes in at its tail. With
		// refresh false the page is added after what is already shown.
		adapter.addItems(adapter.getTailIndex(), data);
	}

	@Override
	public void onError(String message) {
		showMessage(message, R.drawable.error_icon);
	}

	@Override
	public void onFinish() {
		listView.onRefreshComplete();
	}

	@Override
	public void OnAttentionClick(int position) {
	}
}
