/*
 * Holds three balance figures for one account; the main balance is stored as a double but is only
 * ever read back as an int, so callers never see its fractional part.
 */
package cn.alrino.oggs.bean;

/**
 * 余额
 */
public class BalanceModel {
	private double balance;
	private int moneyBalance;
	private int durationBalance;

	public int getDurationBalance() {
		return durationBalance;
	}
	public void setDurationBalance(int durationBalance) {
		this.durationBalance = durationBalance;
	}
	/**
	 * The cast drops the fraction toward zero, so a stored 12.9 reads as 12 and -1.5 reads as -1.
	 */
	public int getBalance() {
		return (int) balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public int getMoneyBalance() {
		return moneyBalance;
	}
	public void setMoneyBalance(int moneyBalance) {
		this.moneyBalance = moneyBalance;
	}
	
}
