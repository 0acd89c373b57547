package cn.alrino.oggs.bean;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: BlessingRankModel
 * @Description: 魅力排行model
 * 
 */
public class BlessingRankModel {
	/**
	 * @Fields charm : 总魅力
	 */
	private double charm;
	/**
	 * @Fields className : 班级
	 */
	private String className;
	/**
	 * @Fields gradeName : 年级
	 */
	private String gradeName;
	/**
	 * @Fields ranking : 排行
	 */
	private String ranking;
	/**
	 * @Fields schoolName : 学校
	 */
	private String schoolName;

	/**
	 * The cast truncates toward zero and does not round. For example, 12.9 gives "12" and -3.7
	 * gives "-3". Values outside the int range clamp to the int limits, and NaN gives "0".
	 */
	public String getCharm() {
		return String.valueOf((int)charm);
	}

	public String getClassName() {
		return className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getRanking() {
		return ranking;
	}

	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * Kept as a double, so fractional values are accepted. Only the getter drops the fraction.
	 */
	public void setCharm(double charm) {
		this.charm = charm;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
