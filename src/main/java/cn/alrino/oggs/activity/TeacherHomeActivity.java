/*
 * Shows a teacher's profile page and provides requestHome, the request shared with
 * StudentHomeActivity. requestHome reads the token from preferences and the "data" and "username"
 * extras of the calling activity's intent, builds an HttpRequest2 with the given URL, parser and
 * callback, shows the request dialog and runs it with RequestExecutor. This activity passes a
 * TeacherHomeParser and receives a NewTeacherHomeModel in onSuccess, which fills avatar, name, job
 * title, subjects and three counters. Failure shows the message; an invalid token leads to
 * reLogin.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.NewTeacherHomeModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.TeacherHomeParser;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 老师的个人主页：按 "username" 或老师ID "data" 查询
 */
public class TeacherHomeActivity extends BaseActivity implements ResultCallback<NewTeacherHomeModel> {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_job_title)
	private TextView tv_job_title;
	@ViewInject(R.id.tv_classroom_content)
	private TextView tv_classroom_content;
	@ViewInject(R.id.tv_fans)
	private TextView tv_fans;
	@ViewInject(R.id.tv_foucus)
	private TextView tv_foucus;
	@ViewInject(R.id.tv_charm)
	private TextView tv_charm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_home);
		ViewUtils.inject(this);
		mPageName = getString(R.string.teacher_home);
		topcontrol.setTitleText(getString(R.string.teacher_home));
		// The activity is both the caller and the callback that receives the parsed model.
		requestHome(this, Config.GET_TEACHER_HOME_PAGE, new TeacherHomeParser(1), this);
	}

	/**
	 * 个人主页的请求：用户ID "data" 作 pid，或 "username"，没有的不传；parser 为 null 时用默认解析
	 */
	static void requestHome(BaseActivity activity, String url, BaseParser<?> parser, ResultCallback<?> callback) {
		RequestParams params = new RequestParams();
		// Token is read from preferences on each call.
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		// The "data" extra is sent as pid.
		String pid = activity.getIntent().getStringExtra("data");
		String username = activity.getIntent().getStringExtra("username");
		// Missing or empty extras are left out; both may be sent, and with neither only the token
		// goes out.
		if (!TextUtils.isEmpty(pid)) {
			params.addQueryStringParameter("pid", pid);
		}
		if (!TextUtils.isEmpty(username)) {
			params.addQueryStringParameter("username", username);
		}
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(url);
		request.setParser(parser);
		request.setParams(params);
		request.setCallback(callback);
		// The dialog is opened before the request runs; closing it is not done here.
		activity.showRequestDialog();
		// RequestExecutor runs the request and hands the outcome to the callback set above.
		new RequestExecutor(request).execute();
	}

	@Override
	public void onSuccess(NewTeacherHomeModel model) {
		ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getAvatarOptions());
		tv_name.setText(model.getName());
		tv_job_title.setText(model.getJobTitle());
		tv_classroom_content.setText(model.getSubjects());
		tv_fans.setText("粉丝 " + model.getFans());
		tv_foucus.setText("关注 " + model.getFollow());
		// Each counter is a label followed by the value, e.g. charm 5 gives "魅力 5".
		tv_charm.setText("魅力 " + model.getCharm());
	}

	@Override
	public void onFailure(String message) {
		showHint(message, R.drawable.error_icon);
	}

	@Override
	public void onTokenInvalid() {
		reLogin();
	}
}
