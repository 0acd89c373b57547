package cn.alrino.oggs.bean;

/**
 *
 * 项目名称：OGGS <br>
 * 包名称：cn.alrino.oggs.bean <br>
 * 功能说明：org data内容 <br>
 */
public class OrgModel {

	/**
	 * Only the id and logo are kept, and both stay null until set.
	 */
	private String pid;
	private String logo;

	public String getLogo() {
		return logo;
	}

	public String getPid() {
		return pid;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
