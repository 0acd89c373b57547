/*
 * One row of the message list: a conversation with the peer's identity, unread count, last message
 * time and text, and tutoring-related ids. Every field except one is fixed by the constructor, and
 * the attached tutoring list model is set separately afterward.
 */
package cn.alrino.oggs.bean;

/**
 * 消息列表中的会话（对应 chat 表）
 */
public class ChatModel {
    private int module;// 类型代码 0:约辅导
    private String userId;// 消息接收人
    private String headUrl;
    private String nickName;// 教师以及学生的昵称
    private String teacherName;
    /**
     * Unread count as passed in; nothing here changes it, so a new count needs a new instance.
     */
    private int count;// 未读数
    private String voipAccount;
    private long time;
    private String tutorId;// 课程id
    private String from;// 消息发送人（辅导状态）
    private String kind;
    private String pid;
    private String content;
    private String type;
    /**
     * Not part of the constructor; it stays null until setmNewTutorShipListModel is called, so
     * readers must handle null.
     */
    private NewTutorShipListModel mNewTutorShipListModel;

    public ChatModel(int module, String userId, String headUrl, String nickName, String teacherName, int count,
                     String voipAccount, long time, String tutorId, String from, String kind, String pid,
                     String content, String type) {
        // userId, tutorId and type are stored but have no getter in this class.
        this.module = module;
        this.userId = userId;
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.teacherName = teacherName;
        this.count = count;
        this.voipAccount = voipAccount;
        this.time = time;
        this.tutorId = tutorId;
        this.from = from;
        this.kind = kind;
        this.pid = pid;
        this.content = content;
        this.type = type;
    }

    public int getModule() {
        return module;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getCount() {
        return count;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public long getTime() {
        return time;
    }

    public String getFrom() {
        return from;
    }

    public String getKind() {
        return kind;
    }

    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public NewTutorShipListModel getmNewTutorShipListModel() {
        return mNewTutorShipListModel;
    }

    public void setmNewTutorShipListModel(NewTutorShipListModel mNewTutorShipListModel) {
        this.mNewTutorShipListModel = mNewTutorShipListModel;
    }
}
