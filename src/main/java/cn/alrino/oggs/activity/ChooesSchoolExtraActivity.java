/*
 * Fetches schools for the regionId extra through AllSchoolBusiness and shows their names. data
 * keeps the parsed SchoolModel objects, so a tapped row position maps back to its school.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.SchoolModel;
import cn.alrino.oggs.business.AllSchoolBusiness;
import cn.alrino.oggs.constant.Config;

/**
 * 选择学校：地区(regionId)内的学校。选定的学校存为MainApplication的selectedClass；
 * 被startActivityForResult打开时返回，否则接着选年级(ChooseGradeActivity)。没有的学校可以申请添加。
 */
public class ChooesSchoolExtraActivity extends ChooseListActivity {
	/**
	 * Holds SchoolModel objects typed as Object; rows are cast back when read.
	 */
	private List<Object> data = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.choose_school);
		View addSchool = findViewById(R.id.tv_add_school);
		addSchool.setVisibility(View.VISIBLE);
		addSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChooesSchoolExtraActivity.this, AddNewSchoolActivity.class);
				// The same regionId is passed on so a new school request is tied to this region.
				intent.putExtra("regionId", getIntent().getStringExtra("regionId"));
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		// request adds the token before sending.
		params.addQueryStringParameter("regionId", getIntent().getStringExtra("regionId"));
		request(Config.GetAllSchool, params, new AllSchoolBusiness());
	}

	@Override
	protected void onRowClick(int position) {
		SchoolModel school = (SchoolModel) data.get(position);
		// A fresh selection object replaces the earlier one, so any grade or class picked before
		// is dropped.
		DefaultClassModel selected = new DefaultClassModel();
		selected.setSchoolId(school.getCode());
		selected.setSchoolName(school.getName());
		MainApplication.getInstance().setSelectedClass(selected);
		// getCallingActivity is non-null only when this screen was opened with
		// startActivityForResult.
		if (getCallingActivity() != null) {
			setResult(RESULT_OK);
			finish();
		} else {
			startActivity(new Intent(this, ChooseGradeActivity.class));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object value) {
		// A null value keeps the current list and still redraws it.
		if (value != null) {
			data = (List<Object>) value;
		}
		List<String> names = new ArrayList<String>();
		for (Object school : data) {
			names.add(((SchoolModel) school).getName());
		}
		showNames(names);
	}
}
