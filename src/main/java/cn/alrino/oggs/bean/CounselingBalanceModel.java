/*
 * Carries a duration balance plus a list of detail records, each an inner CounselingBalanceInfo
 * with a name, time, id, memo, consumption amount and integer type. The outer object only holds
 * the list; it neither builds nor checks the entries.
 */
package cn.alrino.oggs.bean;

import java.util.List;

public class CounselingBalanceModel{
	private int durationBalance;
	public int getDurationBalance() {
		return durationBalance;
	}
	public void setDurationBalance(int durationBalance) {
		this.durationBalance = durationBalance;
	}
	/**
	 * The field is named data but its accessors are getDatas/setDatas, so bean-property tools see
	 * a property called datas while field-based binding sees data. Renaming either side changes
	 * which name those tools use. Nothing initialises the list, so it is null until setDatas is
	 * called.
	 */
	private List<CounselingBalanceInfo> data;
	public  List<CounselingBalanceInfo> getDatas() {
		return data;
	}
	public void setDatas(List<CounselingBalanceInfo> data) {
		this.data = data;
	} 
	/**
	 * This is a non-static inner class, so every instance is tied to an enclosing
	 * CounselingBalanceModel and must be created as outer.new CounselingBalanceInfo(); code that
	 * builds instances without an outer object cannot use a plain new.
	 */
	public class CounselingBalanceInfo {
		private String detailName;
		public void setDetailName(String detailName) {
			this.detailName = detailName;
		}
		public String getDetailName() {
			return detailName;
		}
		private long detailTime;
		public void setDetailTime(long detailTime) {
			this.detailTime = detailTime;
		}
		public long getDetailTime() {
			return detailTime;
		}
		private String detailId;
		public void setDetailId(String detailId) {
			this.detailId = detailId;
		}
		public String getDetailId() {
			return detailId;
		}
		private String memo;
		public void setMemo(String memo) {
			this.memo = memo;
		}
		public String getMemo() {
			return memo;
		}
		/**
		 * A double, unlike the int durationBalance on the outer class, so fractional amounts
		 * survive here.
		 */
		private double consumption;
		public void setConsumption(double consumption) {
			this.consumption = consumption;
		}
		public double getConsumption() {
			return consumption;
		}
		private int type;
		public void setType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
		
	}
	
	}
