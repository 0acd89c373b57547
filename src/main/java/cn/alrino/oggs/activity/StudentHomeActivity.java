/*
 * Shows a student's profile page. onCreate sends the request through
 * TeacherHomeActivity.requestHome with the student-home URL and a null parser, and this activity
 * receives the result as its ResultCallback. onSuccess fills avatar, name, grade and the two
 * counters; onFailure shows the message; an invalid token leads to reLogin. Whose page is shown
 * depends on the "data" or "username" extra of the starting intent.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.StudentHomeModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学生（家长）的个人主页：按 "username" 或用户ID "data" 查询
 */
public class StudentHomeActivity extends BaseActivity implements ResultCallback<StudentHomeModel> {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	@ViewInject(R.id.tv_fans)
	private TextView tv_fans;
	@ViewInject(R.id.tv_foucus)
	private TextView tv_foucus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_home);
		ViewUtils.inject(this);
		mPageName = getString(R.string.student_home);
		topcontrol.setTitleText(getString(R.string.student_home));
		// A null parser selects the default parsing; requestHome also opens the request dialog.
		TeacherHomeActivity.requestHome(this, Config.GET_STUDENT_HOME_PAGE, null, this);
	}

	@Override
	public void onSuccess(StudentHomeModel model) {
		ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getAvatarOptions());
		tv_name.setText(model.getName());
		tv_grade.setText(model.getGradeName());
		// Label plus count, e.g. getFans 12 gives "粉丝 12".
		tv_fans.setText("粉丝 " + model.getFans());
		tv_foucus.setText("关注 " + model.getFollow());
	}

	@Override
	public void onFailure(String message) {
		showHint(message, R.drawable.error_icon);
	}

	@Override
	public void onTokenInvalid() {
		// reLogin runs when the server rejects the stored token.
		reLogin();
	}
}
