/*
 * Stores a logged-in user's profile fields as strings in a private preferences file and reads
 * single fields back by name. saveUserToSp writes numbers through String.valueOf and nested
 * objects through toString(). getDefaultClass and getCloudCommInfo later parse two of those
 * strings with JsonUtils. Login state is derived only from the stored token. init must run first
 * and binds the file once.
 */
package cn.alrino.oggs.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.bean.CloudCommInfoModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.util.JsonUtils;

/**
 * SharePreference操作类
 */
public class UserSpService {
	private static final String FILE_NAME = "user_info";
	private static SharedPreferences sp;

	// 初始化Sp
	public static void init(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 保存UserModel到SP中
	 */
	public static void saveUserToSp(UserModel userModel) {
		if (userModel==null){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		// A null token is skipped, so a save without a token keeps the one already stored.
		if(userModel.getToken()!=null){
			editor.putString("token", userModel.getToken());
		}

		// Numeric fields are stored as text, so readers of these keys must parse them.
		editor.putString("signFlag", String.valueOf(userModel.getSignFlag()));
		editor.putString("signNum", String.valueOf(userModel.getSignNum()));
		editor.putString("address", userModel.getAddress());
		if (userModel.getGradeConcern() != null){
			editor.putString("gradeConcern", userModel.getGradeConcern().toString());
		}
		editor.putString("flag", userModel.getFlag());
		editor.putString("follower", String.valueOf(userModel.getFollower()));
		editor.putString("following", String.valueOf(userModel.getFollowing()));
		editor.putString("gender", userModel.getGender());
		editor.putString("mobile", userModel.getMobile());
		editor.putString("birth", userModel.getBirth());
		editor.putString("levelName", userModel.getLevelName());
		editor.putString("levelCode", String.valueOf(userModel.getLevelCode()));
		editor.putString("completed", String.valueOf(userModel.getCompleted()));
		editor.putString("pic", userModel.getPic());
		editor.putString("type", String.valueOf(userModel.getType()));
		editor.putString("inviteCode", userModel.getInviteCode());
		editor.putString("name", userModel.getName());
		editor.putString("nickname", userModel.getNickname());
		editor.putString("username", userModel.getUsername());
		editor.putString("userId", userModel.getUserId());
		editor.putString("firstExp", userModel.getFirstExp());
		editor.putString("firstMoney", userModel.getFirstMoney());
		editor.putString("firstLogin", userModel.getFirstLogin());
		editor.putString("ggsNumber", userModel.getGgsNumber());

		if (userModel.getDefaultClass() != null){
			editor.putString("defaultClass", userModel.getDefaultClass().toString());
		} else {
			// Passing null to putString removes the key, so getDefaultClass then finds "" and
			// returns null.
			editor.putString("defaultClass" , null);
		}
		if (userModel.getCloudCommInfo() != null){
			editor.putString("cloudCommInfo", userModel.getCloudCommInfo().toString());
		}

		editor.commit();
	}

	/**
	 * 清空所有字段
	 */
	public static void clearUser() {
		sp.edit().clear().commit();
	}

	/**
	 * 从SP中获取User信息
	 */
	public static UserModel getUserFromSp(){
		// Only the token is restored; other fields must be read one by one with getStirng.
		UserModel userModel = new UserModel();
		userModel.setToken(sp.getString("token", ""));
		return userModel;
	}
	/**
	 * 从SP中获取字段值
	 */
	public static String getStirng(String name){
		// Missing keys give "" instead of null.
		return sp.getString(name, "");
	}

	/**
	 * 改变SP的值
	 */
	public static void putStirng(String name, String value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(name,value);
		edit.commit();
	}
	/**
	 * 判断是否登录
	 */
	public static boolean isLogin(){
		String token = getStirng("token");
		// A token of 0 or 1 characters counts as logged out. The "" returned for a missing token
		// therefore gives false.
		if (token.length()>1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 返回默认年级科目模型
	 * @return
     */
	public static DefaultClassModel getDefaultClass(){
		DefaultClassModel defaultClassModel = null;
		// Strings shorter than 8 characters are not parsed and give null; "" from a missing key is
		// one such case.
		if (getStirng("defaultClass") != null && getStirng("defaultClass").length() >= 8){
			defaultClassModel = (DefaultClassModel) JsonUtils.fromJson(getStirng("defaultClass"), DefaultClassModel.class);
		}
		return defaultClassModel;
	}

	/**
	 * 写默认年级科目进文件中
	 */
	public static void writeDefaultClass(DefaultClassModel defaultClassModel){
		// Stores JSON, and getDefaultClass reads this key whichever of this method or saveUserToSp
		// wrote it last.
		putStirng("defaultClass", JsonUtils.toJson(defaultClassModel));
	}

	/**
	 * 获取云通讯属性
	 */
	public static CloudCommInfoModel getCloudCommInfo(){
		CloudCommInfoModel cloudCommInfoModel = null;
		if (getStirng("cloudCommInfo")!=null){
			cloudCommInfoModel = (CloudCommInfoModel) JsonUtils.fromJson(getStirng("cloudCommInfo"), CloudCommInfoModel.class);
		}
		return cloudCommInfoModel;
	}
}
