/*
 * Shared prompt with a message and two buttons. Each creatRequestDialog closes any earlier dialog
 * and builds a new one. bindButton wires both buttons to the one listener field, which is read at
 * click time, so a listener set after showing still receives the clicks. The dialog stays open
 * until dimissDialog is called.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IButtonClickListener;

/**
 * 单例提示框：一段提示和左右两个按钮。左键回调clickButton(LEFT_BUTTON, type)，
 * 右键回调clickButton(RIGHT_BUTTON, type)；点击后不自动关闭，由回调决定
 */
public class MultiDialog {
    private static MultiDialog instance;
    private Dialog dialog;
    /**
     * One listener serves every dialog shown by this object; setting it again replaces it for all
     * later clicks.
     */
    private IButtonClickListener iButtonClickListener;

    public static MultiDialog getInstance() {
        if (instance == null) {
            instance = new MultiDialog();
        }
        return instance;
    }

    /**
     * 显示对话框，先关闭上一个
     *
     * @param type 原样传给回调，区分同一界面的不同对话框
     */
    public void creatRequestDialog(Context context, String message, String leftText,
                                   String rightText, int type) {
        // The previous dialog is closed first, so getDialog always refers to the latest one.
        dimissDialog();
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_multi);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        // Buttons are bound after setContentView, because bindButton looks them up in the dialog's
        // content.
        bindButton(R.id.btn_left, leftText, IButtonClickListener.LEFT_BUTTON, type);
        bindButton(R.id.btn_right, rightText, IButtonClickListener.RIGHT_BUTTON, type);
        dialog.show();
    }

    private void bindButton(int id, String text, final int button, final int type) {
        Button btn = (Button) dialog.findViewById(id);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not when the button is bound, and a
                // null listener makes the click do nothing.
                if (iButtonClickListener != null) {
                    iButtonClickListener.clickButton(button, type);
                }
            }
        });
    }

    public void setiButtonClickListener(IButtonClickListener listener) {
        this.iButtonClickListener = listener;
    }

    /**
     * 没有显示对话框时为null
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so getDialog returns null afterwards.
        dialog = null;
    }
}
