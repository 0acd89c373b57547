/*
 * Shared two-button prompt that passes every call on to a MultiDialog of its own. Each show
 * variant and each listener setter does the same thing as the others. Because the MultiDialog
 * instance is not the one from MultiDialog.getInstance, its listener and dialog are separate from
 * that shared one.
 */
package cn.alrino.oggs.dialog;

import android.content.Context;

import cn.alrino.oggs.interfaces.IButtonClickListener;

/**
 * 新版界面的单例两键提示框，行为同MultiDialog：左键回调clickButton(LEFT_BUTTON, type)，
 * 右键回调clickButton(RIGHT_BUTTON, type)，不自动关闭
 */
public class DialogManager2 {
    private static DialogManager2 instance;
    /**
     * A MultiDialog object created here, not MultiDialog.getInstance(), so setting a listener here
     * leaves other MultiDialog users unaffected.
     */
    private final MultiDialog dialog = new MultiDialog();

    public static DialogManager2 getInstance() {
        if (instance == null) {
            instance = new DialogManager2();
        }
        return instance;
    }

    public void show(Context context, String message, String leftText, String rightText, int type) {
        dialog.creatRequestDialog(context, message, leftText, rightText, type);
    }

    /**
     * showDialog, showConfirm and showConfirmDialog all call show with the same arguments.
     */
    public void showDialog(Context context, String message, String leftText, String rightText, int type) {
        show(context, message, leftText, rightText, type);
    }

    public void showConfirm(Context context, String message, String leftText, String rightText, int type) {
        show(context, message, leftText, rightText, type);
    }

    public void showConfirmDialog(Context context, String message, String leftText, String rightText, int type) {
        show(context, message, leftText, rightText, type);
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        dialog.setiButtonClickListener(listener);
    }

    /**
     * Same as setButtonClickListener.
     */
    public void setClickListener(IButtonClickListener listener) {
        dialog.setiButtonClickListener(listener);
    }

    /**
     * 没有显示的对话框时什么也不做
     */
    public void dismiss() {
        dialog.dimissDialog();
    }
}
