/*
 * Wraps android.util.Log so every message goes out under the Config.APP_NAME tag, and only while
 * Config.DEBUG is true; otherwise each call does nothing.
 */
package cn.alrino.oggs.util;

import android.util.Log;

import cn.alrino.oggs.constant.Config;

/**
 * 日志，Config.DEBUG 为 false 时不输出
 */
public class L {
    private static final String TAG = Config.APP_NAME;

    public static void i(String msg) {
        if (Config.DEBUG) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (Config.DEBUG) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (Config.DEBUG) Log.e(TAG, msg);
    }
}
