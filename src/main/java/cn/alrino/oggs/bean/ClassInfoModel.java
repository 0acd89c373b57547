/*
 * Serializable details of one class as a user sees it: school, grade and class names and codes,
 * the user's own name card and identity, a member count and the member list. Fields are filled
 * through setters, but only some can be read back here.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级详情：所在学校、年级、班级、我的名片和身份、成员
 */
public class ClassInfoModel implements Serializable {
	private String gradeName;
	private String classCode;
	private String classId;
	private String nameCard;
	private String identity;
	/**
	 * The count is kept as text and is not derived from the size of list, so the two can disagree.
	 */
	private String memberCount;
	/**
	 * Stored as passed, with no copy, so later changes to the caller's list show up here.
	 */
	private List<MembersModel> list;
	private String className;
	private String gradeCode;
	private String userType;
	private String schoolName;
	private String schoolCode;

	/**
	 * gradeName, classCode, classId, gradeCode, userType and schoolCode have setters but no
	 * getters in this class; their values are only carried along, for example through
	 * serialization.
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getNameCard() {
		return nameCard;
	}

	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public List<MembersModel> getList() {
		return list;
	}

	public void setList(List<MembersModel> list) {
		this.list = list;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
}
