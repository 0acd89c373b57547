/*
 * Splash screen that fades its layout in over one second and picks the next step from the stored
 * login state. It also fetches a version "sign" in the background and stores it in
 * ConfigSpService. With no stored token, the end of the animation opens WelcomeActivity. With a
 * token, IM login starts at the animation's start. If no VoIP credentials are stored, it starts
 * the registration service and moves on; otherwise it builds a ClientUser and initialises the IM
 * SDK. The SDK's connect result comes back as a broadcast to handleReceiver, which saves the
 * account, loads contacts and opens WelcomeActivity on success.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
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
import cn.alrino.oggs.service.YuntxLoginHelperService;
import cn.alrino.oggs.sp.ConfigSpService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity {

    /**
     * Password authentication is applied to every ClientUser built in this activity.
     */
    private ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.PASSWORD_AUTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any UserSpService read below, including those in the animation
        // callbacks.
        UserSpService.init(SplashScreen.this);
        View view = View.inflate(this, R.layout.activity_splash_screen, null);
        setContentView(view);
        // Registered before the animation starts so the SDK connect broadcast triggered by IMLogin
        // reaches handleReceiver.
        registerReceiver(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        // Fades from 30% to full opacity over 1000 ms.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1000);
        view.startAnimation(aa);
        //启动时获取版本号
        getVersionCode();
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation arg0) {
                // Only the no-token path navigates here; with a token, leaving the splash is left
                // to IMLogin or handleReceiver.
                if (TextUtils.isEmpty(UserSpService.getStirng("token"))) {
                    redirectTo();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationStart(Animation animation) {
                // Starting login at animation start lets the SDK connection overlap the one-second
                // fade.
                if (!TextUtils.isEmpty(UserSpService.getStirng("token"))) {
                    IMLogin();
                }
            }
        });
    }

    /**
     * 获取版本号
     */
    private void getVersionCode() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("deviceType", "1");
        params.addQueryStringParameter("appType", "1");
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example/v30/global/getVersionCode",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a status-1 reply stores its "sign" field; JSON errors are just
                        // printed and request failures are ignored.
                        ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                        if (result.getStatus() == 1) {
                            try {
                                JSONObject js = new JSONObject(result.getResult().toString());
                                ConfigSpService.saveVerionCode(js.getString("sign"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Finishing means Back from WelcomeActivity does not return to the splash.
     */
    private void redirectTo() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void IMLogin() {
        //1，获取appkey和token
        final String appkey = FileAccessor.getAppKey();
        final String token = FileAccessor.getAppToken();
        // If either the VoIP account or password is null, the registration service is started and
        // the app moves on without waiting for it.
        if (UserSpService.getCloudCommInfo().getVoipAccount() == null || UserSpService.getCloudCommInfo()
                .getVoipPwd() == null) {
            //若未注册，则启动登录服务
            Intent serviceIntent = new Intent(this,
                    YuntxLoginHelperService.class);
            startService(serviceIntent);
            doLauncherAction();
        } else {
            //若已注册，直接登录即可
            if (UserSpService.getCloudCommInfo() != null) {
                String account = UserSpService.getCloudCommInfo().getVoipAccount();
                String pass = UserSpService.getCloudCommInfo().getVoipPwd();

                // Non-null but empty credentials skip the SDK login and move straight on.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
                    doLauncherAction();
                } else {
                    // The toast only warns; the ClientUser is still built with whatever key and
                    // token were read.
                    if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(token)) {
                        ToastUtils.showMessage(R.string.app_server_config_error_tips);
                    }
                    //2，构建ClientUser对象
                    ClientUser clientUser = new ClientUser(account);
                    clientUser.setAppKey(appkey);
                    clientUser.setAppToken(token);
                    clientUser.setLoginAuthType(mLoginAuthType);
                    clientUser.setPassword(pass);
                    //3，将构建成功的clientUser对象保存到app
                    CCPAppManager.setClientUser(clientUser);
                    //4,初始化
                    YunTxSDKCoreHelper.init(SplashScreen.this, ECInitParams.LoginMode.FORCE_LOGIN);
                }

            }
        }
    }

    private void doLauncherAction() {
        try {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存账号
     *
     * @throws InvalidClassException
     */
    private void saveAccount() throws InvalidClassException {
        // Rebuilds the ClientUser from stored credentials, saves its string form under the
        // auto-register preference, then fills the contact table. The declared exception is caught
        // and printed by handleReceiver.
        final String appKey = FileAccessor.getAppKey();
        final String token = FileAccessor.getAppToken();
        final String mobile = UserSpService.getCloudCommInfo().getVoipAccount();
        final String voippass = UserSpService.getCloudCommInfo().getVoipPwd();
        ClientUser user = new ClientUser(mobile);
        user.setAppToken(token);
        user.setAppKey(appKey);
        user.setPassword(voippass);
        user.setLoginAuthType(mLoginAuthType);
        CCPAppManager.setClientUser(user);
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);
        ArrayList<ECContacts>  objects =  ContactLogic.initContacts();
        ContactSqlManager.insertContacts(ContactLogic.converContacts(objects));

    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        // Defaults to -1 when the broadcast carries no "error" extra.
        int error = intent.getIntExtra("error", -1);
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // Success needs both the SDK's CONNECT_SUCCESS state and error code 200.
            if (YunTxSDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                try {
                    saveAccount();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                //加载通讯录
                ContactsCache.getInstance().load();
                // Raises the app-wide flag that the IM connection succeeded before leaving the
                // splash.
                MainApplication.getInstance().setYunTxSucceed(true);
                doLauncherAction();
            } else if (intent.hasExtra("error") && 100 != error) {
                if (error == -1) {
                    ToastUtils.showMessage("请检查登陆参数是否正确[" + error + "]");
                } else {
                    Intent serviceIntent = new Intent(this, YuntxLoginHelperService.class);
                    startService(serviceIntent);
                    doLauncherAction();
                }
            }
        }
    }

}
