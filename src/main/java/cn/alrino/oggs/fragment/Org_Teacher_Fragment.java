/*
 * Shows a list of teachers that is handed in through setTeachers before the view is built.
 * onCreateView inflates the list, adds an empty-state header image when there are no teachers,
 * binds the adapter, and then resizes OrgActivity's shared pager to the total height of the rows.
 * Tapping a row opens VideoTeacherActivity with that teacher's pid as "masterId". The fragment is
 * also the ResultCallback for a paged teacher request: a load start shows a dialog, errors show a
 * toast and close it, and an expired token clears stored preferences and offers a way back to
 * login.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.activity.OrgActivity;
import cn.alrino.oggs.activity.VideoTeacherActivity;
import cn.alrino.oggs.adapter.FamousTeacherAdapter;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.TeacherListParser;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class Org_Teacher_Fragment extends BaseFragment implements
		ResultCallback {
	private ListView listView;
	private FamousTeacherAdapter adapter;
	/**
	 * Page index sent as the "page" query parameter; it starts at 0, and nothing here changes it.
	 */
	private int page = 0;
	private Context context;
	private RequestExecutor loader;
	private OrgActivity activity;
	private List<FamousTeacherModel> teachers;

	// 接收上级传递下来的明星教师数据
	public void setTeachers(List<FamousTeacherModel> teachers) {
		// Must be called before onCreateView, which reads this list both to decide on the empty
		// header and to fill the adapter.
		this.teachers = teachers;
	}

	private void setupList(LayoutInflater inflater) {
		adapter = new FamousTeacherAdapter(context);
		listView.setAdapter(adapter);
		adapter.setData(teachers);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When there are no teachers, only the empty header is showing, so clicks are
				// ignored. With teachers present, no header was added, so position maps straight
				// to the adapter index.
				if(adapter.getCount()>0){
				Intent intent = new Intent(context, VideoTeacherActivity.class);
				intent.putExtra("masterId", ((FamousTeacherModel) adapter
						.getItem(position)).getPid());
				startActivity(intent);
				}
			}
		});
	}

	public void onRetry() {
	}

	/**
	 * Sends the stored token, the current page and the given type as query parameters to
	 * ORG_TEACHER_URL. The result is parsed by TeacherListParser and reported back through this
	 * fragment's ResultCallback methods.
	 */
	private void loadTeachers(int type) {
		String token = PreferenceHelper.get("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("type", String.valueOf(type));
		HttpRequest2 httpRequest2 = new HttpRequest2();
		httpRequest2.setUrl(ApiConstants.ORG_TEACHER_URL);
		httpRequest2.setParams(params);
		httpRequest2.setParser(new TeacherListParser());
		httpRequest2.setCallback(this);
		// Each call builds a new executor and keeps it in loader.
		loader = new RequestExecutor(httpRequest2);
		loader.execute();
	}

	public void startLoading() {
	}

	@Override
	public void onPageChanged(int page) {
	}

	@Override
	public void onNetworkError() {
		ActivityHelper.showNetworkError(context);

	}

	// 以列表头的形式显示空数据提示图
	public void showEmptyView(ListView view, int resourceId) {
		View emptyView = LayoutInflater.from(context).inflate(
				R.layout.no_record_view, null);
		ImageView imgView = (ImageView) emptyView
				.findViewById(R.id.iv_record_icon);
		imgView.setImageResource(resourceId);
		// The header is added before setupList sets the adapter, which is the order that older
		// ListView versions require for addHeaderView.
		view.addHeaderView(emptyView);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// Throws ClassCastException if the host is not an OrgActivity; the cast activity is used
		// later for the login redirect.
		this.activity = (OrgActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.org_listview, null);
		listView = (ListView) view.findViewById(R.id.lv_list);
		if (teachers == null || teachers.size() == 0) {
			showEmptyView(listView, R.drawable.no_teacher);
		}
		setupList(inflater);
		// Must run after setupList, because it measures rows taken from the adapter set there.
		fitListHeight();
		return view;
	}

	@Override
	public void onDataLoaded(Object object) {
	}

	@Override
	public void onLoadError(String errorMessage) {
		showToast(errorMessage, R.drawable.error_icon);
		// The dialog may never have been shown, so it is checked before being dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLoadStart() {
		showLoadingDialog();
	}

	@Override
	public void onWarning(String warningMessage) {
	}

	@Override
	public void onTokenExpired() {
		// Clears every stored preference, the token included, before sending the user back to
		// login.
		PreferenceHelper.clear();
		showAlertDialog(getString(R.string.token_info__message),
				activity.getString(R.string.OK));
		DialogViews.confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, GGSLoginActivity.class));
				// Finishing the host removes OrgActivity from the back stack, so Back from login
				// does not return to it.
				activity.finish();
				dialog.dismiss();
			}
		});
		loadingDialog.dismiss();
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// 按列表项的总高度设置 OrgActivity 中 pager 的高度
	public void fitListHeight() {
		// When the empty header was added, getAdapter returns the header-wrapping adapter, so the
		// header's height is counted as well.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// An UNSPECIFIED spec lets each row take its natural height. For example, three
				// rows of 120 px give a totalHeight of 360.
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}

			// pager is a static field of OrgActivity; its height is replaced so that the pager
			// shows the whole list at once.
			ViewGroup.LayoutParams params = OrgActivity.pager.getLayoutParams();
			params.height = totalHeight;
			OrgActivity.pager.setLayoutParams(params);
			OrgActivity.pager.requestLayout();
		}
	}
}
