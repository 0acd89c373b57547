/*
 * Drives the SDK through initialisation, login and logout, using one static instance as the SDK's
 * listener. init records the application context and login mode and marks the state CONNECTING. It
 * then either logs in at once, if the SDK is already initialised, or waits for onInitialized.
 * Every outcome passes through notifyConnect, which stores the state and broadcasts
 * ACTION_SDK_CONNECT to this package only. onLogout resets the state without a broadcast.
 */
package cn.alrino.oggs.im.common;

import android.content.Context;
import android.content.Intent;

import cn.alrino.oggs.im.common.core.ClientUser;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 云通讯SDK的初始化、登录与注销。以 CCPAppManager 中的账号登录，
 * 结果以广播 ACTION_SDK_CONNECT 通知界面，"error" 为错误码（200 成功，-1 初始化失败，400 登录参数不全）。
 */
public class YunTxSDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener,
        ECDevice.OnLogoutListener {
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    private static final YunTxSDKCoreHelper instance = new YunTxSDKCoreHelper();

    private Context context;
    private ECInitParams.LoginMode mode;
    /**
     * Starts as CONNECT_FAILED, so getConnectState reports that until init is first called.
     */
    private ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;

    /** 后台收到云通讯事件时以自动登录方式初始化 */
    public static void init(Context context) {
        init(context, ECInitParams.LoginMode.AUTO);
    }

    public static void init(Context context, ECInitParams.LoginMode mode) {
        // init must run before any SDK callback, since notifyConnect uses this context to send its
        // broadcast.
        instance.context = context.getApplicationContext();
        instance.mode = mode;
        instance.connectState = ECDevice.ECConnectState.CONNECTING;
        if (ECDevice.isInitialized()) {
            instance.onInitialized();
        } else {
            ECDevice.initial(instance.context, instance);
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return instance.connectState;
    }

    /** SDK 已初始化（应用在前台运行）时为 true */
    public static boolean isUIShowing() {
        return ECDevice.isInitialized();
    }

    /**
     * @param isNotice 注销后是否仍接收离线推送
     */
    public static void logout(boolean isNotice) {
        ECDevice.logout(isNotice ? ECDevice.NotifyMode.IN_NOTIFY : ECDevice.NotifyMode.NOT_NOTIFY, instance);
    }

    @Override
    public void onInitialized() {
        ClientUser user = CCPAppManager.getClientUser();
        ECInitParams params = ECInitParams.createParams();
        // With no ClientUser, only the mode is set. If validate then rejects the parameters, login
        // is skipped and code 400 is broadcast.
        if (user != null) {
            params.setUserid(user.getUserId());
            params.setAppKey(user.getAppKey());
            params.setToken(user.getAppToken());
            params.setPwd(user.getPassword());
            params.setAuthType(user.getLoginAuthType());
        }
        params.setMode(mode);
        if (!params.validate()) {
            notifyConnect(ECDevice.ECConnectState.CONNECT_FAILED, 400);
            return;
        }
        // The connect listener is set before login, so the very first state change already reaches
        // onConnectState.
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.login(params);
    }

    @Override
    public void onError(Exception exception) {
        ECDevice.unInitial();
        notifyConnect(ECDevice.ECConnectState.CONNECT_FAILED, -1);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        notifyConnect(state, error.errorCode);
    }

    @Override
    public void onLogout() {
        ECDevice.unInitial();
        connectState = ECDevice.ECConnectState.CONNECT_FAILED;
    }

    private void notifyConnect(ECDevice.ECConnectState state, int error) {
        // The state is stored before the broadcast because ConnectionManager's receiver reads
        // getConnectState rather than the intent.
        connectState = state;
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", error);
        context.sendBroadcast(intent);
    }
}
