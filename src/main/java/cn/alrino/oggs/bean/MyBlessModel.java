/*
 * Holds one blessing entry from the user's notifications: the sender's name and avatar, the prop's
 * name, icon and count, the message, the send time, an id, a coin balance and a charm value. Every
 * getter returns a string, and only charm is stored as another type.
 */
package cn.alrino.oggs.bean;

/**
 * 我的——我的通知——我的祝福——data
 */
public class MyBlessModel {

	private String balance;// 果币余额
	private double charm;// 魅力值
	private String count;// 数量
	private String headUrl;// 头像路径
	private String icon;// 道具图标路径
	private String memo;// 祝福內容
	private String name;// 用户名
	private String pid;// UUID
	private String propsName;// 道具名称
	private String sendTime;// 时间

	public String getBalance() {
		return balance;
	}

	/**
	 * The (int) cast truncates toward zero before the conversion, so a charm of 12.9 reads as "12"
	 * and -3.7 as "-3". The setter still keeps the raw double.
	 */
	public String getCharm() {
		return String.valueOf((int) charm);
	}

	public String getCount() {
		return count;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	public String getPropsName() {
		return propsName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCharm(double charm) {
		this.charm = charm;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

}
