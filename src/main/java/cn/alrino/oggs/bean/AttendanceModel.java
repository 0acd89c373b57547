/*
 * Holds one attendance notice as plain string fields plus a nested publisher object, with one
 * getter and one setter per field and no logic between them. Times, status codes and identifiers
 * stay raw text, so callers parse or compare them themselves; setters store any value, null
 * included, without checking.
 */
package cn.alrino.oggs.bean;

/**
 * @ClassName: AttendanceModel
 * @Description: 考勤工具Model
 */
public class AttendanceModel {

	/**
	 * @Fields checkTime : 签到时间
	 */
	private String checkTime;
	/**
	 * @Fields className : 班级名称
	 */
	private String className;
	/**
	 * @Fields gradeName : 班级信息
	 */
	private String gradeName;
	/**
	 * @Fields memo : 考勤详情
	 */
	private String memo;
	/**
	 * @Fields pid : 考勤通知标识
	 */
	private String pid;
	/**
	 * @Fields publishTime : 发布时间
	 */
	private String publishTime;
	/**
	 * @Fields publishUser : 发布用户
	 */
	private PublishUserModel publishUser;
	/**
	 * @Fields schoolName : 学校信息
	 */
	private String schoolName;
	/**
	 * @Fields status : 请假状态
	 */
	private String status;
	/**
	 * @Fields status2 : 通知类型
	 */
	private String status2;
	/**
	 * @Fields studentName : 学生姓名
	 */
	private String studentName;
	/**
	 * @Fields type : 班级学生标识
	 */
	private String type;

	public String getCheckTime() {
		return checkTime;
	}

	public String getClassName() {
		return className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getMemo() {
		return memo;
	}

	public String getPid() {
		return pid;
	}

	public String getPublishTime() {
		return publishTime;
	}

	/**
	 * Returns the held PublishUserModel reference itself, so changes made through it show up in
	 * this model.
	 */
	public PublishUserModel getPublishUser() {
		return publishUser;
	}

	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * status and status2 are separate codes kept as text; compare them with equals against string
	 * values, since no number is parsed here.
	 */
	public String getStatus() {
		return status;
	}

	public String getStatus2() {
		return status2;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getType() {
		return type;
	}

	/**
	 * The value is stored as given; no time format is checked, and an unset field reads as null.
	 */
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setPublishUser(PublishUserModel publishUser) {
		this.publishUser = publishUser;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setType(String type) {
		this.type = type;
	}

}
