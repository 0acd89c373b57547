/*
 * Keeps the account and missions parts of a task response as raw Gson JsonElement trees. Nothing
 * is converted into typed fields here, so callers must inspect each element's shape, whether
 * object, array, primitive or null, before reading it.
 */
package cn.alrino.oggs.bean;

import com.google.gson.JsonElement;

/**
 * 任务
 */
public class TaskSuperModel {
    private JsonElement account;
    private JsonElement missions;

    public JsonElement getMissions() {
        return missions;
    }

    public void setMissions(JsonElement missions) {
        this.missions = missions;
    }

    public JsonElement getAccount() {
        return account;
    }

    public void setAccount(JsonElement account) {
        this.account = account;
    }


}
