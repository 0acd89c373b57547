package cn.alrino.oggs.bean;

/**
 * 活动通知
 */
public class ActivityNoticeModel {

}
