package cn.alrino.oggs.bean;

/**
 * 课程评论列表项
 */
public class LessionCommentDataModel {

}
