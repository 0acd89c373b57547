package cn.alrino.oggs.bean;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: BlessListModel
 * @Description: 祝福列表
 * 
 */
public class BlessListModel {
	/**
	 * @Fields count : 礼物个数
	 */
	private int count;
	/**
	 * @Fields 获取时间 : getTime
	 */
	private long getTime;
	/**
	 * @Fields headPic : 用户头像
	 */
	private String headPic;
	/**
	 * @Fields icon : icon
	 */
	private String icon;
	/**
	 * @Fields memo : 祝福语
	 */
	private String memo;
	/**
	 * @Fields nickname : 昵称
	 */
	private String nickname;
	/**
	 * @Fields pid : pid
	 */
	private String pid;
	/**
	 * @Fields propsName : props_name
	 */
	private String propsName;
	/**
	 * @Fields userId : user_id
	 */
	private String userId;

	/**
	 * count is an int, so an unset count reads as 0 and cannot be told apart from a real 0.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * This is the accessor for the field named getTime, hence the doubled prefix. The value is
	 * returned with no conversion.
	 */
	public long getGetTime() {
		return getTime;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getIcon() {
		return icon;
	}

	public String getMemo() {
		return memo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPid() {
		return pid;
	}

	public String getPropsName() {
		return propsName;
	}

	public String getUserId() {
		return userId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGetTime(long getTime) {
		this.getTime = getTime;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
