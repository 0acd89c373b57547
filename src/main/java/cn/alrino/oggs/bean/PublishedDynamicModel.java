/*
 * Serializable draft of a post kept in the cache until upload: token, type, top flag, text, source
 * id and picture list. msgType and postState can be set but have no getters here, so they travel
 * only inside the serialized object.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待发表的动态，存在缓存里等上传
 */
public class PublishedDynamicModel implements Serializable {
	private String token;
	private int type;
	private int top;
	private String content;
	private String sourceId;
	/**
	 * setPicList keeps the given list by reference, so changing that list afterwards also changes
	 * this draft.
	 */
	private List<String> picList;
	private int msgType;
	private int postState;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPostState(int postState) {
		this.postState = postState;
	}
}
