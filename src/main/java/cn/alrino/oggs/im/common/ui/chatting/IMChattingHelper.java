/*
 * Turns each incoming cloud-messaging event (a message, a message notify or a group notice) into
 * one in-app broadcast of ACTION_RECEIVED. The event object only decides whether anything is sent.
 */
package cn.alrino.oggs.im.common.ui.chatting;

import android.content.Context;
import android.content.Intent;

import cn.alrino.oggs.application.MainApplication;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 云通讯消息的接收：NotifyService 转交的消息、消息通知和群组通知以广播 ACTION_RECEIVED 通知聊天界面
 */
public class IMChattingHelper {
    public static final String ACTION_RECEIVED = "cn.alrino.oggs.im.ACTION_RECEIVED";
    private static IMChattingHelper instance;

    /**
     * Created on the first call and reused after that.
     */
    public static IMChattingHelper getInstance() {
        if (instance == null) {
            instance = new IMChattingHelper();
        }
        return instance;
    }

    public void OnReceivedMessage(ECMessage msg) {
        receive(msg);
    }

    public void onReceiveMessageNotify(ECMessageNotify notify) {
        receive(notify);
    }

    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        receive(notice);
    }

    private void receive(Object message) {
        if (message == null) {
            return;
        }
        // The application context is used, so no activity has to be alive. The intent carries no
        // extras, so receivers learn only that something arrived.
        Context context = MainApplication.getInstance();
        Intent intent = new Intent(ACTION_RECEIVED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
