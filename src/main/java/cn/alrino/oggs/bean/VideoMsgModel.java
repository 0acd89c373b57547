/*
 * Holds one video url with its definition level. The class is Serializable so the whole object can
 * be passed along.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 视频播放页面的url
 * 
 */
public class VideoMsgModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private int definition;// 清晰度
	private String url;// url

	public int getDefinition() {
		return definition;
	}

	public String getUrl() {
		return url;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
