package cn.alrino.oggs.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的 SharePreference，与 UserSpService 同一文件(user_info)
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "user_info";
    private static SharedPreferences sp;

    public static void init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static boolean isLogin() {
        return getString("token").length() > 1;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static void clear() {
        sp.edit().clear().commit();
    }
}
