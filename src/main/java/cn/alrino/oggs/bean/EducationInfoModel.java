/*
 * Pairs a banner list with a data list; each is stored and returned as the same reference passed
 * to its setter, and is null until set.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: EducationInfoModel
 * @Description: 教育资讯model
 * 
 */
public class EducationInfoModel {
	/**
	 * @Fields banner : 头部banner
	 */
	private List<EducationInfoBannerModel> banner;
	/**
	 * @Fields data : 教育资讯列表
	 */
	private List<EducationInfoListModel> data;

	public List<EducationInfoBannerModel> getBanner() {
		return banner;
	}

	public List<EducationInfoListModel> getData() {
		return data;
	}

	public void setBanner(List<EducationInfoBannerModel> banner) {
		this.banner = banner;
	}

	public void setData(List<EducationInfoListModel> data) {
		this.data = data;
	}
}
