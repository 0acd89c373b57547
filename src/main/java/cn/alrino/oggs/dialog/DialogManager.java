/*
 * Shared dialog shown when the user has too few coins, with recharge and task buttons. Each show
 * replaces any earlier dialog. Neither button closes it, so the caller's listeners should call
 * dismiss.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 果币不足提示框(单例)：去充值、去做任务两个按钮，点击后由调用方关闭
 */
public class DialogManager {
    private static DialogManager instance;
    private Dialog dialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * @param message 提示文字，为空时显示“果币不足”
     */
    public void show(Context context, String message, View.OnClickListener rechargeListener,
                     View.OnClickListener taskListener) {
        // Closes the previous dialog, so at most one is held.
        dismiss();
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_guobi_short);
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        }
        dialog.findViewById(R.id.tv_recharge).setOnClickListener(rechargeListener);
        dialog.findViewById(R.id.tv_task).setOnClickListener(taskListener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even if the dialog was not showing, so a later show always
        // starts fresh.
        dialog = null;
    }
}
