package cn.alrino.oggs.bean;

/**
 * 作业评论：pid 为评论 id，username 为评论人的账号，nameClass 为评论人显示名
 */
public class CommentModel {
	private String pid;
	private String username;
	private String nameClass;

	public String getPid() {
		return pid;
	}

	public String getUsername() {
		return username;
	}

	public String getNameClass() {
		return nameClass;
	}
}
