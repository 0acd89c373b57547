/*
 * Callback handing the clicked private-message row's ChatModel to its listener.
 */
package cn.alrino.oggs.interfaces;

import cn.alrino.oggs.bean.ChatModel;

/**
 * 私信ListView点击监听
 */
public interface IChatMessageListerner {
	public void itemClick(ChatModel model);
}
