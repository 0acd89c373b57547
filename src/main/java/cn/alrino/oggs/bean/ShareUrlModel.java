/*
 * Share link plus invite code; the link can be replaced with setShareUrl, while the code has no
 * setter and comes only from parsing.
 */
package cn.alrino.oggs.bean;

/**
 * 分享链接（邀请好友时附带邀请码）
 */
public class ShareUrlModel {
    private String shareUrl;// 分享链接地址
    private String code;// 邀请码

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCode() {
        return code;
    }
}
