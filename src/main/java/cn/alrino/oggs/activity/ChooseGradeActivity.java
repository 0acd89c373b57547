/*
 * Works as a two-stage list. While grade is null the rows are grades from GETGRADE_GRADELIST.
 * After a grade tap in result mode, the class list for that grade from GETCLASS_LIST replaces them
 * in the same list. Choices are written into the selectedClass object taken from MainApplication.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ChooseClassAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ChooseClassModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.UserChooseAboutInfo;
import cn.alrino.oggs.business.ClassBusiness;
import cn.alrino.oggs.constant.Config;

/**
 * 选择年级：MainApplication中选定学校的年级。被startActivityForResult打开时接着在本页选班级，
 * 选定的班级写回selectedClass后返回；否则打开SchoolAddGradeActivity选班级。
 */
public class ChooseGradeActivity extends ChooseListActivity {
	private ChooseClassAdapter adapter;
	private List<ChooseClassModel> data = new ArrayList<ChooseClassModel>();
	private DefaultClassModel selected;
	private ChooseClassModel grade;// 已选年级，为null时列表是年级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.choose_grade);
		adapter = new ChooseClassAdapter(this);
		selected = MainApplication.getInstance().getSelectedClass();
		// Without a school there is no schoolId to query, so the screen shows a hint and closes at
		// once.
		if (selected == null) {
			showHint("请先选择学校", R.drawable.error_icon);
			finish();
			return;
		}
		load(Config.GETGRADE_GRADELIST, null);
	}

	private void load(String url, String gradeCode) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("schoolId", selected.getSchoolId());
		// Grades are listed by school alone; the class list also sends the grade code.
		if (gradeCode != null) {
			params.addQueryStringParameter("grade", gradeCode);
		}
		request(url, params, new ClassBusiness());
	}

	@Override
	protected void onRowClick(int position) {
		ChooseClassModel item = data.get(position);
		// Outside result mode the school and grade go to SchoolAddGradeActivity instead of a class
		// being picked here.
		if (grade == null && getCallingActivity() == null) {
			UserChooseAboutInfo info = new UserChooseAboutInfo();
			info.setSchoolId(selected.getSchoolId());
			info.setSchoolName(selected.getSchoolName());
			info.setGradeCode(item.getCode());
			info.setGradeName(item.getGradename());
			startActivity(new Intent(this, SchoolAddGradeActivity.class).putExtra("chooseinfo", info));
		} else if (grade == null) {
			grade = item;
			topcontrol.setTitleText(getString(R.string.select_class));
			// The same ClassBusiness parses the class list, so its rows are also ChooseClassModel.
			load(Config.GETCLASS_LIST, item.getCode());
		} else {
			// Here the row is a class, so its gradename and gradeid fields carry the class name
			// and id, while the grade comes from the stored grade.
			selected.setGradeCode(grade.getCode());
			selected.setGradeName(grade.getGradename());
			selected.setClassId(item.getGradeid());
			selected.setClassName(item.getGradename());
			selected.setClassCode(item.getCode());
			// No data goes in the result intent; the chosen values are set on selected.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object value) {
		// A null value keeps the previous list.
		if (value != null) {
			data = (List<ChooseClassModel>) value;
		}
		adapter.setData(data);
		lv_choose.setAdapter(adapter);
	}
}
