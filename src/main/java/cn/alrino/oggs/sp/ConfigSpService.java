/*
 * Static wrapper over one private preferences file holding a first-launch flag, a registration id,
 * a message-state string and a sign version string. init must run before any other method, because
 * every method uses the shared static sp. Each write commits synchronously.
 */
package cn.alrino.oggs.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference操作类
 */
public class ConfigSpService {
	private static final String FILE_NAME = "oggs_config";
	private static SharedPreferences sp;
	private static String IS_FISRT = "isfirst";
	private static String REG_ID = "regid";

	// 初始化Sp
	public static void init(Context context) {
		// Unlike the other preference services, this rebinds sp on every call.
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 从SP中获取首次启动标志
	 */
	public static boolean isfirst() {
		// Stays false until changestate() has run once; nothing here sets it back to false.
		return sp.getBoolean(IS_FISRT, false);
	}

	/**

	 * 从SP中获取registId
	 */
	public static String getRegId() {
		return sp.getString(REG_ID, "");
	}

	public static void changestate() {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(IS_FISRT, true);
		edit.commit();
	}

	public static void saveregid(String regid) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(REG_ID, regid);
		edit.commit();
	}
	// 获取信息状态标志
	public static String getMsgState() {
		return sp.getString("msg_state", "");
	}
	// 设置信息状态标志
	public static void saveMsgState(String msg_state){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("msg_state", msg_state);
		edit.commit();
	}
	//获取签到的版本号
	public static String getVerionCode(){
		return sp.getString("sign","");
	}
	//设置签到的版本号
	public static void saveVerionCode(String sign){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sign",sign);
		editor.commit();
	}

}
