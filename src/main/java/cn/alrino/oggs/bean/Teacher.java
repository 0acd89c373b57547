/*
 * Serializable teacher summary built in one step through its eight-argument constructor, which is
 * the only constructor, and adjusted afterwards through setters. Every field, including counts and
 * the praise value, is a String, so any numeric use requires parsing by the caller.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

public class Teacher implements Serializable{
	private String grades;
	private String tutorshipTotal;
	private String headUrl;
	/**
	 * An account identifier stored as text; nothing here validates it.
	 */
	private String voipAccount;
	private String subject;
	private String username;
	private String praised;
	private String name;
	public String getGrades() {
		return grades;
	}
	public void setGrades(String grades) {
		this.grades = grades;
	}
	public String getTutorshipTotal() {
		return tutorshipTotal;
	}
	public void setTutorshipTotal(String tutorshipTotal) {
		this.tutorshipTotal = tutorshipTotal;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getVoipAccount() {
		return voipAccount;
	}
	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPraised() {
		return praised;
	}
	public void setPraised(String praised) {
		this.praised = praised;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Parameter order is grades, tutorshipTotal, headUrl, voipAccount, subject, username, praised,
	 * name. Because all eight are Strings, a swapped argument compiles without error. With no
	 * no-argument constructor, reflective tools that need one cannot create this class.
	 */
	public Teacher(String grades,String tutorshipTotal,String headUrl,String voipAccount,String subject,String username,String praised,String name){
		this.grades = grades;
		this.tutorshipTotal = tutorshipTotal;
		this.headUrl = headUrl;
		this.voipAccount = voipAccount;
		this.subject = subject;
		this.username = username;
		this.praised = praised;
		this.name = name;
	}
}
