/*
 * Keeps one shared loading ProgressDialog and rebuilds it whenever a call comes with a different
 * context than the one it was made for. preload and show both go through init first, so the dialog
 * belongs to the calling screen before it appears. create builds a dialog in the same style for
 * callers that keep their own.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.alrino.oggs.R;

/**
 * 加载中对话框，每个界面一个
 */
public class LoadingUtils {
    private static final LoadingUtils instance = new LoadingUtils();
    private ProgressDialog dialog;

    public static LoadingUtils getInstance() {
        return instance;
    }

    // 预先为界面创建对话框，显示时直接使用
    public void init(Context context) {
        // Contexts are compared by identity, so a new screen gets a fresh dialog. A dialog still
        // showing on the old screen is dismissed first, so it is not left behind there.
        if (dialog == null || dialog.getContext() != context) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = create(context);
        }
    }

    // 加载中对话框，各界面与 Fragment 共用此样式
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void preload(Activity activity) {
        init(activity);
    }

    public void show(Activity activity) {
        init(activity);
        // Nothing is shown while the activity is finishing, though the dialog is still rebuilt for
        // it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
