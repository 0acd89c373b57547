// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.booter.ECNotifyReceiver, the receiver the SDK
// hands background events to, as broadcasts named {package}.action.VOIP_CALL (the call intent's extras),
// {package}.action.MESSAGE (the message, group notice or message notice under EXTRA_MESSAGE) and
// {package}.action.NOTIFICATION_CLICK (EXTRA_NOTIFICATION_TYPE, EXTRA_EXTRAS). No IM server is reachable
// here, so only a caller (a test) sends these.
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public abstract class ECNotifyReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "com.yuntongxun.ecsdk.message";
    public static final String EXTRA_NOTIFICATION_TYPE = "com.yuntongxun.ecsdk.notification_type";
    public static final String EXTRA_EXTRAS = "com.yuntongxun.ecsdk.extras";

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = String.valueOf(intent.getAction());
        if (action.endsWith(".action.VOIP_CALL")) {
            onCallArrived(context, intent);
        } else if (action.endsWith(".action.MESSAGE")) {
            Parcelable message = intent.getParcelableExtra(EXTRA_MESSAGE);
            if (message instanceof ECMessage) {
                onReceivedMessage(context, (ECMessage) message);
            } else if (message instanceof ECGroupNoticeMessage) {
                onReceiveGroupNoticeMessage(context, (ECGroupNoticeMessage) message);
            } else if (message instanceof ECMessageNotify) {
                onReceiveMessageNotify(context, (ECMessageNotify) message);
            }
        } else if (action.endsWith(".action.NOTIFICATION_CLICK")) {
            onNotificationClicked(context, intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, 0),
                    intent.getStringExtra(EXTRA_EXTRAS));
        }
    }

    public Context getContext() {
        return context;
    }

    public abstract void onReceivedMessage(Context context, ECMessage message);

    public abstract void onCallArrived(Context context, Intent intent);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice);

    public abstract void onNotificationClicked(Context context, int notificationType, String extras);

    public abstract void onReceiveMessageNotify(Context context, ECMessageNotify messageNotify);

    public void onSoftVersion(Context context, String version, String info, boolean forceup) {
    }
}
