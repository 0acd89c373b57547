/*
 * Manages at most one overlay view, held in static fields. createWindow inflates float_window and
 * adds it to the system window manager. showWindow creates the overlay when needed and writes the
 * text. removeWindow takes it off and clears the reference, so a later call can build it again.
 * The WindowManager is looked up once from the application context and reused.
 */
package cn.alrino.oggs.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 辅导悬浮窗：显示辅导进度（辅导已发出、抢辅导成功）。
 * state 由辅导流程设置：1 辅导已发出，2 抢辅导成功，3 关闭悬浮窗
 */
public class FloatWindowManager {
    public static int state = 0;
    private static View window;
    private static WindowManager windowManager;

    public static boolean isWindowShowing() {
        return window != null;
    }

    /** 创建悬浮窗（不重复创建） */
    public static void createWindow(Context context) {
        if (window != null) {
            return;
        }
        window = LayoutInflater.from(context).inflate(R.layout.float_window, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        getWindowManager(context).addView(window, params);
    }

    /** 显示悬浮窗并设置文字 */
    public static void showWindow(Context context, String text) {
        createWindow(context);
        ((TextView) window.findViewById(R.id.tv_float_state)).setText(text);
    }

    public static void removeWindow(Context context) {
        if (window != null) {
            getWindowManager(context).removeView(window);
            window = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
