package cn.alrino.oggs.bean;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: IargessGiftDataModel
 * @Description: 赠送礼物信息列表
 * 
 */
public class IargessGiftDataModel {
	/**
	 * @Fields balance : 平台币
	 */
	private int balance;
	/**
	 * @Fields charm : 魅力
	 */
	private int charm;
	/**
	 * @Fields icon : 图标
	 */
	private String icon;
	/**
	 * @Fields memo : 介绍
	 */
	private String memo;
	/**
	 * @Fields pid : 礼物身份标识码
	 */
	private String pid;
	/**
	 * @Fields propsName : 礼物名称
	 */
	private String propsName;
	/**
	 * @Fields single : 1、单份，0、非单份
	 */
	private int single;

	/**
	 * Numeric fields are ints, so unset values read as 0 and cannot be told apart from a real 0.
	 */
	public int getBalance() {
		return balance;
	}

	public int getCharm() {
		return charm;
	}

	public String getIcon() {
		return icon;
	}

	public String getMemo() {
		return memo;
	}

	public String getPid() {
		return pid;
	}

	public String getPropsName() {
		return propsName;
	}

	public int getSingle() {
		return single;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	/**
	 * Any int is accepted. Nothing here limits the value to 0 or 1.
	 */
	public void setSingle(int single) {
		this.single = single;
	}

}
