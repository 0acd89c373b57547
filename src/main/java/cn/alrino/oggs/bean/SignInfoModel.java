/*
 * Holds a check-in result: the day and money as integers and exp as text, each set and read
 * unchanged.
 */
package cn.alrino.oggs.bean;

/**
 * 签到：data内容
 *
 */
public class SignInfoModel {

	private int day;
	private String exp;
	private int money;

	public int getDay() {
		return day;
	}

	public String getExp() {
		return exp;
	}

	public int getMoney() {
		return money;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
