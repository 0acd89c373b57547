/*
 * Read-only nickname and avatar of a recent gift sender, filled by deserialization.
 */
package cn.alrino.oggs.bean;

/**
 * 最近送礼的用户
 */
public class RecentModel {
    private String nickname;
    private String icon;// 头像

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }
}
