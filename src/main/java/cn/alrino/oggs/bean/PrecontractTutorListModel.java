/*
 * One reservation chat message; contentType decides whether content is shown as text or loaded as
 * an image URL.
 */
package cn.alrino.oggs.bean;

/**
 * 预约辅导聊天的一条内容--Model
 */
public class PrecontractTutorListModel {
    /**
     * Compared as a String, so check "1" or "2", not ints.
     */
    private String contentType; // 1 文本 2 图片
    private String content; // 文本或图片地址

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
