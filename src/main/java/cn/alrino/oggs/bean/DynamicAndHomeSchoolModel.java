/*
 * Serializable, mutable entry for one home-school message. All five fields are plain strings,
 * including the date, and nothing here parses or checks them.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 家校消息的一条：谁、做了什么、内容、回复、时间
 */
public class DynamicAndHomeSchoolModel implements Serializable {
	private String name;
	private String action;
	private String commentContent;
	private String reply;
	/**
	 * Because the date is a string, sorting on it compares characters, not points in time.
	 */
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
