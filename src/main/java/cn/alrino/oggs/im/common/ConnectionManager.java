/*
 * Turns the SDK connect broadcasts into listener calls. The singleton registers one receiver on
 * the application context when it is constructed, and on each broadcast reads the current state
 * from YunTxSDKCoreHelper rather than from the intent. A long-lived ConnectListener hears every
 * change, while a ConnectCallback given to reconnect hears only the outcome of that attempt.
 */
package cn.alrino.oggs.im.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.alrino.oggs.application.MainApplication;

import com.yuntongxun.ecsdk.ECDevice;

/**
 * 云通讯连接状态：YunTxSDKCoreHelper 的连接广播 ACTION_SDK_CONNECT 转给登记的监听和重连回调
 */
public class ConnectionManager {
	private static ConnectionManager instance;
	private ConnectListener connectListener;
	private ConnectCallback connectCallback;

	public interface ConnectListener {
		void onConnected();

		void onConnecting();

		void onConnectFailed();
	}

	/** 一次重连的结果，回调后即移除 */
	public interface ConnectCallback {
		void onConnecting();

		void onConnected();

		void onFailure();
	}

	private ConnectionManager() {
		Context context = MainApplication.getInstance();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onConnectState(getConnectState());
			}
		}, new IntentFilter(YunTxSDKCoreHelper.ACTION_SDK_CONNECT));
	}

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public static ECDevice.ECConnectState getConnectState() {
		return YunTxSDKCoreHelper.getConnectState();
	}

	public void setConnectListener(ConnectListener listener) {
		connectListener = listener;
	}

	/** 以 CCPAppManager 中的账号重新登录云通讯 */
	public void reconnect(ConnectCallback callback) {
		// A second reconnect before the first one finishes replaces the earlier callback, which
		// then hears nothing more.
		connectCallback = callback;
		callback.onConnecting();
		YunTxSDKCoreHelper.init(MainApplication.getInstance());
	}

	private void onConnectState(ECDevice.ECConnectState state) {
		ConnectCallback callback = connectCallback;
		// The callback is kept through CONNECTING and dropped on any other state, so it fires
		// once. For example, CONNECTING followed by CONNECT_SUCCESS calls the listener's
		// onConnecting, then onConnected on both the listener and the callback.
		if (state != ECDevice.ECConnectState.CONNECTING) {
			connectCallback = null;
		}
		if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
			if (callback != null) {
				callback.onConnected();
			}
			if (connectListener != null) {
				connectListener.onConnected();
			}
		} else if (state == ECDevice.ECConnectState.CONNECTING) {
			if (connectListener != null) {
				connectListener.onConnecting();
			}
		} else {
			if (callback != null) {
				callback.onFailure();
			}
			if (connectListener != null) {
				connectListener.onConnectFailed();
			}
		}
	}
}
