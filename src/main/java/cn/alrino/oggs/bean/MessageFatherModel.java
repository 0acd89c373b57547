package cn.alrino.oggs.bean;

import com.google.gson.JsonElement;

/**
 * 极光推送附加字段：消息本体在 userData 中，原样保留为 JSON 再解析成 MessageModel
 */
public class MessageFatherModel {
    private JsonElement userData;

    public JsonElement getUserData() {
        return userData;
    }
}
