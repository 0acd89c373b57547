package cn.alrino.oggs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "message.db" and creates its six tables when the database file is first made; the file is
 * kept between app runs.
 */
public class MessageSqliteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper. Raising it calls onUpgrade, not onCreate, on devices that
	 * already have the file.
	 */
	private static int version = 1;
	private static String DBName = "message.db";

	public MessageSqliteOpenHelper(Context context) {
		super(context, DBName, null, version);
	}

	/**
	 * Runs only when "message.db" does not exist yet. Column changes made here reach only fresh
	 * installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 创建消息明细表 
		 * headUrl:消息来源人头像 _id 主键 reply：回复内容 content:内容
		 * date：时间 name：消息发送人姓名 type：类型 msgId：消息id replyId:回复id module：类型代码
		 */
		db.execSQL("create table message(_id integer primary key autoincrement,userId text,workId text,pid text,replyId text,headUrl text,reply text,content text,type integer,msgId text,module integer,date text,name text,pic text,dynamicId text,i text)");

		/**
		 * 创建计数表 module:类型代码
		 */
		db.execSQL("create table count(_id integer primary key autoincrement,pid text,module text,count integer,dynamicId text,userId text)");
		/**
		 * 创建聊天表 userId：消息接收人 teacherName:名字 headUrl:头像
		 * nickName:教师以及学生的姓名(昵称！！！) fromed:消息发送人 tutorId:课程id
		 * module：类型代码 time:时间 content:内容
		 */

		db.execSQL("create table chat(_id integer primary key autoincrement,module integer,userId text,headUrl text,count integer,voipAccount text,nickName text,time number,fromed text,teacherName text,content text,kind text,tutorId text,pid text,type text)");

		/**
		 * 创建辅导课程表 _id:主键 time:时间 title:名字
		 * status:时间状态 userId：辅导师id
		 */
		db.execSQL("create table tutorShip(_id integer primary key autoincrement,fVoip text,duration text,subject text,isAssessd integer,pid text,pic text,grades text,time number,title text,userId text,tutorshipStatus integer,tVoip text,status integer)");

		/**
		 * 创建用户表 _id:主键 grades:班级 headUrl：头像 name：姓名 subject：科目
		 * userType：身份
		 */
		db.execSQL("create table user(_id integer primary key autoincrement,grades text,headUrl text,voipAccount text,subject text,username text,userType text,name text)");
		
		/**
		 * 老师表 _id:主键 grades:班级 headUrl：头像 name：姓名 subject：科目
		 */
		db.execSQL("create table teacher(_id integer primary key autoincrement,grades text,tutorshipTotal text,headUrl text,voipAccount text,subject text,username text,praised text,name text)");
	}

	/**
	 * Empty, so a version bump leaves existing tables and rows exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
