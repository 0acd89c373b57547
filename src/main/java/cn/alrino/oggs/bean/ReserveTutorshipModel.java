/*
 * Serializable teacher detail used for booking tutorship: profile text, ratings, counts, follow
 * state and ids. Most accessors are plain, but getPraised rounds the stored text to a whole
 * number. A setPraised/getPraised round trip therefore does not return the original value.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReserveTutorshipModel implements Serializable{
	private String headUrl;
	private String jobTitle;
	private String memo;//简介
	/**
	 * Kept exactly as given, as text; only the getter converts it.
	 */
	private String praised;
	private int seniority;//资历
	private String subjectTags;//科目
	private String tags;//标签
	private int tutorTime;//接受总时长
	private String name;//老师姓名
	private String userId;//老师id
	private String username;
	private String tutorshipMemo;//签名
	/**
	 * This rating and the two after it are independent doubles with no range check here.
	 */
	private double professionals;//专业水平
	private double effectiveness;//辅导效果
	private double serviceAttitude;//服务态度
	/**
	 * Number of assessments, kept as an int next to the three averaged ratings without any link
	 * between them.
	 */
	private int assessPerson;//评价次数
	/**
	 * An int flag rather than a boolean.
	 */
	private int isFollow;//是否添加为好友
	
	public String getTutorshipMemo() {
		return tutorshipMemo;
	}
	public void setTutorshipMemo(String tutorshipMemo) {
		this.tutorshipMemo = tutorshipMemo;
	}
	public void setAssessPerson(int assessPerson){
		this.assessPerson = assessPerson;
	}
	public int getAssessPerson(){
		return assessPerson;
	}
	public void setEffectiveness(double effectiveness){
		this.effectiveness = effectiveness;
	}
	public double getEffectiveness(){
		return effectiveness;
	}
	public void setHeadUrl(String headUrl){
		this.headUrl = headUrl;
	}
	public String getHeadUrl(){
		return headUrl;
	}
	public void setIsFollow(int isFollow){
		this.isFollow = isFollow;
	}
	public int getIsFollow(){
		return isFollow;
	}
	public void setJobTitle(String jobTitle){
		this.jobTitle = jobTitle;
	}
	public String getJobTitle(){
		return jobTitle;
	}
	public void setMemo(String memo){
		this.memo = memo;
	}
	public String getMemo(){
		return memo;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public void setPraised(String praised){
		this.praised = praised;
	}
	public String getPraised(){
		// Returned unchanged when praised cannot be parsed. new BigDecimal(null) throws
		// NullPointerException and non-numeric text such as "" throws NumberFormatException; both
		// are caught below and the method returns "0".
		String result = "0";
		try {
			BigDecimal b = new BigDecimal(praised);
			// Rounds to zero decimal places with HALF_UP, which moves ties away from zero. For
			// example, "92.5" becomes "93", "92.49" becomes "92" and "-2.5" becomes "-3".
			result =	b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
		}
		return result;
	}
	public void setProfessionals(double professionals){
		this.professionals = professionals;
	}
	public double getProfessionals(){
		return professionals;
	}
	public void setSeniority(int seniority){
		this.seniority = seniority;
	}
	public int getSeniority(){
		return seniority;
	}
	public void setServiceAttitude(double serviceAttitude){
		this.serviceAttitude = serviceAttitude;
	}
	public double getServiceAttitude(){
		return serviceAttitude;
	}
	public void setSubjectTags(String subjectTags){
		this.subjectTags = subjectTags;
	}
	public String getSubjectTags(){
		return subjectTags;
	}
	public void setTags(String tags){
		this.tags = tags;
	}
	public String getTags(){
		return tags;
	}
	public void setTutorTime(int tutorTime){
		this.tutorTime = tutorTime;
	}
	public int getTutorTime(){
		return tutorTime;
	}
	public void setUserId(String userId){
		this.userId = userId;
	}
	public String getUserId(){
		return userId;
	}
	public void setUsername(String username){
		this.username = username;
	}
	public String getUsername(){
		return username;
	}
}
