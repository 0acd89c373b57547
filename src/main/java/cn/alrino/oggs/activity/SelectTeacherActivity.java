/*
 * Fetches the user's teachers, grouped by class, and shows them as one flat list, labelling each
 * teacher with their school, grade and class. A tap either opens IargessGiftActivity for that
 * teacher, when the launching intent's "type" extra is "1", or returns the teacher's details to
 * the caller with result code 4 and finishes. The other callbacks handle the loading dialog,
 * errors, no network and an expired session.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.TeacherListAdapter;
import cn.alrino.oggs.parser.TeacherListHandler;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.SelectTeacherModel;
import cn.alrino.oggs.bean.TeacherByClassModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelectTeacherActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Held per instance. Each loadTeachers call replaces it.
	 */
	private RequestExecutor teacherRequest;

	@ViewInject(R.id.top_control)
	private TopControl titleBar;

	@ViewInject(R.id.lv_teacher)
	private ListView lv_teacher;

	private TeacherListAdapter adapter;
	private List<SelectTeacherModel> teachers;

	/**
	 * TeacherListHandler parses the response, and this activity is the callback, so data arrives
	 * in onDataLoaded.
	 */
	public void loadTeachers() {
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.TEACHER_LIST_URL);
		request.setParams(params);
		request.setHandler(new TeacherListHandler());
		request.setCallback(this);
		teacherRequest = new RequestExecutor(request);
		teacherRequest.execute();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_teacher);
		ViewUtils.inject(this);
		pageTitle = getString(R.string.title_activity_select_teacher);
		titleBar.setTitleText(getString(R.string.title_activity_select_teacher));

		// The list has to exist before loading, because onDataLoaded appends to it rather than
		// replacing it.
		teachers = new ArrayList<SelectTeacherModel>();

		lv_teacher.setOnItemClickListener(this);
		loadTeachers();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Calling equals on the literal means a missing "type" extra falls into the return-result
		// branch instead of throwing.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			Intent intent = new Intent(SelectTeacherActivity.this,
					IargessGiftActivity.class);
			// The position indexes the same list the adapter shows, so it picks the tapped row.
			intent.putExtra(ApiConstants.EXTRA_PID,
					teachers.get(position).getUserId());
			intent.putExtra("username", teachers.get(position).getUsername());
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra(ApiConstants.EXTRA_PID,
					teachers.get(position).getUserId());
			intent.putExtra("username", teachers.get(position).getUsername());
			intent.putExtra("classname", teachers.get(position).getNameCard());
			intent.putExtra("headurl", teachers.get(position).getHeadUrl());
			// Result code 4 carries the user id in EXTRA_PID plus "username", "classname" and
			// "headurl".
			setResult(4, intent);
			finish();
		}
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onError(String error) {
		showToast(error, R.drawable.error_icon);
		// The dialog is dismissed only when it exists and is showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onDataLoaded(Object data) {
		// The cast assumes the handler delivers a List of TeacherByClassModel; any other type
		// throws ClassCastException here.
		List<TeacherByClassModel> list = (List<TeacherByClassModel>) data;
		for (TeacherByClassModel teachersClassModel : list) {
			List<SelectTeacherModel> teacherModels = teachersClassModel
					.getTeacher();
			for (SelectTeacherModel teacherModel : teacherModels) {
				// For example, school "A", grade "三年级" and class "2班" give "A  三年级2班": two spaces
				// after the school and none between grade and class.
				teacherModel.setClassname(teachersClassModel.getSchoolName()
						+ "  " + teachersClassModel.getGradeName()
						+ teachersClassModel.getClassName());
				// The list is not cleared here, so each call adds to whatever is already in it.
				teachers.add(teacherModel);
			}
		}

		// A new adapter is set after every load, and it shares the teachers list with onItemClick.
		adapter = new TeacherListAdapter(SelectTeacherActivity.this, teachers);
		lv_teacher.setAdapter(adapter);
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
		// Runs when the request ends, closing the dialog that onLoading showed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onNoNetwork() {
		showNoNetwork();
	}

	@Override
	public void onSessionExpired() {
		// An expired session sends the user to the login screen.
		ActivityHelper.goToLogin(SelectTeacherActivity.this);
	}
}
