/*
 * Read-only homework signing result: a status String, summary numbers and a list of Sign records,
 * all filled by deserialization.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * 作业签字列表：status 为 "1" 时作业已结束，completeSchedule 为超过的同学百分比，
 * count 为签字人数，avgDuration 为平均时长（分钟），data 为签字记录
 */
public class SignEndModel {
	/**
	 * status is a String, so compare it with "1" rather than with an int.
	 */
	private String status;
	private int completeSchedule;
	private int count;
	private int avgDuration;
	private List<Sign> data;

	public String getStatus() {
		return status;
	}

	public int getCompleteSchedule() {
		return completeSchedule;
	}

	public int getCount() {
		return count;
	}

	public int getAvgDuration() {
		return avgDuration;
	}

	public List<Sign> getData() {
		return data;
	}

	/**
	 * 一条签字：pid 为签字 id，duration 为完成作业的时长（分钟）
	 */
	public static class Sign {
		private String pid;
		private String headUrl;
		private String nameClass;
		private int duration;
		/**
		 * Creation time is a long timestamp, while duration is an int count of minutes; the two
		 * use different units.
		 */
		private long timeCreated;

		public String getPid() {
			return pid;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public String getNameClass() {
			return nameClass;
		}

		public int getDuration() {
			return duration;
		}

		public long getTimeCreated() {
			return timeCreated;
		}
	}
}
