package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: BlessListRootModel
 * @Description: 祝福数据
 * 
 */
public class BlessListRootModel {
	/**
	 * @Fields charm : 祝福总魅力值
	 */
	private int charm;
	/**
	 * @Fields data : 祝福数据
	 */
	private List<BlessListModel> data;

	public int getCharm() {
		return charm;
	}

	/**
	 * Returns the stored list itself, or null if it was never set. Check it before iterating.
	 */
	public List<BlessListModel> getData() {
		return data;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setData(List<BlessListModel> data) {
		this.data = data;
	}

}
