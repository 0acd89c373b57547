/*
 * Serializable, read-only record of a user who liked something, holding six Strings (avatar,
 * nickname, class name, user type, tags and identity) filled by deserialization.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 点赞的用户：头像、名称、类型、标签、身份
 */
public class PraiseModel implements Serializable {
	private String headUrl;
	private String nickname;
	private String nameClass;
	private String userType;
	private String tags;
	private String identity;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNameClass() {
		return nameClass;
	}

	public String getUserType() {
		return userType;
	}

	public String getTags() {
		return tags;
	}

	public String getIdentity() {
		return identity;
	}
}
