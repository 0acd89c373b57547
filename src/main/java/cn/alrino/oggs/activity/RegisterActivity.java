/*
 * Registers an account from mobile number, SMS code and password. The code button asks the server
 * for a type-1 code and starts the countdown on success. The register button checks the fields in
 * order and posts mobile, code, MD5 of the password, the JPush registration id and app type 1. On
 * success the returned user is saved to preferences, a login-refresh broadcast is sent and the
 * screen closes. onDestroy cancels the countdown.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.CodeCountDown;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.jpush.android.api.JPushInterface;

/**
 * 注册：手机号、短信验证码、密码；注册成功即登录，回到打开注册的界面
 */
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.et_mobile)
	private NormalEditText etMobile;
	@ViewInject(R.id.et_code)
	private NormalEditText etCode;
	@ViewInject(R.id.et_pwd)
	private NormalEditText etPwd;
	@ViewInject(R.id.btn_get_code)
	private Button btnGetCode;
	private CodeCountDown countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		// Initializes UserSpService with this activity before the later save in onOk uses it.
		UserSpService.init(this);
		mPageName = getString(R.string.register);
		topcontrol.setTitleText(getString(R.string.register));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		etMobile.setLeftIocn(R.drawable.phone_icon);
		etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
		etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etPwd.setLeftIocn(R.drawable.pwd_icon);
		etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		countDown = new CodeCountDown(btnGetCode);
	}

	@OnClick(R.id.btn_get_code)
	private void getCodeClick(View v) {
		// A null from mobileOf stops the request before anything is sent.
		String mobile = mobileOf(etMobile);
		if (mobile == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// Sent as query-string parameters although the method is POST.
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("type", "1");
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.Security_Code, params,
				new ScreenRequestCallBack(this) {
					@Override
					protected void onOk(ResultModel result) {
						// The countdown starts only after the server accepts the request, not on
						// the click itself.
						countDown.begin();
						showHint(getString(R.string.code_sent), R.drawable.complete_icon);
					}
				});
	}

	@OnClick(R.id.btn_register)
	private void registerClick(View v) {
		String mobile = mobileOf(etMobile);
		// The code is read only when the mobile is valid, so a bad number yields null and the
		// click returns without checking code or password; one field error is reported at a time.
		String code = mobile == null ? null : codeOf(etCode);
		String pwd = etPwd.getEditStr().trim();
		if (code == null) {
			return;
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			etPwd.highlightError();
			showHint(getString(R.string.please_input_password), R.drawable.error_icon);
		} else {
			register(mobile, code, pwd);
		}
	}

	private void register(String mobile, String code, String pwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", code);
		// Only the MD5 digest from Utils.md5 is sent, never the typed password.
		params.addBodyParameter("password", Utils.md5(pwd));
		params.addBodyParameter("registrationId", JPushInterface.getRegistrationID(this));
		params.addBodyParameter("appType", "1");
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.Register, params,
				new ScreenRequestCallBack(this) {
					@Override
					protected void onOk(ResultModel result) {
						// The result object is converted to a string and parsed as a UserModel
						// before saving.
						UserSpService.saveUserToSp(JsonUtils.fromJson(result.getResult().toString(), UserModel.class));
						SendBoradCast.SendBroadcast_PostAction(RegisterActivity.this, SendBoradCast.USER_LOGIN_REFRESH);
						showHint(result.getMessage(), R.drawable.complete_icon);
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so the countdown stops updating the button of a closing
		// screen.
		countDown.cancel();
		super.onDestroy();
	}
}
