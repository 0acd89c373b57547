/*
 * Holds one teacher entry for a selection list: user id, username, name card, identity, tags,
 * avatar and an optional class name, all strings with plain accessors. TeacherByClassModel keeps a
 * list of these as each class's teachers.
 */
package cn.alrino.oggs.bean;

/**
 * 我的名师——选择老师data
 * 
 */
public class SelectTeacherModel {

	private String classname;// 指班级名，为我的——我的班级时
	private String headUrl;
	private String identity;
	private String nameCard;
	/**
	 * The tags are kept as one string, not a list.
	 */
	private String tags;
	/**
	 * This is the only field that identifies the teacher; the other fields are display text.
	 */
	private String userId;
	private String username;

	public String getClassname() {
		return classname;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIdentity() {
		return identity;
	}

	public String getNameCard() {
		return nameCard;
	}

	public String getTags() {
		return tags;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setNameCard(String nameCard) {
		this.nameCard = nameCard;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
