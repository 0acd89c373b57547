/*
 * Holds a video course's details: id, name, logo, ad title, teachers, lesson count, price and a
 * tryLearn value, each set and read unchanged.
 */
package cn.alrino.oggs.bean;

/**
 * 视频详情
 */
public class VideoInfoModel {

	private String adTitle;
	private int lessonCount;
	private String logo;
	private String masters;
	private String name;
	private String pid;
	/**
	 * This is a boxed Double, unlike the int fields, so it stays null until set. Unboxing a null
	 * price into a double throws a NullPointerException.
	 */
	private Double price;
	/**
	 * This is a plain int, so it reads as 0 when never set.
	 */
	private int tryLearn;

	public String getAdTitle() {
		return adTitle;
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

	public Double getPrice() {
		return price;
	}

	public int getTryLearn() {
		return tryLearn;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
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

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setTryLearn(int tryLearn) {
		this.tryLearn = tryLearn;
	}

}
