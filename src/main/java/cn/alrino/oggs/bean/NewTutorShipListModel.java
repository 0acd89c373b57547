/*
 * Serializable tutoring record used both for list rows and for details: id, content, picture,
 * grade, subject, publish time, a detailed status, a list grouping, the teacher and the asking
 * student. Every field is private with a getter only, so values arrive by deserialization.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 辅导（列表项及详情）
 */
public class NewTutorShipListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pid;// 辅导id
    private String title;// 辅导内容
    private String pic;// 图片地址
    private String grades;// 年级
    private String subject;// 科目
    private long time;// 发布时间
    /**
     * status (1-8) and tutorshipStatus (1-3) are separate scales; choosing a list group must read
     * tutorshipStatus, not status.
     */
    private int status;// 辅导状态 1-8
    private int tutorshipStatus;// 列表分组 1:辅导中 2:已取消 3:已结束
    private Teacher teacher;// 辅导老师
    private User user;// 提问的学生

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getGrades() {
        return grades;
    }

    public String getSubject() {
        return subject;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public int getTutorshipStatus() {
        return tutorshipStatus;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public User getUser() {
        return user;
    }

    /**
     * The nested student type carries only a VoIP account and is Serializable itself, so
     * serializing the outer record can include it.
     */
    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;
        private String voipAccount;

        public String getVoipAccount() {
            return voipAccount;
        }
    }
}
