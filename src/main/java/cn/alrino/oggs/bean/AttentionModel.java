/*
 * Serializable entry for one follow or follower, holding display names, avatar, account ids, the
 * followed stages, and numeric role and mutual-follow codes.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注/粉丝：type 2 老师，1 父母或学生；eachOther 1 互相关注
 */
public class AttentionModel implements Serializable {
    /**
     * A fixed version id keeps saved instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stored exactly as passed to the setter, with no copy and no null check.
     */
    private List<String> gradeConcern;// 关注的年级名称
    private String name;
    private String nickname;
    private int type;
    private int eachOther;
    private String pic;
    private String username;
    private String userId;

    public List<String> getGradeConcern() {
        return gradeConcern;
    }

    public void setGradeConcern(List<String> gradeConcern) {
        this.gradeConcern = gradeConcern;
    }

    /**
     * name has a setter but no getter in this class; Java serialization still carries its value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEachOther() {
        return eachOther;
    }

    public void setEachOther(int eachOther) {
        this.eachOther = eachOther;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
