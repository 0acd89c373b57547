/*
 * Serializable group of class members that share one numeric type, with the members kept in entity
 * as the list that was passed in, not copied.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按类型分组的班级成员
 */
public class ClassInformationModel implements Serializable {
	private int type;
	private List<ClassInformationDetialModel> entity;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ClassInformationDetialModel> getEntity() {
		return entity;
	}

	public void setEntity(List<ClassInformationDetialModel> entity) {
		this.entity = entity;
	}
}
