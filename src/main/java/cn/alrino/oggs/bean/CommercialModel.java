/*
 * Read-only banner or activity entry with no setters. type and endSign are strings, so their codes
 * are compared as text, for example "3" and not 3.
 */
package cn.alrino.oggs.bean;

/**
 * 轮播图/活动：type 1 不跳转，2 积分商城，3 H5链接，4 通用活动，5 课程产品
 */
public class CommercialModel {

	private String imgUrl;
	private String linkUrl;
	private String type;
	private String endSign;
	private String productId;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getType() {
		return type;
	}

	public String getEndSign() {
		return endSign;
	}

	public String getProductId() {
		return productId;
	}
}
