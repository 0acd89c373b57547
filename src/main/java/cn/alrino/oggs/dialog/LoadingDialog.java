/*
 * Static shortcuts that show and hide the loading indicator through the shared LoadingUtils
 * instance.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Context;

import cn.alrino.oggs.util.LoadingUtils;

/**
 * 加载中对话框的静态入口，对话框由 LoadingUtils 为界面创建
 */
public class LoadingDialog {

    public static void show(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        LoadingUtils.getInstance().show((Activity) context);
    }

    public static void dismiss() {
        // No activity is passed when hiding.
        LoadingUtils.getInstance().dismiss(null);
    }
}
