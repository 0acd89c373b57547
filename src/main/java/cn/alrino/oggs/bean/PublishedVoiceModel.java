/*
 * Holds a post being composed and sent: its text, the mentioned user ids, a picture list and
 * picture ids, a source id, a token, a message type and a send state that starts at 0. As pictures
 * finish uploading, setUploadImgPid appends each returned pid to uploadImgDone. A list must first
 * be given through setUploadImgDone.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

public class PublishedVoiceModel implements Serializable {

	private static final long serialVersionUID = 1L;// 使类实现Serializable序列化，使之可以传递
	private String atUserIds;
	private String content;
	/**
	 * This field has no access modifier, so classes in the same package can read and write it
	 * directly without the accessors.
	 */
	int MsgType;
	private int postState = 0; // 此条微博发送状态
	private String picIds;
	/**
	 * The list is serialized with the object only if its list implementation is Serializable.
	 */
	private List<String> picList;
	private String sourceId;
	private String token;
	/**
	 * 已经上传到服务器的图片的pid列表
	 */
	List<String> uploadImgDone;

	public String getAtUserIds() {
		return atUserIds;
	}

	public String getContent() {
		return content;
	}

	public int getMsgType() {
		return MsgType;
	}

	public String getPicIds() {
		return picIds;
	}

	public List<String> getPicList() {
		return picList;
	}

	public int getPostState() {
		return postState;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getToken() {
		return token;
	}

	public List<String> getUploadImgDone() {
		return uploadImgDone;
	}

	public void setAtUserIds(String atUserIds) {
		this.atUserIds = atUserIds;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setPostState(int postState) {
		this.postState = postState;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUploadImgDone(List<String> uploadImgDone) {
		this.uploadImgDone = uploadImgDone;
	}

	/**
	 * While uploadImgDone is null this does nothing, so any pid reported before a list is set is
	 * lost. A duplicate pid is appended again.
	 */
	public void setUploadImgPid(String pid) {
		if (uploadImgDone != null) {
			uploadImgDone.add(pid);
		}
	}

}
