/*
 * Serializable push message with codes for module and type, a unique id, sender, recipient,
 * content, reply, times and tutoring details. The type codes, the id, the publish time, the
 * tutoring status and counts, the VoIP account and the reward fields have getters but no setters,
 * so only deserialization or reflection can fill them. Recipient, sender, avatar, content, reply,
 * pid, dynamicId and the stored date can also be set in code.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;

/**
 * 推送消息（对应 message 表）
 */
public class MessageModel implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int module;// 类型代码
    private int type;// 消息类型
    private String i;// 推送消息唯一标识
    private String pid;
    private String dynamicId;
    private String userId;// 消息接收人
    private String name;// 消息发送人姓名
    private String headUrl;// 消息来源人头像
    private String content;
    private String reply;// 回复内容
    /**
     * date is set through setDate, while publishTime and time have no setters and so come only
     * from the parsed message.
     */
    private long date;// 入库时间
    private long publishTime;// 发布时间，0 表示未下发
    private long time;
    private String status;// 辅导状态
    /**
     * number, exp and money are Strings, not numbers, so callers must parse them before doing any
     * arithmetic.
     */
    private String number;// 正在抢辅导的人数
    private String voipAccount;
    private String exp;// 首次登录获得的经验值
    private String money;// 首次登录获得的果币

    public int getModule() {
        return module;
    }

    public int getType() {
        return type;
    }

    public String getI() {
        return i;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getNumber() {
        return number;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public String getExp() {
        return exp;
    }

    public String getMoney() {
        return money;
    }
}
