/*
 * Bean for one homework comment. Most fields are read-only; only the praise count and praise state
 * have setters, so those two can change after loading while the rest keep their loaded values.
 */
package cn.alrino.oggs.bean;

/**
 * 作业评论：pid 为评论 id，username 为评论人的账号，nameClass 为评论人显示名，
 * praised 为当前用户的点赞状态（"2" 已赞，"1" 未赞）
 */
public class CommentModel {
	private String pid;
	private String username;
	private String nameClass;
	private String content;
	private long timeCreated;
	private int praiseCount;
	/**
	 * The praise state is a string code compared as text, and setting it does not touch
	 * praiseCount, so the two must be updated together.
	 */
	private String praised;

	public String getPid() {
		return pid;
	}

	public String getUsername() {
		return username;
	}

	public String getNameClass() {
		return nameClass;
	}

	public String getContent() {
		return content;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPraised() {
		return praised;
	}

	public void setPraised(String praised) {
		this.praised = praised;
	}
}
