/*
 * Carries the homework content text, a picture id string, picture and uploaded-id lists, and a
 * voice address. Uploaded ids can be collected one at a time through setUploadImgPid, but only
 * into a list supplied earlier by setUploadImgDone. The class is Serializable, so the list objects
 * placed in it must be serializable too, as ArrayList is.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: HomeworkToSignModel
 * @Description: 查询布置的作业model
 * 
 */
public class HomeworkToSignModel implements Serializable {
	/**
	 * @Fields content : 内容
	 */
	private String content;
	/**
	 * @Fields picIds : 图片编号
	 */
	private String picIds;
	/**
	 * @Fields picList : 图片列表
	 */
	private List<String> picList;
	/**
	 * @Fields uploadImgDone : 图片编号集合，用于发布参数提交服务端
	 */
	private List<String> uploadImgDone;
	/**
	 * @Fields vioceUrl : 语音地址访问路径
	 */
	private String vioceUrl;

	public String getContent() {
		return content;
	}

	public String getPicIds() {
		return picIds;
	}

	public List<String> getPicList() {
		return picList;
	}

	public List<String> getUploadImgDone() {
		return uploadImgDone;
	}

	public String getVioceUrl() {
		return vioceUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setUploadImgDone(List<String> uploadImgDone) {
		this.uploadImgDone = uploadImgDone;
	}

	/**
	 * Appends rather than replaces. For example, after setUploadImgDone(new ArrayList<>()), calls
	 * with "a" and then "b" give [a, b]. Without an earlier list the id is dropped, and a
	 * fixed-size list throws UnsupportedOperationException.
	 */
	public void setUploadImgPid(String pid) {
		if (uploadImgDone != null) {
			uploadImgDone.add(pid);
		}
	}

	public void setVioceUrl(String vioceUrl) {
		this.vioceUrl = vioceUrl;
	}

}
