/*
 * Handles login by phone and password. validate checks the input first. The request then sends the
 * phone, an MD5 hash of the password, the push registration id and app type "1" to the login
 * endpoint. On status 1 the user is saved: profiles marked complete go on to the cloud messaging
 * SDK through IMLogin, and the rest go to InfoPerfectActivity. The SDK's connect result comes back
 * as a broadcast to handleReceiver. On success that saves the account and contacts and opens
 * DefaultActivity through doLauncherAction; on most failures it restarts the login helper service
 * and still opens the launcher. Status 2 opens a dialog whose buttons come back through
 * clickButton.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.control.NormalLoginEditText;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;
import cn.alrino.oggs.im.common.core.ClientUser;
import cn.alrino.oggs.im.common.core.ContactsCache;
import cn.alrino.oggs.im.common.storage.ContactSqlManager;
import cn.alrino.oggs.im.common.ui.contact.ContactLogic;
import cn.alrino.oggs.im.common.ui.contact.ECContacts;
import cn.alrino.oggs.im.common.utils.ECPreferenceSettings;
import cn.alrino.oggs.im.common.utils.ECPreferences;
import cn.alrino.oggs.im.common.utils.FileAccessor;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.service.YuntxLoginHelperService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.RegexUtils;
import cn.alrino.oggs.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements IButtonClickListener {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.et_name)
	private NormalLoginEditText etName;
	@ViewInject(R.id.et_pwd)
	private NormalEditText etPwd;
	@ViewInject(R.id.btn_login)
	private Button btnLogin;
	/**
	 * Password authentication, applied to every ClientUser built in this activity.
	 */
	private ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.PASSWORD_AUTH;

	/**
	 * Message code that mHandler uses to retry setting the push alias.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		mPageName = getString(R.string.login_str);
		topcontrol.setTitleText(getString(R.string.login_str));
		topcontrol.setIvBackVisibility(View.VISIBLE);

		etName.setLeftIocn(R.drawable.phone_icon);
		etName.setInputType(InputType.TYPE_CLASS_PHONE);
		etPwd.setLeftIocn(R.drawable.pwd_icon);
		etPwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPwd.setLongClick(false);
		// Subscribes to the SDK connect action that handleReceiver checks for.
		registerReceiver(new String[] { "com.yuntongxun.Intent_Action_SDK_CONNECT" });
	}

	@OnClick(R.id.btn_login)
	private void loginClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btnLogin.getWindowToken(), 0);
		if (validate()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mobile", etName.getEditStr()
					.toString());
			// The hash is taken of the untrimmed text, while validate checks the length of the
			// trimmed text.
			params.addQueryStringParameter("password",
					Utils.md5(etPwd.getEditStr().toString()));
			params.addQueryStringParameter("registrationId", JPushInterface.getRegistrationID(this));
			params.addQueryStringParameter("appType", "1");
			HttpUtils http = new HttpUtils(1000 * 10);
			// Uses a 10,000 ms timeout and a 5,000 ms cache expiry.
			http.configCurrentHttpCacheExpiry(1000 * 5);
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/v30/login/mobile", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);
							// On status 1 the loading dialog is left open; doLauncherAction or
							// handleReceiver dismisses it later.
							if (result.getStatus() == 1) {
								// The refresh broadcast goes out before the user is saved below.
								SendBoradCast.SendBroadcast_PostAction(
										LoginActivity.this,
										"com.hbcc.oggs.action.LOGIN_REFRESH");
								UserModel user = JsonUtils.fromJson(result
										.getResult().toString(),
										UserModel.class);
								UserSpService.saveUserToSp(user);
								if (user.getCompleted() == 1) {
									IMLogin();
								} else {
									Intent intent = new Intent(
											LoginActivity.this,
											InfoPerfectActivity.class);
									startActivity(intent);
									finish();
								}
							} else if (result.getStatus() == 2) {
								// Status 2 means the phone is not registered. The dialog's
								// re-enter and register buttons report back through clickButton,
								// and it cannot be cancelled with back.
								etName.setFoucs();
								mDialog.dismiss();
								MultiDialog
										.getInstance()
										.creatRequestDialog(
												LoginActivity.this,
												getString(R.string.phone_no_reg),
												getString(R.string.reinput),
												getString(R.string.register_on),
												0);
								MultiDialog.getInstance().setiButtonClickListener(LoginActivity.this);
								MultiDialog.getInstance().getDialog()
										.setCancelable(false);
							} else if (result.getStatus() == 0) {
								// Status 0 clears the password and puts focus on it for a retry.
								etPwd.setInitText("");
								etPwd.setFoucs();
								mDialog.dismiss();
								showHint(result.getMessage(),
										R.drawable.error_icon);

							} else {
								mDialog.dismiss();
								showHint(result.getMessage(),
										R.drawable.error_icon);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							showHint(getString(R.string.no_connect),
									R.drawable.error_icon);
						}
					});
		}
	}

	/**
	 * With no cloud account stored, it starts the helper service and goes straight to the
	 * launcher. With both account and password set, it builds the ClientUser and force-logs into
	 * the SDK, and the result arrives later in handleReceiver. If the stored account or password
	 * is empty, it goes to the launcher with a toast.
	 */
	private void IMLogin() {
		String appkey = FileAccessor.getAppKey();
		String token = FileAccessor.getAppToken();

		if (UserSpService.getCloudCommInfo() == null) {
			Intent intent = new Intent(this, YuntxLoginHelperService.class);
			startService(intent);
			doLauncherAction();

		} else {
			String account = UserSpService.getCloudCommInfo().getVoipAccount();
			String pass = UserSpService.getCloudCommInfo().getVoipPwd();

			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pass)) {
				// A missing app key or token only shows a toast; the login still goes ahead.
				if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(token)) {
					ToastUtils
							.showMessage(R.string.app_server_config_error_tips);
				}
				ClientUser clientUser = new ClientUser(account);
				clientUser.setAppKey(appkey);
				clientUser.setAppToken(token);
				clientUser.setLoginAuthType(mLoginAuthType);
				clientUser.setPassword(pass);
				CCPAppManager.setClientUser(clientUser);

				// 登陆到指定的APP
				YunTxSDKCoreHelper.init(this,
						ECInitParams.LoginMode.FORCE_LOGIN);

			} else {
				doLauncherAction();
				ToastUtils.showMessage("未生成voip账户的测试账号");

			}

		}
	}

	/**
	 * 保存账号密码到本地
	 * 
	 * @throws InvalidClassException
	 */

	private void saveAccount() throws InvalidClassException {
		// Returns silently if the key, the token or any part of the cloud account is missing.
		if (FileAccessor.getAppKey() == null
				|| FileAccessor.getAppToken() == null
				|| UserSpService.getCloudCommInfo() == null
				|| UserSpService.getCloudCommInfo().getVoipAccount() == null
				|| UserSpService.getCloudCommInfo().getVoipPwd() == null) {
			return;
		}
		String appKey = FileAccessor.getAppKey();
		String token = FileAccessor.getAppToken();
		String mobile = UserSpService.getCloudCommInfo().getVoipAccount();
		String voippass = UserSpService.getCloudCommInfo().getVoipPwd();
		ClientUser user = new ClientUser(mobile);
		user.setAppToken(token);
		user.setAppKey(appKey);
		user.setPassword(voippass);
		user.setLoginAuthType(mLoginAuthType);
		CCPAppManager.setClientUser(user);
		// Saves the account's string form under the auto-login setting.
		ECPreferences.savePreference(
				ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(),
				true);

		// Loads the contacts and writes them into the contact database.
		ArrayList<ECContacts> objects = ContactLogic.initContacts();
		ContactSqlManager.insertContacts(ContactLogic.converContacts(objects));

	}

	/**
	 * 打开启动页面
	 */
	private void doLauncherAction() {
		// Any exception here, for example from a null mDialog, is only printed, and the activity
		// then stays open.
		try {
			mDialog.dismiss();
			Intent intent = new Intent(this, DefaultActivity.class);
			intent.putExtra("launcher_from", 1);
			startActivity(intent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// Defaults to -1 when the broadcast carries no "error" extra.
		int error = intent.getIntExtra("error", -1);
		if (null != mDialog) {
			mDialog.dismiss();
		}
		if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
			// Success needs both the SDK's connected state and error code 200.
			if (YunTxSDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
					&& error == 200) {
				try {
					saveAccount();
				} catch (InvalidClassException e) {
					e.printStackTrace();
				}
				ContactsCache.getInstance().load();
				MainApplication.getInstance().setYunTxSucceed(true);
				doLauncherAction();

			} else if (intent.hasExtra("error")) {
				// Codes 100 and -1 leave the user on this screen; any other code restarts the
				// helper service and proceeds to the launcher.
				if (100 != error
						&& -1 != error) {
					// login failed
					Intent intent2 = new Intent(this,
							YuntxLoginHelperService.class);
					startService(intent2);
					doLauncherAction();
				}
			}
		}

	}

	/**
	 * Code 0 logs success and code 6002 schedules a retry through mHandler; any other code is
	 * logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("", logs);
				// Retries after 1000 * 60 = 60,000 ms, passing the alias as the message object.
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("", logs);
			}
		}

	};

	/**
	 * Created with no Looper argument during field setup, so it runs on the thread that built the
	 * activity. It retries with the alias from msg.obj and no tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
						null, mAliasCallback);
				break;

			default:

			}
		}
	};

	/**
	 * Checks run in order: empty phone, empty password, phone format, then a trimmed password
	 * length of 6 to 12. The first failure focuses its field and shows a hint; a 5-character
	 * password fails the last check.
	 */
	private boolean validate() {
		boolean bResult = false;
		String username = etName.getEditStr().toString().trim();
		String pwd = etPwd.getEditStr().toString().trim();
		if (username.equals("")) {
			etName.setFoucs();
			showHint(getString(R.string.please_enter_account),
					R.drawable.error_icon);
		} else if (pwd.equals("")) {
			etPwd.setFoucs();
			showHint(getString(R.string.please_input_password),
					R.drawable.error_icon);
		} else if (!RegexUtils.checkMobile(username)) {
			etName.setFoucs();
			showHint(getString(R.string.phone_error), R.drawable.error_icon);
		} else if ((pwd.length() < 6 || pwd.length() > 12)) {
			etPwd.setFoucs();
			showHint(getString(R.string.please_input_password),
					R.drawable.error_icon);

		} else {
			bResult = true;
		}
		return bResult;
	}

	@OnClick(R.id.btn_register)
	private void register(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		etName.setTextString("");
		etPwd.setTextString("");
	}

	@OnClick(R.id.btn_forgot)
	private void findpwd(View view) {
		startActivity(new Intent(this, ForgotActivity.class));
	}

	/**
	 * 0 注册 1 退出
	 * 
	 * @param direction
	 * @param type
	 */
	@Override
	public void clickButton(int direction, int type) {
		// Direction 0 opens registration and closes the dialog, and direction 1 only closes it;
		// type is not used.
		switch (direction) {
		case 0:
			startActivity(new Intent(this, RegisterActivity.class));
			MultiDialog.getInstance().dimissDialog();
			break;
		case 1:
			MultiDialog.getInstance().dimissDialog();
			break;

		default:
			break;
		}

	}

}
