package cn.alrino.oggs.bean;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: LessionListInfoModel
 * @Description: 课程列表
 * 
 */
public class LessionListInfoModel {
	/**
	 * @Fields catagoryName : 课程名称
	 */
	private String catagoryName;
	/**
	 * @Fields duration : 时长
	 */
	private int duration;
	/**
	 * @Fields free : 是否免费
	 */
	private int free;
	/**
	 * @Fields isBuy : 是否购买
	 */
	private int isBuy;
	/**
	 * @Fields isLock : 是否锁住
	 */
	private int isLock;
	/**
	 * @Fields level : 等级
	 */
	private int level;
	/**
	 * @Fields name : 名称
	 */
	private String name;
	/**
	 * @Fields pid : 身份标识码
	 */
	private String pid;
	/**
	 * @Fields position : 位置
	 */
	private int position;

	public String getCatagoryName() {
		return catagoryName;
	}

	/**
	 * duration is a plain int. No unit is fixed or converted in this class.
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * free, isBuy and isLock are int flags. Unset, they read 0.
	 */
	public int getFree() {
		return free;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	/**
	 * position is stored as given, with no range check.
	 */
	public int getPosition() {
		return position;
	}

	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
