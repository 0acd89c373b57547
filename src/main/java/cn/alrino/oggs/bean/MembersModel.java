/*
 * Serializable holder for one class member's avatar URL and username; both are written through
 * setters and read back through getters.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 班级成员头像和用户名
 */
public class MembersModel implements Serializable {
	private String headUrl;
	private String username;

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
