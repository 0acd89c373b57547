/*
 * Adds put as another name for putString on the same user_info store.
 */
package cn.alrino.oggs.storage;

/**
 * PreferenceHelper 的另一个名字（首页签到标记用），同一文件 user_info
 */
public class PrefsHelper extends PreferenceHelper {

	public static void put(String key, String value) {
		putString(key, value);
	}
}
