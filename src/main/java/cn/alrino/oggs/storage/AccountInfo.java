/*
 * Reads and writes app-level string settings in the private account_info preferences file. Each
 * setter commits one key at once, and each getter that reads this file returns null when its key
 * was never written. serverUrl, updateFlag and giftFlag have getters only in this class. The user
 * type is the one value not kept here: it is read from the user_info store through
 * PreferenceHelper.
 */
package cn.alrino.oggs.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.application.MainApplication;

/**
 * 应用级配置(签名、版本、更新地址、启动状态等)，退出登录时不清除
 */
public class AccountInfo {
    private static final String FILE_NAME = "account_info";

    /**
     * Looked up through the application instance on every call, so MainApplication must exist
     * before any method here runs.
     */
    private static SharedPreferences sp() {
        return MainApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sp().edit().putString(key, value).commit();
    }

    public static void setSign(String sign) {
        put("sign", sign);
    }

    public static void setUpdateUrl(String url) {
        put("updateUrl", url);
    }

    public static String getUpdateUrl() {
        return sp().getString("updateUrl", null);
    }

    // 服务器上的最新版本，与已安装的版本名比较
    public static void setVersion(String version) {
        put("version", version);
    }

    public static String getVersionName() {
        return sp().getString("version", null);
    }

    public static void setVersionMemo(String memo) {
        put("versionMemo", memo);
    }

    public static String getVersionMemo() {
        return sp().getString("versionMemo", null);
    }

    public static void setStartupStatus(String status) {
        put("startupStatus", status);
    }

    public static String getServerUrl() {
        return sp().getString("serverUrl", null);
    }

    public static String getUpdateFlag() {
        return sp().getString("updateFlag", null);
    }

    public static String getGiftFlag() {
        return sp().getString("giftFlag", null);
    }

    // 用户身份随登录信息保存在 user_info 的 type 中
    public static String getUserType() {
        return PreferenceHelper.getString("type");
    }
}
