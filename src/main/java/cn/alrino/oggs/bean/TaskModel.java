/*
 * Read-only task record filled by deserialization; MyTaskBusiness sorts these by module into daily
 * and growth lists.
 */
package cn.alrino.oggs.bean;

/**
 * 任务：module 1 为每日任务，其余为成长任务
 */
public class TaskModel {
    private String code;// 任务代码，如 TASK_INVIATION_CODE
    private String name;
    private String memo;// 任务说明
    private String icon;
    private int module;
    private float money;// 奖励果币
    private int total;// 需完成次数
    /**
     * Progress reads as finished out of total, e.g. 2 of 5; completed is a separate flag and is
     * not worked out from these here.
     */
    private int finished;// 已完成次数
    private int completed;// 1 已完成

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMemo() {
        return memo;
    }

    public String getIcon() {
        return icon;
    }

    public int getModule() {
        return module;
    }

    public float getMoney() {
        return money;
    }

    public int getTotal() {
        return total;
    }

    public int getFinished() {
        return finished;
    }

    public int getCompleted() {
        return completed;
    }
}
