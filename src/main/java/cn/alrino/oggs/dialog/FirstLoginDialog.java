/*
 * Shared dialog for the first-login reward. createDialog builds and shows it with empty value
 * fields, and setDate then writes the experience and coin amounts into it. The "got it" button
 * closes it.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 首次登录奖励框：获得的成长值与果币，点"知道了"关闭
 */
public class FirstLoginDialog {
	private static FirstLoginDialog instance;
	private Dialog dialog;
	private TextView tv_exp, tv_money;

	public static FirstLoginDialog getInstance() {
		if (instance == null) {
			instance = new FirstLoginDialog();
		}
		return instance;
	}

	public void createDialog(Context context) {
		// A dialog still on screen is closed before being replaced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(R.layout.dialog_first_login);
		tv_exp = (TextView) dialog.findViewById(R.id.tv_exp);
		tv_money = (TextView) dialog.findViewById(R.id.tv_money);
		dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the dialog is closed; the fields still point to its views, so setDate keeps
				// working on the closed dialog.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 先 createDialog */
	public void setDate(String exp, String money) {
		// Both values go into the placeholders of the format strings, using the dialog's own
		// context.
		Context context = dialog.getContext();
		tv_exp.setText(context.getString(R.string.first_login_exp, exp));
		tv_money.setText(context.getString(R.string.first_login_money, money));
	}
}
