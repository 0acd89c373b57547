/*
 * Lists setting keys; each constant carries the string used as its key in the preferences file.
 */
package cn.alrino.oggs.im.common.utils;

/**
 * 云通讯的本地设置项的键
 */
public enum ECPreferenceSettings {
    /** 自动登录的账号 */
    SETTINGS_REGIST_AUTO("com.yuntongxun.ecdemo_account");

    private final String id;

    ECPreferenceSettings(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
