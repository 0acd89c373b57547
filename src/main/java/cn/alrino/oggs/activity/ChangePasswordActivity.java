/*
 * Collects the old password, the new one and its repeat, checks them locally, then sends MD5
 * hashes of the old and new values with the stored token to the change-password URL through
 * BasePresenter and ChangePasswordBusiness. Results come back through the IBaseView callbacks.
 * bindData shows the server message and closes, showFailure reports errors, other marks the old
 * password as wrong, and onTokenInvalidation sends the user to log in again.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.business.ChangePasswordBusiness;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改登录密码：原密码、新密码、确认新密码
 */
public class ChangePasswordActivity extends BaseActivity implements IBaseView {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.ed_old_password)
	private NormalEditText edOldPassword;
	@ViewInject(R.id.ed_password)
	private NormalEditText edPassword;
	@ViewInject(R.id.ed_password_again)
	private NormalEditText edPasswordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ViewUtils.inject(this);
		mPageName = getString(R.string.change_password);
		topcontrol.setTitleText(getString(R.string.change_password));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		// Masks typed characters in all three fields.
		int pwdType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		edOldPassword.setInputType(pwdType);
		edPassword.setInputType(pwdType);
		edPasswordAgain.setInputType(pwdType);
	}

	@OnClick(R.id.btn_submit)
	private void submitClick(View v) {
		// Inputs are trimmed, so surrounding spaces are neither checked nor sent.
		String old = edOldPassword.getEditStr().trim();
		String pwd = edPassword.getEditStr().trim();
		String again = edPasswordAgain.getEditStr().trim();
		// Checks run in order and stop at the first failure, highlighting only that field.
		if (Utils.isEmpty(old)) {
			edOldPassword.highlightError();
			showHint(getString(R.string.please_input_password), R.drawable.error_icon);
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			edPassword.highlightError();
			showHint(getString(R.string.please_input_password), R.drawable.error_icon);
		} else if (!pwd.equals(again)) {
			edPasswordAgain.highlightError();
			showHint(getString(R.string.not_the_same), R.drawable.error_icon);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", UserSpService.getStirng("token"));
			// Both passwords are hashed with Utils.md5, so the request never carries them as plain
			// text.
			params.addBodyParameter("oldPassword", Utils.md5(old));
			params.addBodyParameter("password", Utils.md5(pwd));
			PresenterOption option = new PresenterOption();
			option.setView(this);
			option.setBusiness(new ChangePasswordBusiness());
			option.setParams(params);
			option.setRequestUrl(Config.CHANGEPASSWORD);
			new BasePresenter(option).getDataFromWebServer();
		}
	}

	@Override
	public void bindData(Object value) {
		// Expects the value to be a TransferModel whose object is the ResultModel.
		ResultModel result = (ResultModel) ((TransferModel) value).getObj();
		showHint(result.getMessage(), R.drawable.complete_icon);
		finish();
	}

	@Override
	public void showFailure(String msg) {
		hideLoading();
		showHint(msg, R.drawable.error_icon);
	}

	/**
	 * 服务器返回 status 0：原密码不正确
	 */
	@Override
	public void other(String otherMsg) {
		// The server's otherMsg is ignored in favour of a fixed local string.
		edOldPassword.highlightError();
		showHint(getString(R.string.old_password_error), R.drawable.error_icon);
	}

	@Override
	public void getRequestCode(int requestCode) {
	}

	@Override
	public void onTokenInvalidation() {
		hideLoading();
		reLogin();
	}
}
