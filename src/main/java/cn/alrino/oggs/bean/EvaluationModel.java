/*
 * Read-only teaching review filled without setters. type is an int code for the overall verdict
 * and is kept separate from the free-text content.
 */
package cn.alrino.oggs.bean;

/**
 * 教学评价--Model
 */
public class EvaluationModel {
    private String name; // 评价人
    private String headUrl; // 头像地址
    private long time; // 评价时间（毫秒）
    private String content; // 评价内容
    private int type; // 1 满意 2 一般 3 不满意

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
