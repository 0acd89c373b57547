/*
 * Base for the app's activities. Each activity is tracked in ActivityStack from onCreate until
 * onDestroy, and shared UI helpers are offered on top of that. Many methods are aliases. The
 * loading-show variants all show one lazily created waiting dialog, and the hide and dismiss
 * variants all hide it. The login-expiry variants all go to ActivityHelper.toLogin, and the retry
 * variants all recreate the activity. One internal receiver forwards broadcasts to handleReceiver.
 * Subclasses hook in by overriding handleReceiver and onRetry.
 */
package cn.alrino.oggs.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.ggs.utillibrary.validate.ValidateUtils;
import cn.alrino.oggs.app.ActivityStack;
import cn.alrino.oggs.control.NormalEditText;
import cn.alrino.oggs.dialog.BottomDialog;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;
import cn.alrino.oggs.util.Utils;

/**
 * 所有界面的基类：提示、加载框、提示框、底部弹框、加载中/重试视图
 */
public class BaseActivity extends FragmentActivity {
    // 页面名称
    protected String mPageName, pageTitle, pageName, activityTitle, title;
    protected int status;// 请求状态，ResultCallback.setStatus 保存
    /**
     * 加载框：mDialog、loadingDialog、progressDialog 是同一个对话框
     */
    protected Dialog mDialog, loadingDialog, progressDialog;
    /**
     * The single dialog behind every loading method, created on first use by initBase; the three
     * protected fields above only receive references to it.
     */
    private Dialog waitingDialog;
    /**
     * 单按钮提示框
     */
    protected Dialog tDialog;
    /**
     * 底部弹框，显示后由调用方设置按钮
     */
    protected BottomDialog menuWindow;
    protected BaseFragment.LoginDialog loginPopup;
    protected PhotoDialog photoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created per activity so addCameraItem and addGalleryItem work at once; it is dismissed
        // in onDestroy.
        photoDialog = new PhotoDialog(this);
        // 加入界面栈，AppManager 按类关闭界面时用
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * 登录失效(status -1)
     */
    protected void handleTokenInvalid() {
        // Every login-invalid alias below ends here, so overriding this one method changes them
        // all.
        ActivityHelper.toLogin(this);
    }

    protected void handleTokenExpired() {
        handleTokenInvalid();
    }

    protected void handleLoginInvalid() {
        handleTokenInvalid();
    }

    public void reLogin() {
        handleTokenInvalid();
    }

    protected void toLogin() {
        handleTokenInvalid();
    }

    private BroadcastReceiver internalReceiver;

    /**
     * 注册广播，收到时交给 handleReceiver；界面销毁时注销
     */
    protected final void registerReceiver(String[] actions) {
        // The first call creates the receiver. Later calls unregister it first, so only the newest
        // action set stays registered: calling with {A} and then {B} leaves only B.
        if (internalReceiver == null) {
            internalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleReceiver(context, intent);
                }
            };
        } else {
            unregisterReceiver(internalReceiver);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Does nothing by default; subclasses that call registerReceiver override it.
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing when the activity is destroyed would leak its window, so each one
        // is dismissed first.
        hideWaiting();
        if (tDialog != null && tDialog.isShowing()) {
            tDialog.dismiss();
        }
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        if (loginPopup != null && loginPopup.isShowing()) {
            loginPopup.dismiss();
        }
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
            // Nulling the field makes a later registerReceiver start fresh instead of
            // unregistering a receiver that is already gone.
            internalReceiver = null;
        }
        // Has no effect if ActivityStack already dropped this activity while finishing it.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 带图标的提示，如R.drawable.error_icon、R.drawable.complete_icon
     */
    public void showHint(String hintStr, int res) {
        ToastUtils.show(hintStr, res);
    }

    public void showToast(String message, int res) {
        showHint(message, res);
    }

    /**
     * 输入框中的手机号；格式不对时标红输入框、提示 phone_error 并返回 null
     */
    protected String mobileOf(NormalEditText et) {
        String mobile = et.getEditStr().trim();
        // Returns the trimmed number when ValidateUtils accepts it. Otherwise markError returns
        // null, so callers must check for null before using the result.
        return ValidateUtils.isPhoneNumber(mobile) ? mobile : markError(et, R.string.phone_error);
    }

    /**
     * 输入框中的验证码；为空时标红输入框、提示 please_input_code 并返回 null
     */
    protected String codeOf(NormalEditText et) {
        // Input is trimmed first, so surrounding whitespace is dropped before the emptiness check.
        String code = et.getEditStr().trim();
        return Utils.isEmpty(code) ? markError(et, R.string.please_input_code) : code;
    }

    private String markError(NormalEditText et, int hint) {
        et.highlightError();
        showHint(getString(hint), R.drawable.error_icon);
        // Returning null lets both callers hand back this result directly as their failure value.
        return null;
    }

    public void showMessage(String message, int res) {
        showHint(message, res);
    }

    public void showTipDialog(String msg, String closeStr) {
        // Dismisses the earlier tip dialog, so only one is shown and tDialog refers to the newest.
        if (tDialog != null) {
            tDialog.dismiss();
        }
        tDialog = DialogViews.show(this, msg, closeStr);
    }

    /**
     * 预先创建加载框
     */
    protected void initBase() {
        // Can be called repeatedly; the dialog is created once per activity and then reused.
        if (waitingDialog == null) {
            waitingDialog = LoadingUtils.create(this);
        }
    }

    private Dialog showWaiting() {
        initBase();
        // Showing a dialog on a finishing activity can fail with a bad window token, so the show
        // is skipped; the dialog is still returned.
        if (!isFinishing()) {
            waitingDialog.show();
        }
        return waitingDialog;
    }

    private void hideWaiting() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * HTTP请求显示对话框
     */
    public void showRequestDialog() {
        // mDialog, loadingDialog and progressDialog all end up pointing at this same object.
        mDialog = showWaiting();
    }

    public void showLoading() {
        loadingDialog = showWaiting();
    }

    public void showLoadingDialog() {
        loadingDialog = showWaiting();
    }

    public void showProgressDialog() {
        progressDialog = showWaiting();
    }

    public void showProgress() {
        progressDialog = showWaiting();
    }

    public void hideLoading() {
        hideWaiting();
    }

    public void dismissLoading() {
        hideWaiting();
    }

    public void dismissProgressDialog() {
        hideWaiting();
    }

    public void showContentView() {
        hideWaiting();
    }

    public void showNetworkError() {
        // The loading dialog is hidden before ActivityHelper shows the network error.
        hideWaiting();
        ActivityHelper.showNetworkError(this);
    }

    public void showNoNetwork() {
        hideWaiting();
        ActivityHelper.showNetworkError(this);
    }

    /**
     * 加载中视图，图片的id为loading_img
     */
    public View createLoadingView(Context context) {
        // Inflated with no parent, so the root layout params of view_loading apply only once the
        // caller adds the view to a container.
        return LayoutInflater.from(context).inflate(R.layout.view_loading, null);
    }

    public View getLoadingView(Context context) {
        return createLoadingView(context);
    }

    /**
     * 加载失败视图，点击时调用onRetry
     */
    public View createErrorView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_retry, null);
        // Tapping anywhere on the retry view calls onRetry, which by default recreates the
        // activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        return view;
    }

    public View createReloadView(Context context) {
        return createErrorView(context);
    }

    public View getErrorView(Context context) {
        return createErrorView(context);
    }

    public void onRetry() {
        reload();
    }

    /**
     * 重新加载：重建界面，onCreate 重新发起请求
     */
    public void reload() {
        // recreate rebuilds the activity through onDestroy and onCreate, so any state not kept in
        // the saved instance bundle is lost.
        recreate();
    }

    public void retryRequest() {
        reload();
    }

    /**
     * popup窗口时的阴影 退出时调用backgroundAlpha（1）;
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole window through its alpha: 0.5f while a bottom dialog shows, back to 1f
        // when it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        backgroundAlpha(bgAlpha);
    }

    /**
     * 底部弹出框
     */
    public void showBottomDialog(View view) {
        showBottomDialog(view, false);
    }

    /**
     * @param type true 半透明黑色背景
     */
    public void showBottomDialog(View view, boolean type) {
        backgroundAlpha(0.5f);
        // type true picks the two-argument BottomDialog constructor; the new dialog replaces any
        // previous menuWindow reference.
        menuWindow = type ? new BottomDialog(this, true) : new BottomDialog(this);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener resets the window alpha to 1, undoing the 0.5 dim set above.
        menuWindow.setOnDismissListener(new menuDismissListener());
    }

    /**
     * 登录注册弹框，显示后设置两个按钮
     */
    public void showLoginPopup(View view) {
        // Unlike showBottomDialog, this does not dim the window or attach a dismiss listener.
        loginPopup = new BaseFragment.LoginDialog(this);
        loginPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 退出背景透明
     */
    public class menuDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Behaves exactly like menuDismissListener under another name.
     */
    public class DismissListener extends menuDismissListener {
    }

    /**
     * 拍照/相册选择弹框：添加选项时在界面底部弹出
     */
    public static class PhotoDialog extends BottomDialog {
        /**
         * Kept so the popup can anchor to this activity's decor view when shown.
         */
        private final Activity activity;

        public PhotoDialog(Activity context) {
            super(context);
            activity = context;
        }

        public void addCameraItem(String text, View.OnClickListener listener) {
            // Each add call sets one option and shows the dialog if it is not already up, so
            // adding camera and then gallery shows it once with both options.
            setFunone(text, listener);
            show();
        }

        public void addGalleryItem(String text, View.OnClickListener listener) {
            setFuntwo(text, listener);
            show();
        }

        private void show() {
            // This check stops a second add call from calling showAtLocation on a popup that is
            // already on screen.
            if (!isShowing()) {
                showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
