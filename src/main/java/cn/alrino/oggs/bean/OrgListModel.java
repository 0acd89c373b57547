/*
 * Read-only organisation list entry with id, logo, name, intro and counts, filled by
 * deserialization.
 */
package cn.alrino.oggs.bean;

/**
 * 机构列表项
 */
public class OrgListModel {
    private String pid;// 机构id
    private String logo;
    private String name;
    private String intro;// 简介
    /**
     * Counts arrive as Strings, so show them as they are or parse them before arithmetic.
     */
    private String coursesCount;// 课程数
    private String mastersCount;// 老师数

    public String getPid() {
        return pid;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoursesCount() {
        return coursesCount;
    }

    public String getMastersCount() {
        return mastersCount;
    }
}
