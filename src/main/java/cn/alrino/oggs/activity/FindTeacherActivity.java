/*
 * Lists teachers from a search service, filtered by grade, subject and sort order, with
 * pull-to-refresh paging. Tapping the grade, subject or sort header opens a SortDialog dropdown
 * through fiterPop. tmpTv remembers which header is active so the dismiss listener can restore it.
 * Each option listener stores the chosen tag as its filter, points pageIndex at its own slot in
 * map (0 grade, 1 subject, 2 sort), resets that slot to page 0 and calls initDate. initDate posts
 * the filters and that slot's page, and the response replaces the list on page 0 or appends
 * otherwise.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.DataModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SubjectModel;
import cn.alrino.oggs.bean.TeacherModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.SortDialog;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindTeacherActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.txt_grade)
	private TextView txtGrade;// 年级
	@ViewInject(R.id.txt_sub)
	private TextView txtSub;// 科目
	@ViewInject(R.id.txt_sort)
	private TextView txtSort;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv_teacher)
	private PullToRefreshListView lv_teacher;
	/**
	 * Header whose dropdown is open. Each click handler sets it before fiterPop, and both fiterPop
	 * and sortDismissListener style it.
	 */
	private TextView tmpTv;
	/**
	 * The three filter values start null and are sent on every request exactly as they stand.
	 */
	private String grades;// 年级编号
	private String subject;// 学科编号
	private String orderType;// 排序方式
	/**
	 * Grade-to-subject tree read from shared preferences in onCreate. It may be null, so
	 * gradeClick and gradeOnClick both check before iterating.
	 */
	private  List<AllSubjectModel> mAllSubjectModel;
	private TeacherAdapter adapter;
	/**
	 * Not a page number: this is the key into map that selects which header's page counter the
	 * next request uses.
	 */
	private int pageIndex = 0;
	/**
	 * Entries for the subject dropdown. Until a grade is picked it holds only the placeholder
	 * added in onCreate.
	 */
	private List<DataModel> subjectData;

	/**
	 * List handed to TeacherAdapter. onSuccess mutates it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<TeacherModel> data = new ArrayList<TeacherModel>();

	private SortDialog sortWindow;
	/**
	 * Page counter per filter slot, keyed 0 to 2.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_teacher);
		ViewUtils.inject(this);
		mPageName = getString(R.string.title_activity_find_teacher);
		topcontrol.setTitleText(getString(R.string.title_activity_find_teacher));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		
		mAllSubjectModel = SubjectSpService.getAllSubjectFromSp();
		subjectData = new ArrayList<DataModel>();
		{
			DataModel model = new DataModel();
			model.setKey("");
			model.setValue("科目");
			subjectData.add(model);
		}
		adapter = new TeacherAdapter(this, data);
		lv_teacher.setAdapter(adapter);
		lv_teacher.setOnRefreshListener(this);
		// BOTH lets a pull-down reload page 0 and a pull-up request the next page.
		lv_teacher.setMode(PullToRefreshBase.Mode.BOTH);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row at position 0, so the adapter
				// index is one less than the clicked position.
				TeacherModel info = (TeacherModel) adapter.getItem(position - 1);
				startActivity(new Intent(FindTeacherActivity.this, ReserveTutorshipActivity.class).putExtra("data", info.getUserId()));
			}
		});

		// Seeding slots 0 to 2 keeps map.get(pageIndex) from returning null, which would fail when
		// unboxed to int.
		for (int i = 0; i < 3; i++) {
			map.put(i, 0);
		}
		// First load runs with all three filters still null and slot 0 at page 0.
		initDate();
	}

	@OnClick({ R.id.txt_search })
	private void searchClick(View view) {
		startActivity(new Intent(this, SearchTeacherActivity.class));
	}

	@OnClick({ R.id.txt_sort })
	private void sortClick(View view) {
		// tmpTv must be set before fiterPop, because fiterPop styles it and anchors the dropdown
		// to it.
		tmpTv = txtSort;
		List<DataModel> data = new ArrayList<DataModel>();

		{
			DataModel model = new DataModel();
			model.setKey("1");
			model.setValue("智能排序");
			data.add(model);
		}
		{
			DataModel model = new DataModel();
			model.setKey("2");
			model.setValue("按好评率");
			data.add(model);
		}
		{
			DataModel model = new DataModel();
			model.setKey("3");
			model.setValue("按答题数");
			data.add(model);
		}
		{
			DataModel model = new DataModel();
			model.setKey("4");
			model.setValue("按辅导时长");
			data.add(model);
		}
		fiterPop(data, sortOnClick);
	}

	@OnClick({ R.id.txt_grade })
	private void gradeClick(View view) {
		tmpTv = txtGrade;

		List<DataModel> data = new ArrayList<DataModel>();
		{
			DataModel model = new DataModel();
			model.setKey("");
			model.setValue("学段");
			data.add(model);
		}
		if (mAllSubjectModel != null) {
			for (int i = 0; i < mAllSubjectModel.size(); i++) {
				DataModel model = new DataModel();
				model.setKey(mAllSubjectModel.get(i).getPid());
				model.setValue(mAllSubjectModel.get(i).getGradeName());
				data.add(model);
			}
		}
		fiterPop(data, gradeOnClick);
	}

	@OnClick({ R.id.txt_sub })
	private void subClick(View view) {
		tmpTv = txtSub;
		// Reuses the subject list that the last grade choice built.
		fiterPop(subjectData, subOnClick);
	}

	private View.OnClickListener gradeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((TextView) v).setTextColor(Color.parseColor("#2AC2A1"));
			Drawable rightIcon = getResources().getDrawable(R.drawable.down_icon);
			// /这一步必须要做,否则不会显示.
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			txtGrade.setCompoundDrawables(null, null, rightIcon, null);
			txtGrade.setText(((TextView) v).getText());
			grades = ((TextView) v).getTag().toString();
			// The subject list is rebuilt for the new grade, and the subject filter is cleared
			// because the old one may not belong to it.
			subjectData = new ArrayList<DataModel>();
			{
				DataModel model = new DataModel();
				model.setKey("");
				model.setValue("科目");
				subjectData.add(model);
			}
			// Only the first grade whose pid matches is expanded. A null cache yields just the
			// placeholder.
			for (AllSubjectModel item : mAllSubjectModel == null ? new ArrayList<AllSubjectModel>() : mAllSubjectModel) {
				if (item.getPid().equals(grades)) {
					List<SubjectModel> subject = item.getSubject();
					for (SubjectModel item2 : subject) {
						DataModel model = new DataModel();
						model.setKey(item2.getSubjectCode());
						model.setValue(item2.getSubjectName());
						subjectData.add(model);
					}
					break;
				}
			}
			txtSub.setText("科目");
			subject = "";
			// Dismissing fires sortDismissListener, which returns the header to its down arrow and
			// gray text.
			sortWindow.dismiss();
			// Slot 0 is reset to page 0, so onSuccess replaces the list instead of appending.
			pageIndex = 0;
			map.put(pageIndex, 0);
			initDate();
		}
	};

	private View.OnClickListener subOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((TextView) v).setTextColor(Color.parseColor("#2AC2A1"));
			Drawable rightIcon = getResources().getDrawable(R.drawable.down_icon);
			// /这一步必须要做,否则不会显示.
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			txtSub.setCompoundDrawables(null, null, rightIcon, null);
			txtSub.setText(((TextView) v).getText());
			subject = ((TextView) v).getTag().toString();
			sortWindow.dismiss();
			// Switches to slot 1. Its counter restarts at 0 whatever page the other slots reached.
			pageIndex = 1;
			map.put(pageIndex, 0);
			initDate();
		}
	};

	private View.OnClickListener sortOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((TextView) v).setTextColor(Color.parseColor("#2AC2A1"));
			Drawable rightIcon = getResources().getDrawable(R.drawable.down_icon);
			// /这一步必须要做,否则不会显示.
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			txtSort.setCompoundDrawables(null, null, rightIcon, null);
			txtSort.setText(((TextView) v).getText());
			orderType = ((TextView) v).getTag().toString();
			sortWindow.dismiss();
			// Switches to slot 2 and restarts its counter at 0.
			pageIndex = 2;
			map.put(pageIndex, 0);
			initDate();
		}
	};

	/**
	 * Restores the down arrow and gray color on whichever header tmpTv points at when the dropdown
	 * closes.
	 */
	class sortDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			Drawable rightIcon = getResources().getDrawable(R.drawable.down_icon);
			// /这一步必须要做,否则不会显示.
			rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
			tmpTv.setCompoundDrawables(null, null, rightIcon, null);
			tmpTv.setTextColor(Color.parseColor("#818E8F"));

		}

	}

	/**
	 * Highlights the header with an up arrow and opens a new SortDialog below it. The dialog is
	 * kept in sortWindow so the option listeners can dismiss it.
	 */
	private void fiterPop(List<DataModel> data, View.OnClickListener listener) {
		tmpTv.setTextColor(Color.parseColor("#2AC2A1"));
		Drawable rightIcon = getResources().getDrawable(R.drawable.up_icon);
		// /这一步必须要做,否则不会显示.
		rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
		tmpTv.setCompoundDrawables(null, null, rightIcon, null);

		sortWindow = new SortDialog(this, listener, data);
		sortWindow.showAsDropDown(tmpTv);
		sortWindow.setOnDismissListener(new sortDismissListener());
	}

	/**
	 * Builds a request with a 10-second timeout and a 10-second cache expiry. For example, after
	 * choosing sort with map {0:2, 1:0, 2:0}, pageIndex is 2, so the request sends pageIndex "0".
	 */
	private void initDate() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils(10 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);
		params.addQueryStringParameter("orderType", orderType);
		params.addQueryStringParameter("grades", grades);
		params.addQueryStringParameter("subject", subject);
		params.addQueryStringParameter("pageIndex", "" + String.valueOf(map.get(pageIndex)));
		http.send(HttpRequest.HttpMethod.POST, "http://api.tutorapp.example/v30/tutorship/teacher/search", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The blocking dialog appears only while the list is empty, so paging and
				// refreshing keep the current rows visible.
				if (data.size() == 0) {
					showRequestDialog();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				lv_teacher.onRefreshComplete();
				ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				// Status 1 carries the teacher list, -1 triggers reLogin, and any other status
				// shows the server message.
				if (result.getStatus() == 1) {
					List<TeacherModel> mTeacherModel = JsonUtils.fromJson(result.getResult().toString(), new TypeToken<List<TeacherModel>>() {
					}.getType());
					// Page 0 means a fresh query, so the old rows go before the new ones are
					// added.
					if (map.get(pageIndex) == 0) {
						data.clear();
					}
					// An empty page steps the counter back so the next pull-up asks for the same
					// page again. For example, an empty page 3 sets the counter to 2, and the next
					// pull-up requests 3 again.
					if (mTeacherModel == null || mTeacherModel.size() == 0) {
						int index = map.get(pageIndex);
						map.put(pageIndex, index - 1);
					} else {
						if (map.get(pageIndex) == 0) {
							data.clear();
						}
					}
					if (mTeacherModel != null) {
						data.addAll(mTeacherModel);
					}
					adapter.notifyDataSetChanged();
				} else if (result.getStatus() == -1) {
					reLogin();
				} else {
					showHint(result.getMessage(), R.drawable.error_icon);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog.dismiss();
				lv_teacher.onRefreshComplete();
				showHint(getString(R.string.no_connect), R.drawable.error_icon);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull-down restarts only the current slot at page 0.
		map.put(pageIndex, 0);
		initDate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A pull-up advances only the current slot. For example, 2 becomes 3 before the request.
		int integer = map.get(pageIndex);
		map.put(pageIndex, integer + 1);
		initDate();
	}
}
