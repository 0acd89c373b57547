/*
 * Keeps one AlertDialog at a time. createDialog closes the previous one if it is still showing,
 * then builds and shows a fresh dialog, and subclasses fill it in through initView and
 * setOnClicklistener.
 */
package cn.alrino.oggs.base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 单例弹窗的基类：createDialog 新建并显示一个对话框（先 show，子类再 setContentView），
 * 子类在 initView 里找控件
 */
public abstract class BaseDialog {
    protected AlertDialog dialog;

    public void createDialog(Context context) {
        // Only a dialog that is showing gets dismissed; the field is then overwritten either way.
        dimissDialog();
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
    }

    public abstract void initView();

    public abstract void setOnClicklistener();

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
