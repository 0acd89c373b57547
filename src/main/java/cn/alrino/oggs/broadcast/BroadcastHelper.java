/*
 * Single entry point for the class-changed broadcast, handing the work to SendBoradCast.
 */
package cn.alrino.oggs.broadcast;

import android.app.Activity;

/**
 * 班级相关广播
 */
public class BroadcastHelper {

	/**
	 * 加入或切换班级后通知各页面刷新(CHANGECLASS)
	 */
	public static void sendClassChangedBroadcast(Activity act) {
		SendBoradCast.SendBroadcast_ChangeClass(act);
	}
}
