/*
 * Keeps one shared notice dialog. Each creatRequestDialog call dismisses the previous dialog if it
 * is still showing, then builds and shows a fresh one with the given memo text.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 任务说明对话框：显示任务说明，点“知道了”关闭
 */
public class TaskDialog {
    private static TaskDialog instance;
    private Dialog dialog;

    public static TaskDialog getInstance() {
        if (instance == null) {
            instance = new TaskDialog();
        }
        return instance;
    }

    public void creatRequestDialog(Context context, String memo) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_task);
        ((TextView) dialog.findViewById(R.id.tv_memo)).setText(memo);
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog field as it stands at click time, which is the most recent
                // dialog this instance built.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
