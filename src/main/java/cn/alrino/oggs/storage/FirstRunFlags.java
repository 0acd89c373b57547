/*
 * Keeps one boolean, home_guide, in the private first_run preferences file; it reads true until
 * setFirstRun(false) is committed, so the home guide shows on first launch.
 */
package cn.alrino.oggs.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.application.MainApplication;

/**
 * 首页使用提示是否还没显示过（首次运行）
 */
public class FirstRunFlags {

	private static SharedPreferences prefs() {
		return MainApplication.getInstance().getSharedPreferences("first_run", Context.MODE_PRIVATE);
	}

	public static boolean isFirstRun() {
		return prefs().getBoolean("home_guide", true);
	}

	public static void setFirstRun(boolean firstRun) {
		prefs().edit().putBoolean("home_guide", firstRun).commit();
	}
}
