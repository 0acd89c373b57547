/*
 * Serializable entry for one class in a class list. Each of its three string fields has a plain
 * getter and setter, and nothing here validates or derives them.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 班级列表中的一个班级：名称、编号(班级id)、班级码
 */
public class ChooseClassModel implements Serializable {
	private String gradename;
	private String gradeid;
	private String code;

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
