/*
 * Immutable share payload built by one constructor call; imageRes is an int and, unlike the three
 * text fields, has no getter.
 */
package cn.alrino.oggs.bean;

/**
 * 分享内容：标题、正文、链接、图片资源
 */
public class ShareContentModel {
    private String title;
    private String content;
    private String url;
    private int imageRes;

    public ShareContentModel(String title, String content, String url, int imageRes) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
