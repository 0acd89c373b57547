/*
 * Shows short toasts through the application context, either as plain text or as text with an icon
 * above it in a centred dark box.
 */
package cn.alrino.oggs.im.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrino.oggs.application.MainApplication;

/**
 * 全局提示（Toast），以应用 Context 显示
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 带图标的提示，如R.drawable.error_icon、R.drawable.complete_icon，图标在文字上方，居中显示 */
    public static void show(String msg, int iconId) {
        Context context = MainApplication.getInstance();
        // Converts 15 dp to pixels; at density 2.0 this is 30 px on each side.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(msg);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        // Black with alpha 0xCC, about 80% opaque.
        view.setBackgroundColor(0xCC000000);
        view.setPadding(padding, padding, padding, padding);
        // The icon goes in the top slot; an iconId of 0 shows no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showMessage(int resId) {
        // The resource is resolved with the application context before the toast is shown.
        show(MainApplication.getInstance().getString(resId));
    }
}
