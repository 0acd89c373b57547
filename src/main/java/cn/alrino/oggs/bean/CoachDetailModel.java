/*
 * Read-only record of a finished tutoring session: the teacher's profile, when the session began
 * and how long it ran, whether it was rated, and the rating itself. With no setters, instances are
 * filled reflectively. The nested Assess holds the rating, with an overall grade and three
 * separate scores.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 已结束辅导的详情及评价--Model
 */
@SuppressWarnings("serial")
public class CoachDetailModel implements Serializable {
    private String name; // 老师姓名
    private String headUrl; // 头像地址
    private String seniority; // 教龄
    private String jobTitle; // 职称
    private String tags; // 年级标签
    private String subjectTags; // 科目标签
    /**
     * The end time follows as beginTime plus time times 60000; for example, beginTime 1000000 with
     * time 45 ends at 3700000.
     */
    private long beginTime; // 辅导开始时间（毫秒）
    private int time; // 辅导时长（分钟）
    /**
     * Held as a string, so test it against "1" as text, not as a number.
     */
    private String assessd; // 1 已评价
    /**
     * Read without a null check here; callers should look at assessd before using it.
     */
    private Assess assess; // 评价

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getTags() {
        return tags;
    }

    public String getSubjectTags() {
        return subjectTags;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getTime() {
        return time;
    }

    public String getAssessd() {
        return assessd;
    }

    public Assess getAssess() {
        return assess;
    }

    /** 家长对本次辅导的评价 */
    public static class Assess implements Serializable {
        private String name; // 评价人
        private String headUrl;
        private long assessTime; // 评价时间（毫秒）
        private String content;
        private int type; // 1 好评 2 一般 3 差评
        private int effectiveness; // 讲课效率 0-5
        private int professionals; // 专业水平 0-5
        private int serviceAttitude; // 服务态度 0-5

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public long getAssessTime() {
            return assessTime;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getEffectiveness() {
            return effectiveness;
        }

        public int getProfessionals() {
            return professionals;
        }

        public int getServiceAttitude() {
            return serviceAttitude;
        }
    }
}
