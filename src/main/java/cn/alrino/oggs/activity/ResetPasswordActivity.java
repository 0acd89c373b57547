/*
 * Lets the user set a new password twice after the earlier forgot-password steps, then resets it
 * on the server. The two NormalEditText fields report edits through refreshUI, which changes the
 * Next button's colour and label once both have changed. Clicking Next runs validate and, only if
 * it passes, resetPassword posts the mobile number, an MD5 of the password and the push
 * registration id. The CallBack shows and hides the request dialog, and on status 1 it closes this
 * flow and opens LoginActivity.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.interfaces.IRefreshListen;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @Description: 重置密码Activity
 */
public class ResetPasswordActivity extends BaseActivity implements IRefreshListen  {

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;//TopControl控件

    @ViewInject(R.id.ed_password)
    private NormalEditText edPassword;//密码

    @ViewInject(R.id.ed_password_again)
    private NormalEditText edPasswordAgain;//确认密码

    @ViewInject(R.id.btn_next)
    private Button btnNext;//下一步按钮

    /**
     * Both flags start false and change only in refreshUI, so one field alone can never switch the
     * button to its confirm look.
     */
    private boolean isPasswordChange = false;//密码改变状态(与确认密码状态同时为true时刷新按钮状态)
    private boolean isPasswordAgainChange = false;//确认密码改变状态(与密码状态同时为true时刷新按钮状态)

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ViewUtils.inject(this);
        // Must run after ViewUtils.inject, because it uses the injected views.
        initActvityDate();
    }

	//获取布局文件里的控件内容
	private void initActvityDate() {
        mPageName = getString(R.string.forgot_password);
		topcontrol.setTitleText(getString(R.string.forgot_password));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		// Both fields mask their characters through the password text variation.
		edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The second argument is the type value the field passes back to refreshUI: 0 for the
		// password and 1 for the confirmation.
		edPassword.setiRefreshListen(this, 0);
		edPasswordAgain.setiRefreshListen(this, 1);
	}

    /**
     * @Description 刷新按钮状态
     * @param isChange 输入框内容是否改变
     * @param type 0 密码 1 确认密码
     */
    @Override
    public void refreshUI(boolean isChange,int type) {
        // A type other than 0 or 1 changes no flag, but the button is still redrawn from the
        // current flags.
        switch(type) {
            case 0 :
                isPasswordChange = isChange;
                break;
            case 1 :
                isPasswordAgainChange = isChange;
                break;
        }
        // For example, if the password has changed but the confirmation has not, the flags are
        // true and false, so the else branch keeps the Next label.
        if (isPasswordChange && isPasswordAgainChange) {
            btnNext.setTextColor(Color.WHITE);
            btnNext.setText(getString(R.string.confrim_anther));
        } else {
            btnNext.setTextColor(Color.parseColor("#039640"));
            btnNext.setText(getString(R.string.next_str));
        }
    }

    private boolean validate() {
        boolean flag = false;
        // Both values are trimmed, so spaces at either end are neither counted nor compared.
        String pwd = edPassword.getEditStr().toString().trim();
        String pwdAgain = edPasswordAgain.getEditStr().toString().trim();
        // Checks run in order and stop at the first failure, which focuses that field and shows
        // one hint. The order is empty, then length, then mismatch, and lengths of 6 to 16
        // inclusive pass: 5 characters fail and 16 pass.
        if (pwd.equals("")) {
            edPassword.setFoucs();
            showHint(getString(R.string.please_input_password), R.drawable.error_icon);
        } else if (pwdAgain.equals("")) {
            edPasswordAgain.setFoucs();
            showHint(getString(R.string.please_input_password), R.drawable.error_icon);
        } else if (pwd.length()< 6 || pwd.length() > 16) {
            edPassword.setFoucs();
            showHint(getString(R.string.please_input_password), R.drawable.error_icon);
        } else if (pwdAgain.length() < 6 || pwdAgain.length() > 16) {
            edPasswordAgain.setFoucs();
            showHint(getString(R.string.please_input_password), R.drawable.error_icon);
        } else if (!pwd.equals(pwdAgain)) {
            edPasswordAgain.setFoucs();
            showHint(getString(R.string.not_the_same), R.drawable.error_icon);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * @Description 点击下一步
     */
    @OnClick(R.id.btn_next)
    private void next(View v) {
        if (validate()) {
            resetPassword();
        }
    }

    /**
     * @Description 重置密码
     */
    private void resetPassword() {
        RequestParams params = new RequestParams();
        // The intent extra "userName" is sent as the "mobile" parameter.
        params.addQueryStringParameter("mobile",getIntent().getStringExtra("userName"));
        // The same trimmed text that validate checked is hashed before it is sent.
        params.addQueryStringParameter("password",Utils.md5(edPassword.getEditStr().trim()));
        params.addQueryStringParameter("registrationId",JPushInterface.getRegistrationID(this));
        // 10000 is the request timeout in milliseconds; cached responses for this call expire
        // after 5000 ms.
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(5000);
        http.send(HttpRequest.HttpMethod.POST, "http://api.app.example/v30/forgot/resetPass",params, new CallBack());
    }

    /**
     * Every outcome dismisses the dialog that onStart opened, but only if it exists and is still
     * showing.
     */
    private class CallBack extends RequestCallBack<String> {
        @Override
        public void onStart() {
            showRequestDialog();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            showHint(getResources().getString(R.string.no_connect), R.drawable.error_icon);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Status 1 means success; any other status shows the server's message as an error.
            ResultModel result = JsonUtils.fromJson(responseInfo.result,ResultModel.class);
            if (result.getStatus() == 1) {
                showHint(result.getMessage(), R.drawable.complete_icon);
                // The two earlier forgot-password screens are finished through AppManager, then
                // the no-argument call, then LoginActivity is started from this activity.
                AppManager.getAppManager().finishActivity(ForgotSecurityCodeActivity.class);
                AppManager.getAppManager().finishActivity(ForgotActivity.class);
                AppManager.getAppManager().finishActivity();
                startActivity(new Intent(ResetPasswordActivity.this,LoginActivity.class));
            } else {
                showHint(result.getMessage(), R.drawable.error_icon);
            }
        }
    }
}
