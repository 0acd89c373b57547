/*
 * Shared dialog helpers for one Activity: a centered icon toast, a tip dialog, a loading dialog,
 * and a bottom popup that dims the window while shown. Each dialog kind is held in its own field,
 * so showing a new one first dismisses the previous one of that kind. The bottom popup lowers the
 * window alpha to 0.5 before it shows, and its dismiss listener restores the alpha to 1. reLogin
 * builds on showTipDialog and then replaces its close action.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 公共弹框类
 *
 */
public class PublicDialog {

    /**
     * Every helper uses this Activity: it inflates views, changes the Activity's window
     * attributes, and is finished by reLogin.
     */
    private Activity act;
    /**
     * This holds the tip dialog currently shown. showTipDialog replaces it, and reLogin and the
     * close listeners use it after it has been set.
     */
    protected AlertDialog tDialog = null;
    protected Dialog mDialog = null;
    protected BottomDialog menuWindow;

    public PublicDialog(Activity act) {
        this.act = act;
    }

    /**
     * 显示提示
     *
     * @param hintStr
     * @param res
     */
    public void showHint(String hintStr, int res) {
        // The toast uses a custom layout with the given icon resource and text, shown for the
        // short duration at the screen center.
        View view = LayoutInflater.from(act).inflate(R.layout.toast_normal, null);
        TextView txtInfo = (TextView) view.findViewById(R.id.txt_info);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.toast_icon);
        ivIcon.setImageResource(res);
        txtInfo.setText(hintStr);
        Toast toast = new Toast(act);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    /**
     * popup窗口时的阴影 退出时调用backgroundAlpha（1）;
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The value is in the range 0.0 to 1.0. showBottomDialog passes 0.5 to dim the window, and
        // menuDismissListener passes 1 to restore it.
        lp.alpha = bgAlpha; //0.0-1.0
        act.getWindow().setAttributes(lp);
    }

    /**
     * 退出账号重新登陆
     */
    public void reLogin() {
        // Stored user data is cleared before the prompt appears. Pressing OK then opens
        // LoginActivity and finishes this Activity.
        UserSpService.clearUser();
        showTipDialog(act.getString(R.string.token_info__message), act.getString(R.string.OK));
        // This must run after showTipDialog, which creates tDialog and sets its own close listener
        // on the same static TipDialog.txtclose view. Setting this listener afterwards replaces
        // that plain dismiss.
        TipDialog.txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                act.startActivity(new Intent(act, LoginActivity.class));
                act.finish();
                tDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so the only way out is the close button, which leads to
        // the login screen.
        tDialog.setCancelable(false);
    }

    /**
     * 消息提示窗口
     *
     * @param msg
     */
    public void showTipDialog(String msg, String closeStr) {
        // Any earlier tip dialog is dismissed and dropped first, so only one is referenced at a
        // time.
        if (tDialog != null) {
            tDialog.dismiss();
            tDialog = null;
        }
        tDialog = TipDialog.creatRequestDialog(act, msg, closeStr);
        TipDialog.txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tDialog.dismiss();
            }
        });
    }

    /**
     * 底部弹出框
     *
     * @param view
     */
    public void showBottomDialog(View view) {

        // The window is dimmed before the popup shows. The dismiss listener set below undoes this.
        backgroundAlpha(0.5f);
        menuWindow = new BottomDialog(act);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new menuDismissListener());

    }

    /**
     * 底部弹出框
     *
     * @param type
     *         true 有选择题，false没有 ，默认为false
     */
    public void showBottomDialog(View view, boolean type) {
        backgroundAlpha(0.5f);
        // A false type builds the same popup as the one-argument overload.
        if (type)
            menuWindow = new BottomDialog(act, type);
        else
            menuWindow = new BottomDialog(act);

        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new menuDismissListener());

    }

    public BottomDialog getmenuWindow() {
        return menuWindow;
    }

    /**
     * HTTP请求显示对话框
     */
    public void showRequestDialog() {
        // This uses the same replace pattern as the tip dialog, so repeated requests never leave
        // an older loading dialog open.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = LoadDialog.creatRequestDialog(act);
    }

    /**
     * 加载框消失
     */
    public void dismiss() {
        // The dialog is dismissed only if it is showing, and the reference is kept. A later
        // showRequestDialog still replaces it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 退出背景透明
     */
    public class menuDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Full alpha undoes the 0.5 dimming applied when the bottom popup was shown.
            backgroundAlpha(1f);
        }
    }

    /**
     * 底部弹框消失
     */
    public void menuDialogDismiss() {
        // Calling this when no popup was ever created, or when it is already hidden, does nothing.
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
    }
}
