/*
 * Logs a user in with a phone number and password. checkInput validates the input locally, then a
 * LoginRequest carrying the JPush registration ID goes to LoginPresenter, which answers through
 * the LoginView methods. Those methods dismiss the loading dialog that onRequestStart showed, then
 * show an error, open the main screen or open the info-completion screen. A Handler and
 * TagAliasCallback pair sets the push alias and, on a timeout code, tries again one minute later.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import cn.alrino.ggs.utillibrary.validate.ValidateUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.NormalLoginEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.mvp.login.LoginPresenter;
import cn.alrino.oggs.mvp.login.LoginRequest;
import cn.alrino.oggs.mvp.login.LoginView;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

public class GGSLoginActivity extends BaseActivity implements LoginView {
    /**
     * Message code on which the handler calls JPush alias setting with the alias carried in
     * msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.et_name)
    private NormalLoginEditText phoneEdit;
    @ViewInject(R.id.et_pwd)
    private NormalEditText pwdEdit;
    private String account;
    private String password;
    @ViewInject(R.id.btn_login)
    private Button loginButton;
    private LoginPresenter presenter;


    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 means success; 6002 reposts the same alias to the handler after 60000 ms; any
            // other code is only logged, so retries happen for 6002 alone.
            switch (code) {
                case 0:
                    Log.i("", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e("", "Failed with errorCode = " + code);
            }
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null and the same aliasCallback is reused, so a repeated
                    // timeout schedules another retry each time.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
                default:
            }
        }
    };

    /**
     * Does all of the onCreate work: super.onCreate runs here, and ViewUtils.inject comes after
     * setContentView so the annotated views exist when their fields are filled. The presenter gets
     * this activity as its LoginView.
     */
    private void initView(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        presenter = new LoginPresenter(this);
        title = getString(R.string.login_str);
        topControl.setTitleText(getString(R.string.login_str));
        topControl.setIvBackVisibility(View.VISIBLE);
        phoneEdit.setLeftIocn(R.drawable.phone_icon);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        pwdEdit.setLeftIocn(R.drawable.pwd_icon);
        // The class and variation flags together make the field mask the typed password.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.setLongClick(false);
    }

    @OnClick(R.id.tv_register)
    private void onRegisterClick(View view) { startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_forgot)
    private void onForgotClick(View view) {
        startActivity(new Intent(this, ForgotActivity.class));
    }

    @OnClick(R.id.btn_login)
    private void onLoginClick(View view) {
        // The soft keyboard is hidden, using the login button's window token, before any
        // validation runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
        // checkInput fills account and password as a side effect, and they are read only after it
        // returns true.
        if (checkInput()) {
            String phone = account;
            String pwd = password;
            String jPushId = JPushInterface.getRegistrationID(this);
            String type = "1";
            LoginRequest request = new LoginRequest(phone, pwd, jPushId, type);
            presenter.login(request);
        }
    }


    /**
     * Finishing after starting NewMainActivity keeps the login screen off the back stack; any
     * exception from the start is caught and printed.
     */
    private void jumpToMain() {
        try {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, empty password, phone
     * format, then length. Each failure highlights its field and shows a toast. Values are trimmed
     * first, so "  abcdef  " counts as six characters.
     */
    private boolean checkInput() {
        boolean ok = false;
        account = phoneEdit.getEditStr().toString().trim();
        password = pwdEdit.getEditStr().toString().trim();
        if (account.equals("")) {
            phoneEdit.highlightError();
            showToast(getString(R.string.please_enter_account), R.drawable.error_icon);
        } else if (password.equals("")) {
            pwdEdit.highlightError();
            showToast(getString(R.string.please_input_password), R.drawable.error_icon);
        } else if (!ValidateUtils.isPhoneNumber(account)) {
            phoneEdit.highlightError();
            showToast(getString(R.string.phone_error), R.drawable.error_icon);
        } else if (password.length() < 6 || password.length() > 12) {
            pwdEdit.highlightError();
            // Passwords must be 6 to 12 characters long.
            showToast(getString(R.string.please_input_password), R.drawable.error_icon);
        } else {
            ok = true;
        }
        return ok;
    }

    @Override
    public void onRequestStart() {
        showLoadingDialog();
    }

    /**
     * The LoginView callbacks dismiss loadingDialog without a null check, so they depend on
     * onRequestStart having shown it first.
     */
    @Override
    public void onLoginFailed(String msg) {
        // Remove user password information after failed to log.
        pwdEdit.setInitText("");
        pwdEdit.highlightError();
        loadingDialog.dismiss();
        showToast(msg, R.drawable.error_icon);
    }

    @Override
    public void onLoginSuccess() {
        // LoadingUtils is initialised with this activity before jumpToMain finishes it.
        loadingDialog.dismiss();
        LoadingUtils.getInstance().init(GGSLoginActivity.this);
        jumpToMain();
    }

    @Override
    public void onNetworkError() {
        loadingDialog.dismiss();
        showToast(getString(R.string.no_connect), R.drawable.error_icon);
    }

    /**
     * Sends the user to complete their profile and closes this screen.
     */
    @Override
    public void onNeedPerfectInfo() {
        startActivity(new Intent(this, NewInfoPerfectActivity.class));
        finish();
    }

    @Override
    public void onAccountNotRegistered() {
        phoneEdit.highlightError();
        loadingDialog.dismiss();
        showToast("该帐号未注册", R.drawable.error_icon);
    }

    @Override
    public void onTokenInvalid() {
        ActivityHelper.toLogin(this);
    }

    /**
     * Both fields are cleared every time the screen comes to the front, including on return from
     * the register or forgot-password screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        phoneEdit.setTextString("");
        pwdEdit.setTextString("");
    }

    /**
     * Everything, including super.onCreate, is delegated to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }
}
