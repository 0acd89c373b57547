/*
 * Holds a coin payment option or result: an id, an amount of money, a balance as text, and integer
 * isPreferential and send values, each set and read unchanged.
 */
package cn.alrino.oggs.bean;

public class PayGuoBiModel {

	private String pid;
	private int isPreferential;
	/**
	 * A double cannot hold every decimal amount exactly, so 0.1 plus 0.2 gives 0.30000000000000004
	 * unless the result is rounded.
	 */
	private double money;
	private String balance;
	private int send;

	public String getBalance() {
		return balance;
	}

	public int getIsPreferential() {
		return isPreferential;
	}

	public double getMoney() {
		return money;
	}

	public String getPid() {
		return pid;
	}

	public int getSend() {
		return send;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setIsPreferential(int isPreferential) {
		this.isPreferential = isPreferential;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSend(int send) {
		this.send = send;
	}

}
