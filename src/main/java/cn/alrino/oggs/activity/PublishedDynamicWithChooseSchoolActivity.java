/*
 * Lists the schools of the user's classes in a ChooseListActivity: onCreate sets the title and
 * calls loadMyClasses, and onClasses turns the class list into school rows. Tapping a row returns
 * the chosen class model under "data" with result code 200.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.DefaultClassModel;

/**
 * 发表校内圈时选择发往的学校：我所在班级的学校，选定后以结果码200带"data"返回
 */
public class PublishedDynamicWithChooseSchoolActivity extends ChooseListActivity {
	/**
	 * Index matches row position: classes from schools A, A, B give rows [A, B] and hold the first
	 * A class and the B class.
	 */
	private List<DefaultClassModel> schools = new ArrayList<DefaultClassModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.choose_school);
		loadMyClasses();
	}

	// 同一学校的多个班级只列一次
	@Override
	protected void onClasses(List<DefaultClassModel> classes) {
		List<String> names = new ArrayList<String>();
		for (DefaultClassModel model : classes) {
			if (!names.contains(model.getSchoolName())) {
				names.add(model.getSchoolName());
				schools.add(model);
			}
		}
		showNames(names);
	}

	@Override
	protected void onRowClick(int position) {
		setResult(200, new Intent().putExtra("data", schools.get(position)));
		finish();
	}
}
