/*
 * Mutable event envelope. obj is untyped, so a receiver must cast it to the class the sender put
 * there, and a wrong cast throws ClassCastException.
 */
package cn.alrino.oggs.bean;

/**
 * EventBus 事件：activityName 为接收方标记，type 为事件类型，obj 为携带的数据
 */
public class EventBusModel {
    private String activityName;
    private int type;
    private Object obj;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
