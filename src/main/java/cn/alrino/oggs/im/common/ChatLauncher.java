/*
 * Provides two startChat overloads, told apart by the type of the fifth argument. A String head
 * URL opens the home-page chat, and a NewTutorShipListModel opens the tutorship chat. A bare null
 * in that position is ambiguous and needs a cast.
 */
package cn.alrino.oggs.im.common;

import android.content.Context;

import cn.alrino.oggs.bean.NewTutorShipListModel;

/**
 * 新版界面进入聊天界面：转给 CCPAppManager
 */
public class ChatLauncher {

	/** 从老师主页私信 */
	public static void startChat(Context context, String contactid, String username, String from, String headUrl) {
		CCPAppManager.startIMChattingFromHomePageAction(context, contactid, username, from, headUrl);
	}

	/** 进入一次辅导的会话 */
	public static void startChat(Context context, String contactid, String username, String from,
			NewTutorShipListModel tutorship) {
		CCPAppManager.startIMChattingActionFromTutorList(context, contactid, username, from, tutorship);
	}
}
