/*
 * General string store over a separate preferences file, keyed by names the caller chooses.
 * getString returns "0" for any key never saved or removed by clearUser. init must come first and
 * binds the file only once.
 */
package cn.alrino.oggs.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference操作类
 */
public class SignSpService {
	private static final String FILE_NAME = "sign_info";
	private static SharedPreferences sp;

	// 初始化Sp
	public static void init(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	public static void saveString(String name, String string) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(name, string);
		edit.commit();
	}


	/**
	 * 清空所有字段
	 */
	public static void clearUser() {
		sp.edit().clear().commit();
	}

	/**
	 * 获取字段
	 *
	 */
	public static String getString(String name) {
		return sp.getString(name, "0");
	}

}
