/*
 * Base fragment bundling shared UI helpers: icon toasts, one lazily built loading dialog,
 * single-button message dialogs from DialogViews, a bottom login popup, and inflated loading and
 * retry views. Many methods are thin aliases that end in the same few calls, so overriding one
 * alias leaves the others unchanged. onDestroy closes the loading dialog and any login popup that
 * is showing before it hands off to Fragment.
 */
package cn.alrino.oggs.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.dialog.BottomDialog;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;

/**
 * 所有Fragment的基类：提示、加载框、提示框、登录注册底部弹框、加载中/重试视图
 */
public class BaseFragment extends Fragment {
    protected String title;// 页面名称
    protected String pageName;// 页面名称
    /**
     * 加载框，showLoading/showLoadingDialog/showProgressDialog显示的同一个对话框
     */
    protected Dialog loadingDialog;
    /**
     * Never built on its own; showLoadingBox points it at loadingDialog, so the two fields either
     * hold the same dialog or are both null.
     */
    protected Dialog progressDialog;
    /**
     * 单按钮提示框，按钮为DialogViews.confirmButton
     */
    protected Dialog dialog;
    /**
     * messageDialog and tokenDialog only keep a reference to the last dialog their own show method
     * produced; nothing in this class dismisses them.
     */
    protected Dialog messageDialog;
    protected Dialog tokenDialog;
    /**
     * 登录注册底部弹框，调用方在显示后设置两个按钮
     */
    protected LoginDialog loginDialog;
    /**
     * Set by showLoginPrompt to the same object as loginDialog, not to a second popup.
     */
    protected LoginDialog promptDialog;

    /**
     * 带图标的提示，如R.drawable.error_icon、R.drawable.complete_icon
     */
    protected void showToast(String message, int iconId) {
        ToastUtils.show(message, iconId);
    }

    protected void showMessage(String message, int iconId) {
        showToast(message, iconId);
    }

    public void showLoading() {
        showLoadingBox();
    }

    // 子类可能重写 showLoading，另外两个入口直接显示对话框
    private void showLoadingBox() {
        // Created on first use and reused, so repeated show calls bring back one dialog instead of
        // stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.create(getActivity());
            progressDialog = loadingDialog;
        }
        loadingDialog.show();
    }

    protected void showLoadingDialog() {
        showLoadingBox();
    }

    protected void showProgressDialog() {
        showLoadingBox();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never built or is already hidden, so it may be called
        // before any show call.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Dismisses both popups before super.onDestroy so neither is left on screen after the
        // fragment is destroyed.
        hideLoading();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void showAlertDialog(String message, String buttonText) {
        // Each call replaces the stored reference; a dialog still on screen from an earlier call
        // is not dismissed here.
        dialog = DialogViews.show(getActivity(), message, buttonText);
    }

    protected void showMessageDialog(String message, String buttonText) {
        messageDialog = DialogViews.show(getActivity(), message, buttonText);
    }

    protected void showDialog(String message, String buttonText) {
        tokenDialog = DialogViews.show(getActivity(), message, buttonText);
    }

    protected void showHintDialog(String message, String buttonText) {
        // Builds the same kind of dialog as the methods above but keeps no reference, so this
        // class cannot close it later.
        DialogViews.show(getActivity(), message, buttonText);
    }

    /**
     * 登录失效：清除登录信息并提示重新登录
     */
    protected void handleTokenExpired() {
        ActivityHelper.toLogin(getActivity());
    }

    protected void showTokenDialog() {
        handleTokenExpired();
    }

    protected void showRequestError() {
        ActivityHelper.showNetworkError(getActivity());
    }

    protected void showLoginDialog(View parent) {
        // Builds a fresh popup on every call and overwrites the field, so only the newest one can
        // be dismissed by onDestroy.
        loginDialog = new LoginDialog(getActivity());
        loginDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void showLoginPrompt(View parent) {
        showLoginDialog(parent);
        promptDialog = loginDialog;
    }

    /**
     * 加载中视图，图片的id为loading_img
     */
    protected View getLoadingView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_loading, null);
    }

    /**
     * 加载失败视图，点击时调用onRetry
     */
    protected View getRetryView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_retry, null);
        // The listener covers the whole inflated view, so a tap anywhere on it triggers onRetry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        return view;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void onRetry() {
    }

    /**
     * 登录注册底部弹框：左、右按钮即第一、第二个功能按钮
     */
    public static class LoginDialog extends BottomDialog {

        public LoginDialog(Activity context) {
            super(context);
        }

        /**
         * Three pairs of names map onto two slots: first, left and positive all call setFunone,
         * while second, right and negative all call setFuntwo.
         */
        public void setFirstButton(String text, View.OnClickListener listener) {
            setFunone(text, listener);
        }

        public void setSecondButton(String text, View.OnClickListener listener) {
            setFuntwo(text, listener);
        }

        public void setLeftButton(String text, View.OnClickListener listener) {
            setFunone(text, listener);
        }

        public void setRightButton(String text, View.OnClickListener listener) {
            setFuntwo(text, listener);
        }

        public void setPositiveButton(String text, View.OnClickListener listener) {
            setFunone(text, listener);
        }

        public void setNegativeButton(String text, View.OnClickListener listener) {
            setFuntwo(text, listener);
        }
    }
}
