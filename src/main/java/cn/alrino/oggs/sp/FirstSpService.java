/*
 * Records first-login rewards in their own preferences file. saveMessage sets the "first" flag to
 * "1" together with "exp" and "money". getString() reads the flag with default "0", so callers can
 * test it before reading the values through getString(name). init binds the file only once.
 */
package cn.alrino.oggs.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.bean.MessageModel;

/**
 * SharePreference操作类
 */
public class FirstSpService {
	private static final String FILE_NAME = "first_info";
	private static SharedPreferences sp;

	// 初始化Sp
	public static void init(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	public static void saveString( String first) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("first", first);
		edit.commit();
	}

	/**
	 * 保存第一次登陆的经验值和及币
	 */
	public static void saveMessage(MessageModel messageModel){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("first", "1");
		editor.putString("exp", messageModel.getExp());
		editor.putString("money", messageModel.getMoney());
		editor.commit();
	}

	/**
	 * 清空所有字段
	 */
	public static void clearUser() {
		// Also removes the flag, so getString() returns "0" again.
		sp.edit().clear().commit();
	}

	/**
	 * 获取标示字段
	 *
	 */
	public static String getString() {
		return sp.getString("first", "0");
	}

	/**
	 * 获取字段
	 *
	 */
	public static String getString(String name) {
		return sp.getString(name, "0");
	}

}
