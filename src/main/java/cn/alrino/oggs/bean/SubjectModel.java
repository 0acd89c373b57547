/*
 * Immutable subject pair of a code and a display name, set once through the constructor.
 */
package cn.alrino.oggs.bean;

/**
 * 科目
 */
public class SubjectModel {
    private String subjectCode;// 科目代码
    private String subjectName;// 科目名称

    public SubjectModel(String subjectCode, String subjectName) {
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
