/*
 * A single eagerly created AppSettings shared through getInstance; it holds no state.
 */
package cn.alrino.oggs.ui;

/**
 * 应用设置（首页持有一份）
 */
public class AppSettings {

	private static final AppSettings INSTANCE = new AppSettings();

	public static AppSettings getInstance() {
		return INSTANCE;
	}
}
