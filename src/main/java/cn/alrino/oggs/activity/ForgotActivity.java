/*
 * First step of password recovery. The user enters a phone number, a verification code is
 * requested for it, and on success ForgotSecurityCodeActivity opens with that number. Nothing is
 * sent when mobileOf returns null.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码第一步：输入注册的手机号，发送验证码
 */
public class ForgotActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.et_mobile)
	private NormalEditText etMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		ViewUtils.inject(this);
		mPageName = getString(R.string.forgot_password);
		topcontrol.setTitleText(getString(R.string.forgot_password));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		etMobile.setLeftIocn(R.drawable.phone_icon);
		// The phone input type brings up the dial-pad keyboard.
		etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@OnClick(R.id.btn_next)
	private void nextClick(View v) {
		// final so the success callback can pass the same number on.
		final String mobile = mobileOf(etMobile);
		if (mobile == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// Only the number is sent, with no token.
		params.addQueryStringParameter("mobile", mobile);
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.GETVERIFYCODE, params,
				new ScreenRequestCallBack(this) {
					@Override
					protected void onOk(ResultModel result) {
						Intent intent = new Intent(ForgotActivity.this, ForgotSecurityCodeActivity.class);
						// The next screen reads the number under the "userName" key.
						intent.putExtra("userName", mobile);
						startActivity(intent);
					}
				});
	}
}
