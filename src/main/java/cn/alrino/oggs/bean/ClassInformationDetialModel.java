/*
 * Read-only serializable entry for one class member. With no setters or constructor arguments, its
 * fields are filled only by reflective loading such as deserialization.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 班级成员：用户名、名片、头像、类型(1 家长 2 老师 3 学生)
 */
public class ClassInformationDetialModel implements Serializable {
	private String username;
	private String nameCard;
	private String headUrl;
	private int type;

	public String getUsername() {
		return username;
	}

	public String getNameCard() {
		return nameCard;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getType() {
		return type;
	}
}
