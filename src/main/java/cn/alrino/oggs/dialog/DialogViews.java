/*
 * Shows a one-button dialog whose button closes it by default. The button is also published in a
 * static field so the caller can change what it does.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 单按钮提示框。confirmButton是最近显示的对话框的按钮，默认点击关闭对话框，调用方可替换其监听
 */
public class DialogViews {
    /**
     * Each show overwrites this field. Setting a new click listener on it replaces the default
     * dismiss, so the new listener must close the dialog if needed.
     */
    public static Button confirmButton;

    public static Dialog show(Context context, String message, String buttonText) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_multi);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        // The layout's left button is hidden, leaving only the confirm button.
        dialog.findViewById(R.id.btn_left).setVisibility(View.GONE);
        confirmButton = (Button) dialog.findViewById(R.id.btn_right);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
