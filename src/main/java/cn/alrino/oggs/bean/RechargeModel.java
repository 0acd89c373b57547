/*
 * Serializable description of one recharge package: tutorship minutes, a long package id, a price
 * and a monthly marker, all set and read through accessors. No serialVersionUID is declared, so
 * the runtime derives one from the class structure.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

public class RechargeModel implements Serializable{
	/**
	 * Stored as a String, so arithmetic on minutes needs parsing by the caller.
	 */
	private String tutorshipMinute;//辅导时长
	private long pid;
	private double money;//套餐价格
	/**
	 * A String flag, not a boolean, so callers compare its text.
	 */
	private String isMonthly;
	public void setIsMonthly(String isMonthly){
		this.isMonthly = isMonthly;
	}
	public String getIsMonthly(){
		return isMonthly;
	}
	public void setMoney(double money){
		this.money = money;
	}
	public double getMoney(){
		return money;
	}
	public void setPid(long pid){
		this.pid = pid;
	}
	public long getPid(){
		return pid;
	}
	public void setTutorshipMinute(String tutorshipMinute){
		this.tutorshipMinute = tutorshipMinute;
	}
	public String getTutorshipMinute(){
		return tutorshipMinute;
	}
}
