/*
 * Shared identity-confirmation dialog with cancel and OK buttons. The message names the identity
 * chosen from the identity code. Cancel closes the dialog itself, while OK only runs the caller's
 * listener, which must call dismiss.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 提交资料前确认身份的单例对话框：取消关闭，确定回调调用方
 */
public class ConfirmDialogManager {
	private static ConfirmDialogManager instance;
	private Dialog dialog;

	public static ConfirmDialogManager getInstance() {
		if (instance == null) {
			instance = new ConfirmDialogManager();
		}
		return instance;
	}

	/**
	 * @param identity 身份代码，"1" 家长，"2" 学生
	 */
	public void show(Context context, String identity, View.OnClickListener okListener) {
		dismiss();
		dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(R.layout.dialog_multi);
		// Any value other than "1", including null, shows the student name; equals on the literal
		// handles null.
		String name = context.getString("1".equals(identity) ? R.string.identity_parent : R.string.identity_student);
		((TextView) dialog.findViewById(R.id.tv_message)).setText(context.getString(R.string.confirm_identity, name));
		Button cancel = (Button) dialog.findViewById(R.id.btn_left);
		cancel.setText(R.string.cancel_str);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = (Button) dialog.findViewById(R.id.btn_right);
		ok.setText(R.string.OK);
		// The dialog stays open after OK unless okListener dismisses it.
		ok.setOnClickListener(okListener);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
