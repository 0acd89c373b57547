/*
 * Serializable holder filled step by step while joining a class: school first, then grade, then
 * class. School, grade and class id can be read back; class name and class code have setters only.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 加入班级时逐步选出的学校、年级、班级
 */
public class UserChooseAboutInfo implements Serializable {
	/**
	 * Each field stays null until its setter runs, so code for a later step cannot assume an
	 * earlier choice is present.
	 */
	private String schoolId;
	private String schoolName;
	private String gradeCode;
	private String gradeName;
	private String classId;
	private String className;
	private String classCode;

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

	public String getGradeCode() {
		return gradeCode;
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

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
}
