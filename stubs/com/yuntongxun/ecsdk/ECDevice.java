// Stands in for the Yuntongxun (云通讯) IM/VoIP SDK entry point com.yuntongxun.ecsdk.ECDevice.
// No IM server is reachable here: initialisation (local) succeeds, login reports a failed connection.
package com.yuntongxun.ecsdk;

import android.content.Context;

public class ECDevice {

    public enum ECConnectState { CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS }

    public enum NotifyMode { IN_NOTIFY, NOT_NOTIFY }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    /** Error code of this stand-in: there is no IM server to connect to. */
    private static final int NO_SERVER = 503;

    private static boolean initialized;
    private static OnECDeviceConnectListener connectListener;

    public static void initial(Context context, InitListener listener) {
        initialized = true;
        listener.onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void unInitial() {
        initialized = false;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void login(ECInitParams params) {
        if (connectListener != null) {
            connectListener.onConnectState(ECConnectState.CONNECT_FAILED, new ECError(NO_SERVER));
        }
    }

    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        listener.onLogout();
    }
}
