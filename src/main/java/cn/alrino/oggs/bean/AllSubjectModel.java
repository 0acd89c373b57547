/*
 * Pairs a school stage's name and id with its subject list. All three fields are set once in the
 * constructor and only read afterward, and the list is stored as passed.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * 学段及其科目
 */
public class AllSubjectModel {
    private String gradeName;// 学段名称
    private String pid;// 学段id
    private List<SubjectModel> subject;// 该学段的科目

    public AllSubjectModel(String gradeName, String pid, List<SubjectModel> subject) {
        this.gradeName = gradeName;
        this.pid = pid;
        this.subject = subject;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getPid() {
        return pid;
    }

    public List<SubjectModel> getSubject() {
        return subject;
    }
}
