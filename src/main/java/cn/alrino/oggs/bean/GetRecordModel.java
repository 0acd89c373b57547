/*
 * Coin balance plus one page of change records, where each Record gives a name, a signed amount
 * and a time.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * 果币记录：余额与一页记录(新的在前)
 */
public class GetRecordModel {
	private int balance;// 果币余额
	private List<Record> data;

	public int getBalance() {
		return balance;
	}

	public List<Record> getData() {
		return data;
	}

	public class Record {
		private String pid;
		private String name;// 记录名称，如“充值”、“赠送礼物”
		/**
		 * For example, a recharge of 100 is stored as 100 and a 20-coin gift as -20, so summing
		 * the amounts gives the net change for the page.
		 */
		private int amount;// 变动数量，支出为负
		private long time;

		public String getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public int getAmount() {
			return amount;
		}

		public long getTime() {
			return time;
		}
	}
}
