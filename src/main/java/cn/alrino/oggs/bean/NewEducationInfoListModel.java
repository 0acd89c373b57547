/*
 * Serializable news list item holding a title, a date, a thumbnail URL and a link, each with a
 * getter and a setter.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 教育资讯列表项（资讯接口 data.list 中的一条）
 */
public class NewEducationInfoListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * The date stays a String as received, so ordering or reformatting it needs parsing first.
	 */
	private String date;
	private String thumbnail_pic_s;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getThumbnail_pic_s() {
		return thumbnail_pic_s;
	}

	public void setThumbnail_pic_s(String thumbnail_pic_s) {
		this.thumbnail_pic_s = thumbnail_pic_s;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
