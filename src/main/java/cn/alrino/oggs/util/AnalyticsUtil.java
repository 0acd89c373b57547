/*
 * Logs page entries and reads on/off switches from the user_info store.
 */
package cn.alrino.oggs.util;

import android.text.TextUtils;

import cn.alrino.oggs.storage.PreferenceHelper;

/**
 * 统计与在线开关：onPageStart 记下进入的页面；getBoolean 读保存的开关（如是否可以发表班级、学校动态），
 * 没有保存时为打开
 */
public class AnalyticsUtil {

    public static void onPageStart(String pageName) {
        L.i("page start: " + pageName);
    }

    public static boolean getBoolean(String key) {
        String value = PreferenceHelper.getString(key);
        // A missing or empty value means on; otherwise Boolean.parseBoolean gives true only for
        // "true" in any letter case, so "1" reads as off.
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }
}
