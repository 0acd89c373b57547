/*
 * Creates the request loading dialog through LoadingUtils and shows it straight away.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.alrino.oggs.util.LoadingUtils;

/**
 * HTTP 请求时的加载框，创建即显示
 */
public class LoadDialog {

    public static Dialog creatRequestDialog(Activity act) {
        Dialog dialog = LoadingUtils.create(act);
        // The caller keeps the returned dialog and must dismiss it when the request finishes.
        dialog.show();
        return dialog;
    }
}
