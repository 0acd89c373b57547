/*
 * Shows an alert with a custom layout holding a message and a close label, and returns the dialog
 * already visible. Each call overwrites the static txtclose, so a caller must attach its handler
 * before building another tip.
 */
package cn.alrino.oggs.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 提示框：一段提示和一个关闭按钮，txtclose 为最近一次创建的关闭按钮，点击由调用方设置
 */
public class TipDialog {
    public static TextView txtclose;

    public static AlertDialog creatRequestDialog(Context context, String msg, String closeStr) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // AlertDialog 首次显示时才装入自身内容，故先 show 再 setContentView
        dialog.show();
        dialog.setContentView(R.layout.dialog_tip);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        txtclose = (TextView) dialog.findViewById(R.id.txt_close);
        txtclose.setText(closeStr);
        return dialog;
    }
}
