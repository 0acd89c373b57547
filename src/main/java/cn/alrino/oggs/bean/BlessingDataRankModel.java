/*
 * Groups ranking data: a data list of BlessingRankModel entries, a separate myClass list of the
 * same type, and lastTime kept as text. Both lists are stored and returned by reference and stay
 * null until set.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: BlessingDataRankModel
 * @Description: 返回数据模型
 * 
 */
public class BlessingDataRankModel {
	/**
	 * @Fields data : 今日，本周，本月，本年魅力排行数据
	 */
	private List<BlessingRankModel> data;
	/**
	 * @Fields lastTime : 更新时间
	 */
	private String lastTime;
	/**
	 * @Fields myClass : 本班总魅力数据
	 */
	private List<BlessingRankModel> myClass;

	public List<BlessingRankModel> getData() {
		return data;
	}

	public String getLastTime() {
		return lastTime;
	}

	public List<BlessingRankModel> getMyClass() {
		return myClass;
	}

	public void setData(List<BlessingRankModel> data) {
		this.data = data;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setMyClass(List<BlessingRankModel> myClass) {
		this.myClass = myClass;
	}

}
