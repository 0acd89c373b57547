/*
 * Defines the broadcast action strings the app uses and static helpers that send them. Each helper
 * builds an Intent for an action and sends it through the given context or activity, in some cases
 * with extras. Receivers must read the same extra keys these helpers write.
 */
package cn.alrino.oggs.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SendBoradCast {
	
	/**
	 * Receivers match this action, like the others below, only by this exact string.
	 */
	public static final String USER_LGOOUT = "com.hbcc.oggs.action.USER_LOGOUT";
	
	//登陆检测刷新用户资料 
	public static final String USER_LOGIN_REFRESH = "com.hbcc.oggs.action.LOGIN_REFRESH";
	
	//点击修改切换课程广播
	public static final String USER_CHANGE_CLASS = "com.hbcc.oggs.action.CHANGECLASS";
	
	//新增课程切换广播
	public static final String USER_ADD_CLASS = "com.hbcc.oggs.action.ADDNEWCLASS";
	
	//动态发布 
	public static final String USER_POST_DYNAMIC = "com.hbcc.oggs.action.POSTDYNAMIC";
	
	//动态发布失败
	public static final String USER_POST_DYNAMICFAIL = "com.hbcc.oggs.action.POSTDYNAMIC_FAIL";
	//是否发布成功
	public static final String USER_POST_DYNAMICCOMPLETE = "com.hbcc.oggs.action.POSTDYNAMIC_COMPLETE";

	//刷新评论
	public static final String USER_COMMENT_UPDATE = "com.hbcc.oggs.action.USER_COMMENT_UPDATE";
	
	//删除item
	public static final String USER_DELETE_ITEM = "com.hbcc.oggs.action.USER_DELETE_ITEM";
	
	public static final String USER_UPDATE_ITEM = "com.hbcc.oggs.action.USER_UPDATE_ITEM";
	
	//更新头像广播
	public static final String USER_UPDATEHEADER_ITEM = "com.hbcc.oggs.action.USER_UPDATEHEADER_ITEM";
	
	//收到表扬 
	public static final String USER_PRESSARGENN_UPDATE = "com.hbcc.oggs.action.USER_PRESSARGENN_UPDATE";
	
	//退出班级 
	public static final String USER_EXIT_CLASS = "com.hbcc.oggs.action.USER_EXIT_CLASS";
	/**
	 * 动态，当加入新班，推送过后在此广播
	 * @param act
	 */
    public static void SendBroadcast_AddClass(Activity act)
    {
	  // The intent carries no extras; the action string alone signals the event.
	  Intent mIntent = new Intent(USER_ADD_CLASS);
	  act.sendBroadcast(mIntent);  	
    }
    
    /**
     * 动太，用户点击切换班级，发送广播刷新
     * @param act
     */
    public static void SendBroadcast_ChangeClass(Activity act)
    {
 	  Intent mIntent = new Intent(USER_CHANGE_CLASS);
 	  act.sendBroadcast(mIntent);  	
     }
    
    /**
     * Generic sender for any action, with no extras attached.
     */
    public static void SendBroadcast_PostAction(Context ct,String action){
    	Intent mIntent = new Intent(action);
    	ct.sendBroadcast(mIntent);
    	
    }
    
    
    /**
     * Puts the index under the key "postion", spelled as written; a receiver must use that exact
     * key or it gets its default value.
     */
    public static void SendBroadcast_PostAction(Context ct,String action,int postion){
    	Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("postion", postion);
		ct.sendBroadcast(intent);
    }
    
    /**
     * Sends the item id under the key "pid".
     */
    public static void SendBroadcast_PostAction(Context ct,String action,String pid){
    	Intent intent = new Intent();
    	intent.setAction(action);
    	intent.putExtra("pid", pid);
    	ct.sendBroadcast(intent);
    }
    
    /**
     * Sends the id, type and liked flag under "pid", "type" and "press".
     */
    public static void SendBroadcast_PostAction(Context ct,String action,String csType,String pid,boolean press){
    	Intent intent = new Intent();
    	intent.setAction(action);
    	intent.putExtra("pid", pid);// pid
    	intent.putExtra("type", csType);// 类型
    	intent.putExtra("press", press);// 点赞
    	ct.sendBroadcast(intent);
    }
    /**
     * Uses the same "pid" and "type" keys as the boolean overload, but puts the comment count
     * under "count". A receiver can tell the two apart by which extra is present.
     */
    public static void SendBroadcast_PostAction(Context ct,String action,String csType,String pid,int commentcount){
    	Intent intent = new Intent();
    	intent.setAction(action);
    	intent.putExtra("pid", pid);// pid
    	intent.putExtra("type", csType);// 类型
    	intent.putExtra("count", commentcount);
    	ct.sendBroadcast(intent);
    }
}
