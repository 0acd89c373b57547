/*
 * Logged-in user's data as parsed from the server: token and ids, profile fields, sign-in and
 * follow counts, level, first-login rewards, school and class details, and three nested parts kept
 * as raw JSON. Only the token can be changed after parsing; every other field has a getter only.
 */
package cn.alrino.oggs.bean;

import com.google.gson.JsonElement;

/**
 * 登录用户信息
 */
public class UserModel {
    /**
     * The token is the only settable field, so it can be replaced in place without rebuilding the
     * rest of the profile.
     */
    private String token;
    private String userId;
    private String username;
    /**
     * nickname and name are separate fields; neither getter falls back to the other when one is
     * empty.
     */
    private String nickname;
    private String name;
    private String pic;// 头像
    private String mobile;
    private String gender;
    private String birth;
    private String address;
    private int type;// 身份
    private String flag;
    /**
     * signFlag and completed are int flags rather than booleans, so compare them with explicit
     * codes.
     */
    private int signFlag;// 今日是否签到
    private int signNum;
    private int follower;
    private int following;
    private String levelName;
    /**
     * levelCode is the numeric level, while levelName is the text shown for it.
     */
    private int levelCode;
    private int completed;// 资料是否完善
    private String inviteCode;
    /**
     * First-login exp, money and flag are Strings, so parse them before adding them to any totals.
     */
    private String firstExp;
    private String firstMoney;
    private String firstLogin;
    private String ggsNumber;
    private String schoolName;
    private String schoolYear;
    private String gradeName;
    private String classId;
    private String className;
    /**
     * These three stay JsonElement so each caller can parse them into its own type later; a field
     * never filled stays null, so check before calling toString, as MyTaskBusiness does with its
     * JSON parts.
     */
    private JsonElement gradeConcern;// 关注的年级，原样保存为 JSON
    private JsonElement defaultClass;// 默认班级，原样保存为 JSON
    private JsonElement cloudCommInfo;// 云通讯账号，原样保存为 JSON

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getFollower() {
        return follower;
    }

    public int getFollowing() {
        return following;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelCode() {
        return levelCode;
    }

    public int getCompleted() {
        return completed;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getFirstExp() {
        return firstExp;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public String getGgsNumber() {
        return ggsNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public JsonElement getGradeConcern() {
        return gradeConcern;
    }

    public JsonElement getDefaultClass() {
        return defaultClass;
    }

    public JsonElement getCloudCommInfo() {
        return cloudCommInfo;
    }
}
