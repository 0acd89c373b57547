/*
 * Holds the gift screen's payload: balance and charm as ints, a list of gift entries, a list of
 * recent senders, the recipient's id, name and avatar, and a message text. Each member is a plain
 * getter or setter, and both lists are passed by reference and stay null until set. The recent
 * list has the element type that LatelySendGiftAdapter displays.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: IargessGiftRootModel
 * @Description: 赠送礼物信息
 * 
 */
public class IargessGiftRootModel {
	/**
	 * @Fields balance : 平台币
	 */
	private int balance;
	/**
	 * @Fields charm : 魅力
	 */
	private int charm;
	/**
	 * @Fields data : 礼物信息列表
	 */
	private List<IargessGiftDataModel> data;
	/**
	 * @Fields headUrl : 头像
	 */
	private String headUrl;
	/**
	 * @Fields message : 提示信息
	 */
	private String message;
	/**
	 * @Fields name : 名字
	 */
	private String name;
	/**
	 * @Fields recent : 最近赠送
	 */
	private List<RecentModel> recent;
	/**
	 * @Fields userId : 赠送人身份标识码
	 */
	private String userId;

	/**
	 * balance and charm are primitive ints, so an unset value reads as 0, not null.
	 */
	public int getBalance() {
		return balance;
	}

	public int getCharm() {
		return charm;
	}

	public List<IargessGiftDataModel> getData() {
		return data;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	/**
	 * May return null; LatelySendGiftAdapter calls size() on its list in getCount, so passing a
	 * null from here throws there.
	 */
	public List<RecentModel> getRecent() {
		return recent;
	}

	public String getUserId() {
		return userId;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setData(List<IargessGiftDataModel> data) {
		this.data = data;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecent(List<RecentModel> recent) {
		this.recent = recent;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
