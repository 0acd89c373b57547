/*
 * Read-only teacher entry shared by the find, search and recommended lists; RecTeacherModel
 * extends it with a pid.
 */
package cn.alrino.oggs.bean;

/**
 * 老师列表（找老师、搜索老师、推荐老师）--Model
 */
public class TeacherModel {
    private String userId; // 老师ID
    private String username;
    private String name; // 姓名
    private String headUrl; // 头像地址
    private String seniority; // 教龄
    private String tags; // 年级标签
    /**
     * Comma-separated, so split on "," to get single subjects; "math,english" gives two tags.
     */
    private String subjectTags; // 科目标签，逗号分隔
    private String tutorTime; // 辅导时长（分钟）
    private String praised; // 好评率
    /**
     * open is an int code, so compare it with 1 or 2 rather than treating it as a boolean.
     */
    private int open; // 1 开放辅导 2 不开放

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getTags() {
        return tags;
    }

    public String getSubjectTags() {
        return subjectTags;
    }

    public String getTutorTime() {
        return tutorTime;
    }

    public String getPraised() {
        return praised;
    }

    public int getOpen() {
        return open;
    }
}
