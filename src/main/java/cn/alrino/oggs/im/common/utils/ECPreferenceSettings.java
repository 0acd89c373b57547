package cn.alrino.oggs.im.common.utils;

/**
 * 云通讯的本地设置项：键与默认值
 */
public enum ECPreferenceSettings {
    /** 自动登录的账号 */
    SETTINGS_REGIST_AUTO("com.yuntongxun.ecdemo_account", "");

    private final String id;
    private final Object defaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
