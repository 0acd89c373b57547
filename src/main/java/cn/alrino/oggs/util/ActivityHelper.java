/*
 * Shared screen helpers. Two failure paths both clear the stored user through
 * PreferenceHelper.clear, toast a message and open GGSLoginActivity; the class also provides
 * toasts, a blank-value test, the installed version name and the status bar height. toLogin (token
 * invalid) and handleAccountInvalid (account invalid) differ only in the toast text, and the other
 * login and logout methods are aliases that forward to one of the two.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.storage.PreferenceHelper;

/**
 * 界面通用处理：登录失效、账号异常、网络错误等
 */
public class ActivityHelper {

    /**
     * 登录失效(status -1)：清除登录信息，提示并打开登录界面
     */
    public static void toLogin(Context context) {
        PreferenceHelper.clear();
        Toast.makeText(context, R.string.token_invalid, Toast.LENGTH_SHORT).show();
        openLogin(context);
    }

    public static void goToLogin(Context context) {
        toLogin(context);
    }

    public static void reLogin(Context context) {
        toLogin(context);
    }

    public static void startLogin(Context context) {
        toLogin(context);
    }

    public static void handleSessionExpired(Context context) {
        toLogin(context);
    }

    public static void handleAuthFailure(Context context) {
        toLogin(context);
    }

    /**
     * 账号异常(status -2)：清除登录信息，提示并打开登录界面
     */
    public static void handleAccountInvalid(Context context) {
        PreferenceHelper.clear();
        Toast.makeText(context, R.string.account_invalid, Toast.LENGTH_SHORT).show();
        openLogin(context);
    }

    private static void openLogin(Context context) {
        Intent intent = new Intent(context, GGSLoginActivity.class);
        // A non-activity context such as the application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void onAccountError(Context context) {
        handleAccountInvalid(context);
    }

    public static void handleForbidden(Context context) {
        handleAccountInvalid(context);
    }

    public static void handleForceLogout(Context context) {
        handleAccountInvalid(context);
    }

    public static void logout(Context context) {
        handleAccountInvalid(context);
    }

    public static void showNetworkError(Context context) {
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    public static void showMaintenance(Context context) {
        Toast.makeText(context, R.string.server_maintain, Toast.LENGTH_SHORT).show();
    }

    /** Blank text, or "-1": what ImprovingInformationView.getText gives for a radio row with nothing checked. */
    public static boolean isEmpty(String text) {
        // Because of the trim, "  " and " -1 " both count as empty; null is caught by the first
        // test before trim is called.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || "-1".equals(text.trim());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package manager cannot find this app's own package name.
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
