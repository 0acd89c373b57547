package cn.alrino.oggs.bean;

/**
 * 考勤发布人
 */
public class PublishUserModel {

}
