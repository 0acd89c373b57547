/*
 * Writes typed values into the private "ecsdk_settings" preferences file, keyed by an
 * ECPreferenceSettings id.
 */
package cn.alrino.oggs.im.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.application.MainApplication;

/**
 * 云通讯的本地设置（SharedPreferences "ecsdk_settings"）
 */
public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return MainApplication.getInstance().getSharedPreferences("ecsdk_settings", Context.MODE_PRIVATE);
    }

    /**
     * @param commit true 时立即写入，否则异步写入
     */
    public static void savePreference(ECPreferenceSettings key, Object value, boolean commit) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Booleans and Integers keep their type. Any other value is stored as its toString text,
        // so a Long 5 becomes "5". A null value goes to putString, which Android treats as
        // removing the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key.getId(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key.getId(), (Integer) value);
        } else {
            editor.putString(key.getId(), value == null ? null : value.toString());
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
