/*
 * Reports the summed unread count of every row in the chat table, through
 * ChatMessageUtil.getMessageCount.
 */
package cn.alrino.oggs.util;

import android.content.Context;

/**
 * 主界面红点用：会话(chat 表)的未读数
 */
public class CacheSizeHelper extends ChatMessageUtil {

	public CacheSizeHelper(Context context) {
		super(context);
	}

	public int getCacheSize() {
		return getMessageCount();
	}
}
