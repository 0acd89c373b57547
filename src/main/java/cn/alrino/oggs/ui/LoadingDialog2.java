/*
 * Wraps a LoginDialog popup and a one-button AlertDialog for one activity. Each show builds a new
 * LoginDialog anchored at the bottom centre of the parent's window and keeps it in dialog.
 * getDialog therefore returns null before the first show and the latest dialog afterwards, and
 * dismiss closes it only while it is showing.
 */
package cn.alrino.oggs.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import cn.alrino.oggs.base.BaseFragment.LoginDialog;

/**
 * 未登录时的登录/注册底部弹框，以及一个只有一个按钮的提示框
 */
public class LoadingDialog2 {

	private final Activity activity;
	private LoginDialog dialog;

	public LoadingDialog2(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 在 parent 所在窗口底部弹出登录/注册框，按钮由 getDialog() 设置
	 */
	public void show(View parent) {
		dialog = new LoginDialog(activity);
		dialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 在界面的根视图上弹出
	 */
	public void show() {
		show(activity.getWindow().getDecorView());
	}

	public LoginDialog getDialog() {
		return dialog;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showAlert(String message, String buttonText) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(buttonText, null).show();
	}
}
