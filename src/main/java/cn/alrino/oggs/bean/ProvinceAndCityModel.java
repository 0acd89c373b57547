/*
 * Serializable region node with code, name, parent id, level, type and an end flag. Parent id,
 * level and type can only be written here, while code, name and end can also be read back.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 地区：编码、名称、上级、级别；end 为 1 时没有下一级
 */
public class ProvinceAndCityModel implements Serializable {
	private String code;
	private String name;
	private String pid;
	private int level;
	private int type;
	private int end;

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

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
