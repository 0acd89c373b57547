package cn.alrino.oggs.business;

/**
 * 预约辅导：type 0 为老师的课堂信息(ReserveTutorshipModel)，结果放在 key 0；getRequestCode 返回 type
 */
public class ReserveTutorshipBusiness extends CounselingBalanceBusiness {

	public ReserveTutorshipBusiness(int type) {
		super(type);
	}
}
