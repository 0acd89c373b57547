/*
 * Serializable record of the user's default school, grade and class, with names, ids and codes
 * plus the entry year and member count. Every field has a setter, but only some have getters.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 默认班级(学校、年级、班级)
 */
public class DefaultClassModel implements Serializable {
    private String schoolId;
    private String schoolName;
    private String schoolPic;
    private String schoolCode;
    private String classId;
    private String className;
    private String classCode;
    private String gradeCode;
    private String gradeName;
    private String schoolYear;// 入学年份
    /**
     * The count is held as text, not as a number.
     */
    private String memberCount;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * schoolPic, schoolCode, classCode, gradeCode, schoolYear and memberCount are write-only
     * within this class; their values still travel through Java serialization.
     */
    public void setSchoolPic(String schoolPic) {
        this.schoolPic = schoolPic;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }
}
