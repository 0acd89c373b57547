package cn.alrino.oggs.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的统一结构：status 1 成功，0 失败(message 说明原因)，-1 token 失效，-2 账号异常
 */
public class ResultModel {
    private int status;
    private String message;
    // 业务数据，原样保留为 JSON，调用方再按需解析
    private JsonElement result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getResult() {
        return result;
    }
}
