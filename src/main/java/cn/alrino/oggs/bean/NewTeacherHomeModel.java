/*
 * Holds the profile shown on a teacher's detail page: the name, username, user id, address and job
 * title, counts for charm, fans and follows, years of teaching, subjects and tags, and flags for
 * follow state and teacher-or-organisation. Each field is a plain value with a matching getter and
 * setter and no checks. Ranges such as those of the 0/1 flags hold only if whoever fills the
 * object keeps them.
 */
package cn.alrino.oggs.bean;

/**
 * 新的名师详情页面
 *
 */
public class NewTeacherHomeModel {

	private String address;
	/**
	 * The value is stored as received with no range check, and this class gives no meaning to its
	 * values.
	 */
	private int authStatus;
	/**
	 * Charm is a whole number here, unlike MyBlessModel, which keeps it as a double and truncates
	 * it when read.
	 */
	private int charm;// 魅力值
	private int fans;// 粉丝人数
	private int follow;// 关注人数
	private int gender;
	/**
	 * This is held as an int, so a number above 2147483647 cannot be stored here.
	 */
	private int ggsNumber;// 果果号
	private String headUrl;// 头像地址
	/**
	 * Because this is an int, nothing rejects values other than 0 and 1, and callers must compare
	 * against those values.
	 */
	private int isFollow;// 0表示未关注，1表示已关注
	private String jobTitle;
	private String message;
	private String name;// 真实姓名
	private int reAuth;
	private int seniority;// 教龄
	private String subjects;// 授课科目字符串
	private String tags;// 老师标签
	private int tutorship;// 0表示老师，1表示组织
	private String userId;// 用户ID
	private String username;// 果果号和电话号码
	private String voipAccount;

	public String getAddress() {
		return address;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public int getCharm() {
		return charm;
	}

	public int getFans() {
		return fans;
	}

	public int getFollow() {
		return follow;
	}

	public int getGender() {
		return gender;
	}

	public int getGgsNumber() {
		return ggsNumber;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public int getReAuth() {
		return reAuth;
	}

	public int getSeniority() {
		return seniority;
	}

	public String getSubjects() {
		return subjects;
	}

	public String getTags() {
		return tags;
	}

	public int getTutorship() {
		return tutorship;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGgsNumber(int ggsNumber) {
		this.ggsNumber = ggsNumber;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReAuth(int reAuth) {
		this.reAuth = reAuth;
	}

	public void setSeniority(int seniority) {
		this.seniority = seniority;
	}

	public void setSubjects(String subjects) {
		this.subjects = subjects;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTutorship(int tutorship) {
		this.tutorship = tutorship;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

}
