/*
 * Serializable school record; code and name can be read and written, while school type, region pid
 * and color type are write-only here.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 学校：编码、名称、类型、所在地区
 */
public class SchoolModel implements Serializable {
	private String code;
	private String name;
	private int schoolType;
	/**
	 * pid is a long here, unlike the String ids used by the other models.
	 */
	private long pid;
	private int colorType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}
}
