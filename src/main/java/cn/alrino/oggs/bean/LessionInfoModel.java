/*
 * Holds one course detail record. Most fields are text, including flags such as canComment and
 * isBuy as well as counts, price and score; there is also a teacher list and nested org and player
 * objects. The accessors come before the field declarations, and each one just reads or writes a
 * single field. Because flag and number values stay as text, callers must string-compare or parse
 * them.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: LessionInfoModel
 * @Description: 课程信息的model
 * 
 */
public class LessionInfoModel {
	
	/**
	 * Raw text, documented as "1" can comment and "0" cannot; an unset value is null rather than
	 * "0", so equals("1") is the test that does not throw.
	 */
	public String getCanComment() {
		return canComment;
	}

	public String getDetail() {
		return detail;
	}

	public String getIntro() {
		return intro;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsJoin() {
		return isJoin;
	}

	/**
	 * joinCount, lessonCount and readCount come back as text; Integer.parseInt on them throws
	 * NumberFormatException for null or non-digit values.
	 */
	public String getJoinCount() {
		return joinCount;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * The list is shared by reference and stays null until set.
	 */
	public List<RecTeacherModel> getMasters() {
		return masters;
	}

	public String getName() {
		return name;
	}

	/**
	 * The nested org and player objects are returned as held, so changes through them affect this
	 * model.
	 */
	public OrgListModel getOrg() {
		return org;
	}

	public String getPid() {
		return pid;
	}

	public PlayerModel getPlayer() {
		return player;
	}

	/**
	 * Price is text here, while MoreSubjectModel keeps it as a double.
	 */
	public String getPrice() {
		return price;
	}

	public String getReadCount() {
		return readCount;
	}

	public String getScore() {
		return score;
	}
	
	public void setCanComment(String canComment) {
		this.canComment = canComment;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public void setJoinCount(String joinCount) {
		this.joinCount = joinCount;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMasters(List<RecTeacherModel> masters) {
		this.masters = masters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrg(OrgListModel org) {
		this.org = org;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPlayer(PlayerModel player) {
		this.player = player;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * @Fields canComment : 是否能够评论；1、能；0、不能
	 */
	private String canComment;
	/**
	 * @Fields detail : 详情
	 */
	private String detail;
	/**
	 * @Fields intro : 介绍
	 */
	private String intro;
	/**
	 * @Fields isBuy : 是否已经购买
	 */
	private String isBuy;
	/**
	 * @Fields isJoin : 是否已经参加
	 */
	private String isJoin;
	/**
	 * @Fields joinCount : 参加人数
	 */
	private String joinCount;
	/**
	 * @Fields lessonCount : 节数
	 */
	private String lessonCount;
	/**
	 * @Fields logo : LOGO
	 */
	private String logo;
	/**
	 * @Fields masters : 老师的列表
	 */
	private List<RecTeacherModel> masters;
	/**
	 * @Fields name : 名称
	 */
	private String name;
	/**
	 * @Fields org : 机构列表
	 */
	private OrgListModel org;
	/**
	 * @Fields 身份标识码 : 身份标识码
	 */
	private String pid;
	/**
	 * @Fields player : 提示内容
	 */
	private PlayerModel player;
	/**
	 * @Fields price : 价格
	 */
	private String price;
	/**
	 * @Fields readCount : 阅读次数
	 */
	private String readCount;
	/**
	 * @Fields 分数 : 分数
	 */
	private String score;

}
