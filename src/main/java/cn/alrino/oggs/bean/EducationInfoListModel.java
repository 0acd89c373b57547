package cn.alrino.oggs.bean;

/**
 * 教育资讯列表项
 */
public class EducationInfoListModel {

}
