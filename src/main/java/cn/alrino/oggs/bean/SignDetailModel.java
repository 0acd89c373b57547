/*
 * Holds the details of one signature post: its text, voice, image urls, avatar, tags, class name
 * and creation time. It implements Serializable so the whole object can be passed along. The
 * imgUrl list is serialized only if its list implementation is Serializable.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签名详情。
 * 
 */
public class SignDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String headUrl;
	private List<String> imgUrl;
	private String nameClass;
	private String tags;
	/**
	 * This is a long, which is wide enough for a millisecond timestamp. The unit is whatever the
	 * code that fills the object uses.
	 */
	private long timeCreated;
	private String voice;

	public String getContent() {
		return content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public String getNameClass() {
		return nameClass;
	}

	public String getTags() {
		return tags;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public String getVoice() {
		return voice;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setNameClass(String nameClass) {
		this.nameClass = nameClass;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTimeCreated(long timeCreated) {
		this.timeCreated = timeCreated;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

}
