package cn.alrino.oggs.bean;

/**
 * 教育资讯轮播图
 */
public class EducationInfoBannerModel {

}
