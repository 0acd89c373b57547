/*
 * Keeps one shared PushManager that forwards the reward display to the FirstLoginDialog singleton.
 */
package cn.alrino.oggs.push;

import android.content.Context;

import cn.alrino.oggs.dialog.FirstLoginDialog;

/**
 * 推送带来的首次登录奖励：在主界面上弹出 FirstLoginDialog
 */
public class PushManager {
	private static PushManager instance;

	public static PushManager getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** 在该界面上创建奖励框 */
	public void attach(Context context) {
		FirstLoginDialog.getInstance().createDialog(context);
	}

	public void showReward(String exp, String money) {
		// The exp and money strings go to the dialog returned by FirstLoginDialog.getInstance, the
		// same call that attach uses.
		FirstLoginDialog.getInstance().setDate(exp, money);
	}
}
