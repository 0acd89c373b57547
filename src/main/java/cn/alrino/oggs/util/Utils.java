/*
 * Static helpers for blank-string checks, MD5 hex digests, screen size, hiding the soft keyboard,
 * an HttpClient that follows the system proxy, and the app's external directories.
 */
package cn.alrino.oggs.util;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.alrino.oggs.constant.Config;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.io.File;
import java.math.BigInteger;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具：校验、摘要、屏幕尺寸、外部存储目录
 */
public class Utils {

    /** null、空串或只含空白都算空 */
    public static boolean isEmpty(String s) {
        // trim removes characters up to U+0020, so "  \t" counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** 32 位小写十六进制 MD5，用于提交密码 */
    public static String md5(String s) {
        try {
            // Hashes the UTF-8 bytes of s; a null s throws NullPointerException.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so a
            // digest that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window the view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 走系统代理设置的 HttpClient，同应用其他 HttpURLConnection 请求；下载图片用 */
    public static DefaultHttpClient newHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        // ProxySelectorRoutePlanner consults ProxySelector.getDefault for each route, so the
        // client uses the system proxy the way HttpURLConnection does.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 建立 Config 中的各目录；cleanTemp 为 true 时清空临时目录 */
    public static void initExternalDir(boolean cleanTemp) {
        // The directories are created before the temp listing, so TEMP_DIR normally exists when it
        // is read. mkdirs does nothing for a directory that already exists.
        for (String dir : new String[]{Config.CACHE_DIR, Config.IMAGE_DIR, Config.LOGS_DIR, Config.TEMP_DIR, Config.DOWNLOAD_DIR}) {
            new File(dir).mkdirs();
        }
        // listFiles returns null for a missing or unreadable directory, hence the null check. Only
        // files directly inside are deleted, and delete fails on a non-empty subdirectory, which
        // stays.
        File[] temps = new File(Config.TEMP_DIR).listFiles();
        if (cleanTemp && temps != null) {
            for (File f : temps) f.delete();
        }
    }
}
