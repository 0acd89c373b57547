/*
 * Returns MessageUtil.getMessageCount under a size-style name for the main screen badge.
 */
package cn.alrino.oggs.util;

import android.content.Context;

/**
 * 主界面红点用：推送消息各入口(count 表)的未读数
 */
public class DataSizeHelper extends MessageUtil {

	public DataSizeHelper(Context context) {
		super(context);
	}

	public int getDataSize() {
		return getMessageCount();
	}
}
