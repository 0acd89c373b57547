/*
 * Keeps the signed-in ClientUser in a static field, which YunTxSDKCoreHelper reads when logging
 * in, and opens ChattingFragment for a contact. All four public entry points funnel into
 * startChatting and differ only in whether they pass a head URL or a tutorship record. The
 * tutor-list and push variants are identical.
 */
package cn.alrino.oggs.im.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.im.common.core.ClientUser;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;

/**
 * 云通讯当前登录账号，及进入聊天界面
 */
public class CCPAppManager {
    /** 聊天界面的参数：对方 voip 账号、昵称、来源、头像地址、辅导 */
    public static final String EXTRA_CONTACT_ID = "contactid";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_HEAD_URL = "headUrl";
    public static final String EXTRA_TUTORSHIP = "tutorship";

    /**
     * Null until setClientUser runs; a login started before then builds its parameters without an
     * account.
     */
    private static ClientUser clientUser;

    public static ClientUser getClientUser() {
        return clientUser;
    }

    /**
     * Call this before YunTxSDKCoreHelper.init, because onInitialized reads the user at the moment
     * it runs.
     */
    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }

    /** 普通会话 */
    public static void startIMChattingAction(Context context, String contactid, String username, String from) {
        startChatting(context, contactid, username, from, null, null);
    }

    /** 从辅导列表进入辅导会话 */
    public static void startIMChattingActionFromTutorList(Context context, String contactid, String username,
            String from, NewTutorShipListModel tutorship) {
        startChatting(context, contactid, username, from, null, tutorship);
    }

    /** 从推送（或消息列表）进入辅导会话 */
    public static void startIMChattingActionFromJPushReceiver(Context context, String contactid, String username,
            String from, NewTutorShipListModel tutorship) {
        startChatting(context, contactid, username, from, null, tutorship);
    }

    /** 从老师主页查看聊天记录 */
    public static void startIMChattingFromHomePageAction(Context context, String contactid, String username,
            String from, String headUrl) {
        startChatting(context, contactid, username, from, headUrl, null);
    }

    private static void startChatting(Context context, String contactid, String username, String from,
            String headUrl, NewTutorShipListModel tutorship) {
        // Both optional extras are always written, possibly as null. ChattingFragment's own code
        // reads only the contact id and the user name.
        Intent intent = new Intent(context, ChattingFragment.class);
        intent.putExtra(EXTRA_CONTACT_ID, contactid);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_HEAD_URL, headUrl);
        intent.putExtra(EXTRA_TUTORSHIP, tutorship);
        // 推送接收器等非界面 Context 需新开任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
