/*
 * Holds one course entry for the subject page. Counts are ints, price is a double, tryLearn is an
 * int flag, and masters is a single String. There are two separate string ids, pid and stringpid.
 * Each member is a plain getter or setter with no logic.
 */
package cn.alrino.oggs.bean;

/**
 * @Package cn.alrino.oggs.bean 课程页的课程分类
 * @ClassName: MoreSubjectModel
 * 
 */
public class MoreSubjectModel {
	/**
	 * @Fields adTitle :课程广告Title
	 */
	private String adTitle;
	/**
	 * @Fields joinCount : 参加人数
	 */
	private int joinCount;
	/**
	 * @Fields lessonCount : 课程节数
	 */
	private int lessonCount;
	/**
	 * @Fields logo : 课程logo
	 */
	private String logo;
	/**
	 * @Fields masters : 评论老师
	 */
	private String masters;
	/**
	 * @Fields name : 课程名称
	 */
	private String name;
	/**
	 * @Fields pid : 课程广告ID
	 */
	private String pid;
	/**
	 * @Fields price : 课程价格
	 */
	private double price;
	/**
	 * @Fields stringpid : 课程广告ID
	 */
	private String stringpid;
	/**
	 * @Fields tryLearn : 1,试学;0,不是试学
	 */
	private int tryLearn;

	public String getAdTitle() {
		return adTitle;
	}

	/**
	 * joinCount and lessonCount are ints, so an unset value reads as 0.
	 */
	public int getJoinCount() {
		return joinCount;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public String getLogo() {
		return logo;
	}

	public String getMasters() {
		return masters;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	/**
	 * Any formatting is left to the caller; String.valueOf gives "9.9" for 9.9 and "10.0" for
	 * 10.0.
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * stringpid is independent of pid; setting one leaves the other unchanged.
	 */
	public String getStringpid() {
		return stringpid;
	}

	/**
	 * 1 means a trial course and 0 means it is not; an unset int reads as 0, so it counts as not a
	 * trial.
	 */
	public int getTryLearn() {
		return tryLearn;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMasters(String masters) {
		this.masters = masters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStringpid(String stringpid) {
		this.stringpid = stringpid;
	}

	public void setTryLearn(int tryLearn) {
		this.tryLearn = tryLearn;
	}
}
