/*
 * Shared two-button prompt with a title, passing every call on to one ReserveTutorshipDialog that
 * it keeps for its lifetime.
 */
package cn.alrino.oggs.dialog;

import android.content.Context;

import cn.alrino.oggs.interfaces.IButtonClickListener;

/**
 * 新版界面的单例标题+内容两键提示框（ReserveTutorshipDialog）：左键回调 clickButton(1, type)，
 * 右键回调 clickButton(0, type)，不自动关闭
 */
public class DialogManager3 {
	private static DialogManager3 instance;
	/**
	 * The same object serves every show, so the last listener set applies to every later dialog.
	 */
	private final ReserveTutorshipDialog dialog = new ReserveTutorshipDialog();

	public static DialogManager3 getInstance() {
		if (instance == null) {
			instance = new DialogManager3();
		}
		return instance;
	}

	public void show(Context context, String title, String message, String leftText, String rightText, int type) {
		dialog.creatRequestDialog(context, title, message, leftText, rightText, type);
	}

	public void setButtonClickListener(IButtonClickListener listener) {
		dialog.setiButtonClickListener(listener);
	}

	public void dismiss() {
		dialog.dimissDialog();
	}
}
