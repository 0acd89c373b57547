/*
 * Reads and writes plain strings in the private preferences file start_photo.
 */
package cn.alrino.oggs.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.application.MainApplication;

/**
 * 启动图的地址(url)与版本(versionCode)，退出登录时不清除
 */
public class PrefsHelper2 {
	private static final String FILE_NAME = "start_photo";

	/**
	 * The preferences object is looked up on every call instead of being kept, so only
	 * MainApplication has to exist.
	 */
	private static SharedPreferences sp() {
		return MainApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 未存时为"" */
	public static String getString(String name) {
		// A missing name returns an empty string, never null.
		return sp().getString(name, "");
	}

	public static void putString(String name, String value) {
		// commit writes synchronously on the calling thread.
		sp().edit().putString(name, value).commit();
	}
}
