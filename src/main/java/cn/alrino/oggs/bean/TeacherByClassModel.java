/*
 * Holds one of the user's classes: the school, grade and class names, and that class's teachers as
 * SelectTeacherModel entries.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * 
 * 项目名称：OGGS <br>
 * 包名称：cn.alrino.oggs.bean <br>
 * 功能说明：我的——我的班级 data <br>
 */
public class TeacherByClassModel {

	private String className;// 班级名称
	private String gradeName;// 年级名称
	private String schoolName;// 学校名
	/**
	 * The list is stored and returned as given, so a change a caller makes through the getter
	 * shows in this object. The list stays null until it is set.
	 */
	private List<SelectTeacherModel> teacher;

	public String getClassName() {
		return className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public List<SelectTeacherModel> getTeacher() {
		return teacher;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setTeacher(List<SelectTeacherModel> teacher) {
		this.teacher = teacher;
	}

}
