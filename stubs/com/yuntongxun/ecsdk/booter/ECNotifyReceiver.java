// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.booter.ECNotifyReceiver, the receiver the SDK
// hands background events to. No IM server is reachable here, so no event ever arrives.
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public abstract class ECNotifyReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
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
