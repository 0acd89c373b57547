/*
 * Holds one course from the user's course list. MySubjectBusiness fills pid, name, logo, the
 * lesson and read counts, masters and player from each JSON object. lessonId, lessonName and
 * position are not set by that parser.
 */
package cn.alrino.oggs.bean;

/**
 *
 * 项目名称：OGGS <br>
 * 包名称：cn.alrino.oggs.bean <br>
 * 功能说明：我的——我的课程，data部分; <br>
 */
public class MySubjectModel {

	/**
	 * This is read with optInt, so a missing or non-numeric lessonCount arrives as 0.
	 */
	private int lessonCount;
	private String name;
	private String logo;
	private int readCount;
	private String masters;// 授课老师
	private String pid;// 课程ID
	/**
	 * This is typed as Object. MySubjectBusiness stores the result of optJSONObject here, so the
	 * value is a JSONObject, or null when the key is missing or not an object.
	 */
	private Object player;
	private long lessonId;// 现在的课程的ID
	private String lessonName;// 现在的课程名
	private int joinCount;
	private int position;
	private int tryLearn;

	public int getLessonCount() {
		return lessonCount;
	}

	public long getLessonId() {
		return lessonId;
	}

	public String getLessonName() {
		return lessonName;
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

	public Object getPlayer() {
		return player;
	}

	public int getPosition() {
		return position;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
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

	public void setPlayer(Object player) {
		this.player = player;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

}
