/*
 * A thin static front for UserSpService over the user_info store: string get and put, the login
 * check and clearing all delegate to it, and get and isLoggedIn are aliases. saveUser writes the
 * user's fields through UserSpService and also stores a Gson JSON copy under the key user, which
 * getUser parses back into a UserModel.
 */
package cn.alrino.oggs.storage;

import android.content.Context;

import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 用户信息，与 UserSpService 同一文件(user_info)
 */
public class PreferenceHelper {

    public static void init(Context context) {
        // Passes the application context so the store does not keep a reference to an activity.
        UserSpService.init(context.getApplicationContext());
    }

    public static String getString(String key) {
        return UserSpService.getStirng(key);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        UserSpService.putStirng(key, value);
    }

    public static boolean isLogin() {
        return UserSpService.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static void clear() {
        UserSpService.clearUser();
    }

    /**
     * 保存登录用户：各字段写入 user_info，整个用户另存为 JSON 供 getUser 读取
     */
    public static void saveUser(UserModel user) {
        UserSpService.saveUserToSp(user);
        putString("user", JsonUtils.toJson(user));
    }

    /**
     * 未保存过用户时返回 null
     */
    public static UserModel getUser() {
        String json = getString("user");
        return json.isEmpty() ? null : JsonUtils.fromJson(json, UserModel.class);
    }

    public static DefaultClassModel getClassInfo() {
        return UserSpService.getDefaultClass();
    }
}
