package cn.alrino.oggs.prefs;

import cn.alrino.oggs.storage.PreferenceHelper;

/**
 * 登录用户信息（token、username），即 PreferenceHelper
 */
public class UserPrefs extends PreferenceHelper {
}
