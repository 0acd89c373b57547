/*
 * Fills a teacher profile screen from the NewTeacherHomeModel that the host NewTeacherHomeActivity
 * returns from getModel at attach time. onCreateView inflates the layout, lets ViewUtils.inject
 * fill the @ViewInject fields, and then binds the model's values to them. The model therefore has
 * to be available when onAttach runs.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.NewTeacherHomeActivity;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.NewTeacherHomeModel;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TeacherInfoFragment extends BaseFragment {
	private View rootView;
	@ViewInject(R.id.tv_ggs_number)
	private TextView ggsNumberText;
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.tv_sex)
	private TextView sexText;
	@ViewInject(R.id.tv_grade)
	private TextView gradeText;
	@ViewInject(R.id.tv_subject)
	private TextView subjectText;
	@ViewInject(R.id.tv_teachYear)
	private TextView teachYearText;
	@ViewInject(R.id.tv_city)
	private TextView cityText;
	private NewTeacherHomeModel teacher;
	private NewTeacherHomeActivity activity;

	/**
	 * Does nothing when teacher is null, leaving the layout's default texts in place.
	 */
	public void bindTeacherInfo() {
		if (teacher != null) {
			ggsNumberText.setText(teacher.getGgsNumber() + "");
			nameText.setText(teacher.getName());
			// Gender values other than 1 and 2 leave the sex field untouched.
			switch (teacher.getGender()) {
			case 1:
				sexText.setText("男");
				break;
			case 2:
				sexText.setText("女");
				break;
			default:
				break;
			}
			gradeText.setText(teacher.getTags());
			subjectText.setText(teacher.getSubjects());

			// The raw text set just above is replaced here. A comma list becomes space-separated,
			// for example "a,b" becomes "a b " with a trailing space.
			String subject = teacher.getSubjects();
			if (subject != null) {
				if (subject.contains(",")) {
					String[] subjectArray = subject.split(",");
					String subjects = "";
					for (int i = 0; i < subjectArray.length; i++) {
						subjects += subjectArray[i] + " ";
					}
					subjectText.setText(subjects);
				} else {
					subjectText.setText(subject);
				}

				// Seniority and city are only filled inside the non-null subjects branch.
				// Seniority is shown followed by the years suffix "年".
				teachYearText.setText(teacher.getSeniority() + "年");
				// A null or empty address shows a "no information" placeholder.
				if(TextUtils.isEmpty(teacher.getAddress())){
					cityText.setText("暂无信息");
				} else {
					cityText.setText(teacher.getAddress());
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a NewTeacherHomeActivity.
		this.activity = (NewTeacherHomeActivity) activity;
		teacher = ((NewTeacherHomeActivity) activity).getModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_info, null);
		// Must come before bindTeacherInfo, because the injected TextView fields stay null until
		// this runs.
		ViewUtils.inject(this, rootView);
		bindTeacherInfo();
		return rootView;
	}

}
