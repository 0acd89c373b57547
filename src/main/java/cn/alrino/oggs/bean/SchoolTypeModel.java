/*
 * Serializable school type with read-only code and name, filled by deserialization.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 学校类型
 */
public class SchoolTypeModel implements Serializable {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
