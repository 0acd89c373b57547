/*
 * Serializable profile of one teacher as shown in a my-teachers list: job title, display name,
 * avatar URL, praise rate, seniority text, subjects, tags, active tutorship count, cumulative
 * tutorship time and total, user id and username. The class declares no serialVersionUID and
 * suppresses the warning about it, so the runtime computes one from the class shape. Adding or
 * removing members therefore breaks deserialization of older instances.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 我的老师--Model
 */

@SuppressWarnings("serial")
public class MyTeacherModel implements Serializable {
    /**
     * A plain int with no accepted values enforced here.
     */
    private int open;
    private String jobTitle; // 职称
    private String name; //昵称
    private String headUrl; // 头像地址
    /**
     * A double, unlike the String praise fields in Teacher and ReserveTutorshipModel, so any
     * formatting happens in the caller.
     */
    private double praised;  //好评率
    private String seniority; //资历描述，
    private String subjects; //科目,
    private String tags;  //标签,
    private int tutorshipCount;  //辅导中的人数
    private double tutorshipTime; //辅导累计时长
    /**
     * A cumulative total stored as a double rather than an integer count.
     */
    private double tutorshipTotal; //辅导累计数
    /**
     * userId and username are separate identifiers; each one is set and read independently.
     */
    private String userId; //老师ID,
    private String username;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPraised() {
        return praised;
    }

    public void setPraised(double praised) {
        this.praised = praised;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getTutorshipCount() {
        return tutorshipCount;
    }

    public void setTutorshipCount(int tutorshipCount) {
        this.tutorshipCount = tutorshipCount;
    }

    public double getTutorshipTime() {
        return tutorshipTime;
    }

    public void setTutorshipTime(double tutorshipTime) {
        this.tutorshipTime = tutorshipTime;
    }

    public double getTutorshipTotal() {
        return tutorshipTotal;
    }

    public void setTutorshipTotal(double tutorshipTotal) {
        this.tutorshipTotal = tutorshipTotal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
