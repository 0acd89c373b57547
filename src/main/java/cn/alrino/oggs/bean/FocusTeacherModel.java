/*
 * Read-only serializable snapshot of a followed teacher: identity, rating, teaching years,
 * subjects and tutoring statistics, filled without setters.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 关注的老师--Model
 */
@SuppressWarnings("serial")
public class FocusTeacherModel implements Serializable {
    private String pid;
    private String userId; // 老师ID
    private String name; // 姓名
    private String headUrl; // 头像地址
    private double praised; // 好评率
    private int seniority; // 教龄
    /**
     * One string such as "math,english"; split it on commas to get the separate subjects.
     */
    private String subjects; // 科目，逗号分隔
    private int tutorshipCount; // 辅导次数
    private double tutorshipTime; // 最近一次辅导时长（分钟）
    /**
     * Minutes as a double, so 90.5 means ninety and a half minutes; divide by 60 for hours, giving
     * about 1.51.
     */
    private double tutorshipTotal; // 辅导累计时长（分钟）
    private int open; // 1 开放辅导 2 不开放

    public String getPid() {
        return pid;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public double getPraised() {
        return praised;
    }

    public int getSeniority() {
        return seniority;
    }

    public String getSubjects() {
        return subjects;
    }

    public int getTutorshipCount() {
        return tutorshipCount;
    }

    public double getTutorshipTime() {
        return tutorshipTime;
    }

    public double getTutorshipTotal() {
        return tutorshipTotal;
    }

    public int getOpen() {
        return open;
    }
}
