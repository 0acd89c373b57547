/*
 * A thin static wrapper that maps the reward flag and values onto FirstSpService's getString and
 * saveString.
 */
package cn.alrino.oggs.prefs;

import cn.alrino.oggs.sp.FirstSpService;

/**
 * 首次登录奖励(经验值、果币)的标志与数值，与 FirstSpService 同存于 first_info：
 * 推送(MyReceiver)存入奖励并置标志为"1"，主界面显示奖励后置回"0"
 */
public class VipHelper extends FirstSpService {

	public static String getFlag() {
		// The flag is the store's default entry and is read without a key name.
		return getString();
	}

	public static void setFlag(String flag) {
		saveString(flag);
	}

	/** exp 或 money，未存时为"0" */
	public static String getValue(String name) {
		return getString(name);
	}
}
