/*
 * Mutable entry for one teacher, with id, name, introduction and avatar URL. All four are plain
 * strings with simple accessors, and nothing here checks or derives them.
 */
package cn.alrino.oggs.bean;

/**
 * 名师（名师列表、机构的老师）
 */
public class FamousTeacherModel {

	private String pid;
	private String name;
	private String intro;
	private String headUrl;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
