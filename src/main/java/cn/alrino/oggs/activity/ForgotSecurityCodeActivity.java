/*
 * Second step of password recovery. It shows the number the code went to, takes the code, and
 * checks it with the server before opening ResetPasswordActivity with the same number. Resend and
 * check share send(), and its flag picks what happens on success. The countdown on the resend
 * button starts when the screen opens, restarts after each successful resend, and is cancelled
 * when the screen is destroyed.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.util.CodeCountDown;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码第二步：输入发到手机的验证码，正确后设置新密码
 */
public class ForgotSecurityCodeActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.tv_mobile)
	private TextView tvMobile;
	@ViewInject(R.id.et_code)
	private NormalEditText etCode;
	@ViewInject(R.id.btn_get_code)
	private Button btnGetCode;
	private CodeCountDown countDown;
	/**
	 * Read from the "userName" extra set by the first step; both resend and check send it.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_security_code);
		ViewUtils.inject(this);
		mPageName = getString(R.string.forgot_password);
		topcontrol.setTitleText(getString(R.string.forgot_password));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mobile = getIntent().getStringExtra("userName");
		tvMobile.setText(getString(R.string.code_sent_to, mobile));
		etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		countDown = new CodeCountDown(btnGetCode);
		// Starts at once because the first step has already requested a code.
		countDown.begin();
	}

	@OnClick(R.id.btn_get_code)
	private void resendClick(View v) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		// A successful resend only restarts the countdown; the screen stays where it is.
		send(Config.GETVERIFYCODE, params, false);
	}

	@OnClick(R.id.btn_next)
	private void nextClick(View v) {
		// A null from codeOf stops the step with no request.
		String code = codeOf(etCode);
		if (code == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("code", code);
		send(Config.CHECKCODE, params, true);
	}

	/**
	 * @param check true 校验验证码，成功后进入重置密码；false 重发验证码
	 */
	private void send(String url, RequestParams params, final boolean check) {
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, url, params, new ScreenRequestCallBack(this) {
			@Override
			protected void onOk(ResultModel result) {
				if (check) {
					Intent intent = new Intent(ForgotSecurityCodeActivity.this, ResetPasswordActivity.class);
					intent.putExtra("userName", mobile);
					startActivity(intent);
				} else {
					// A failed resend does not reach here, so the countdown is left as it was.
					countDown.begin();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so the countdown does not outlive the screen.
		countDown.cancel();
		super.onDestroy();
	}
}
