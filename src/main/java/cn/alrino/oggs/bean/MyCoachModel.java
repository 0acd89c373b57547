/*
 * One row of the my-tutoring list: a running flag, an avatar URL, a title, a posting time and a
 * memo, all mutable through setters.
 */
package cn.alrino.oggs.bean;

/**
 * 我的辅导列表的一项--Model
 */
public class MyCoachModel {
    private boolean runing; // 是否正在辅导
    private String icoUrl; // 头像地址
    private String title;
    /**
     * The posting time is kept as a ready-to-show String rather than a timestamp, so sorting or
     * date maths needs parsing first.
     */
    private String postTime;
    private String memo;

    public boolean isRuning() {
        return runing;
    }

    public void setRuning(boolean runing) {
        this.runing = runing;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
