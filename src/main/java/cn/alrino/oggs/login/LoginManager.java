/*
 * Shows an update dialog. The with and setForce methods store the context and the force flag on
 * the singleton, and start reads them, so both must be set first. They stay in effect for later
 * calls.
 */
package cn.alrino.oggs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.alrino.oggs.R;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.storage.AccountInfo;

/**
 * 新版本提示：服务器上的版本与已安装的不同时弹出，"更新"打开下载地址；
 * 强制更新时另一按钮为"退出"，关闭当前界面
 */
public class LoginManager {
	private static LoginManager instance;
	private Context context;
	private boolean force;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public LoginManager with(Context context) {
		this.context = context;
		return this;
	}

	public LoginManager setForce(boolean force) {
		this.force = force;
		return this;
	}

	public void start() {
		final Context ctx = context;
		// Copied into finals so the click listener keeps these values even if with or setForce is
		// called again before a click.
		final boolean isForce = force;
		String memo = AccountInfo.getVersionMemo();
		MultiDialog.getInstance().creatRequestDialog(ctx,
				ctx.getString(R.string.update_found) + (TextUtils.isEmpty(memo) ? "" : "\n" + memo),
				ctx.getString(isForce ? R.string.update_exit : R.string.update_later),
				ctx.getString(R.string.update_now), 0);
		// A forced update cannot be dismissed with the back key.
		MultiDialog.getInstance().getDialog().setCancelable(!isForce);
		MultiDialog.getInstance().setiButtonClickListener(new IButtonClickListener() {
			@Override
			public void clickButton(int direction, int type) {
				MultiDialog.getInstance().dimissDialog();
				if (direction == IButtonClickListener.RIGHT_BUTTON) {
					String url = AccountInfo.getUpdateUrl();
					if (!TextUtils.isEmpty(url)) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
				// When the update is forced, the activity closes after either button, including
				// after the download page has been opened.
				if (isForce && ctx instanceof Activity) {
					((Activity) ctx).finish();
				}
			}
		});
	}
}
