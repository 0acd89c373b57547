/*
 * Shows the stored mobile number, requests a verification code for a new number, then binds that
 * number using the code. Both requests go through send with ScreenRequestCallBack. A null
 * bindMobile marks a code request, which starts the button countdown. A non-null one saves the new
 * number locally and closes the screen. The countdown is cancelled in onDestroy.
 */
package cn.alrino.oggs.activity;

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
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.CodeCountDown;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 更换绑定的手机号：新手机号收到验证码后绑定
 */
public class ChangeTelphoneActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.tv_mobilenumber)
	private TextView tvMobilenumber;
	@ViewInject(R.id.et_mobile)
	private NormalEditText etMobile;
	@ViewInject(R.id.et_code)
	private NormalEditText etCode;
	@ViewInject(R.id.btn_get_code)
	private Button btnGetCode;
	private CodeCountDown countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_telphone);
		ViewUtils.inject(this);
		// Initialised with this context before the first read of the stored mobile below.
		UserSpService.init(this);
		mPageName = getString(R.string.change_telphone);
		topcontrol.setTitleText(getString(R.string.change_telphone));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		tvMobilenumber.setText(getString(R.string.current_mobile, UserSpService.getStirng("mobile")));
		etMobile.setLeftIocn(R.drawable.phone_icon);
		etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
		etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The countdown drives the get-code button it wraps.
		countDown = new CodeCountDown(btnGetCode);
	}

	@OnClick(R.id.btn_get_code)
	private void getCodeClick(View v) {
		String mobile = mobileOf(etMobile);
		// A null result from mobileOf stops the request before any parameters are built.
		if (mobile == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", UserSpService.getStirng("token"));
		params.addBodyParameter("mobile", mobile);
		send(Config.USER_GETVERIFYCODE, params, null);
	}

	@OnClick(R.id.btn_submit)
	private void submitClick(View v) {
		String mobile = mobileOf(etMobile);
		// The code is read only after the mobile passes, so a bad mobile skips the code check; a
		// null code in either case means nothing is sent.
		String code = mobile == null ? null : codeOf(etCode);
		if (code != null) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", UserSpService.getStirng("token"));
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("code", code);
			// Passing the mobile marks this as the bind request, so onOk stores it.
			send(Config.BINDMOBILE, params, mobile);
		}
	}

	/**
	 * @param bindMobile 绑定时为新手机号，成功后保存并关闭；发送验证码时为 null
	 */
	private void send(String url, RequestParams params, final String bindMobile) {
		// 10000 is the timeout in milliseconds given to HttpUtils.
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, url, params, new ScreenRequestCallBack(this) {
			@Override
			protected void onOk(ResultModel result) {
				showHint(result.getMessage(), R.drawable.complete_icon);
				if (bindMobile == null) {
					// The countdown starts only after the server accepts the code request, so a
					// failed request does not start it.
					countDown.begin();
				} else {
					// Stored under the same "mobile" key that onCreate reads for display.
					UserSpService.putStirng("mobile", bindMobile);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelled before the activity goes so the countdown does not keep running against this
		// screen.
		countDown.cancel();
		super.onDestroy();
	}
}
