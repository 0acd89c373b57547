/*
 * Maps ChatModel objects to rows through Gson JsonObjects: a model becomes a JSON tree, fields are
 * renamed where the columns differ, and MessageUtil.values builds the ContentValues, while reading
 * reverses this with MessageUtil.row. All methods share one database from MessageUtil.open. The
 * tutoring entry is split across tables and joined again on read.
 */
package cn.alrino.oggs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页会话（chat 表）的存取。每个 module 一行，module 0 为"约辅导"；
 * 其辅导存入 tutorShip 表（tutorId 指向其 pid），老师、学生分别存入 teacher、user 表。
 */
public class ChatMessageUtil {
    private final SQLiteDatabase db;

    public ChatMessageUtil(Context context) {
        db = MessageUtil.open(context);
    }

    /** 约辅导的未读数 */
    public int getTurshipCount() {
        return MessageUtil.count(db, "select count from chat where module=0", null);
    }

    /** 约辅导已读 */
    public void updateTurshipCount() {
        ContentValues v = new ContentValues();
        v.put("count", 0);
        db.update("chat", v, "module=0", null);
    }

    /** 所有会话的未读总数 */
    public int getMessageCount() {
        return MessageUtil.count(db, "select sum(count) from chat", null);
    }

    /** 以 info 替换同 module 的会话 */
    public void updateChatDate(ChatModel info) {
        JsonObject chat = MessageUtil.gson.toJsonTree(info).getAsJsonObject();
        // from is a reserved SQL word, so the field is stored in the fromed column and
        // getChatModelList copies it back.
        chat.add("fromed", chat.get("from"));
        NewTutorShipListModel tutor = info.getmNewTutorShipListModel();
        if (tutor != null) {
            JsonObject t = MessageUtil.gson.toJsonTree(tutor).getAsJsonObject();
            JsonElement teacher = t.get("teacher"), user = t.get("user");
            // The nested teacher and user objects are reduced to their voipAccount values (tVoip,
            // fVoip) so that the tutorShip row can point at the rows stored in the teacher and
            // user tables.
            if (teacher != null) t.add("tVoip", teacher.getAsJsonObject().get("voipAccount"));
            if (user != null) t.add("fVoip", user.getAsJsonObject().get("voipAccount"));
            // replace deletes any row with the same pid before inserting, keeping one tutorShip
            // row per pid.
            replace("tutorShip", "pid", t);
            if (teacher != null) replace("teacher", "voipAccount", teacher.getAsJsonObject());
            if (user != null) replace("user", "voipAccount", user.getAsJsonObject());
            chat.add("tutorId", t.get("pid"));
        }
        ContentValues v = MessageUtil.values(db, "chat", chat);
        // Update first, then insert: when no row has this module yet, update changes 0 rows and
        // the row is inserted, so this method keeps one chat row per module.
        if (db.update("chat", v, "module=?", new String[]{info.getModule() + ""}) == 0) {
            db.insert("chat", null, v);
        }
    }

    /** 所有会话，最新的在前，约辅导带上其辅导 */
    public List<ChatModel> getChatModelList() {
        Cursor c = db.query("chat", null, null, null, null, null, "time desc");
        List<ChatModel> list = new ArrayList<>();
        while (c.moveToNext()) {
            JsonObject o = MessageUtil.row(c);
            o.add("from", o.get("fromed"));
            ChatModel chat = MessageUtil.gson.fromJson(o, ChatModel.class);
            // A missing or empty tutorId makes find return null, so a chat without a tutoring
            // entry keeps a null tutoring model.
            JsonObject t = find("tutorShip", "pid", o.get("tutorId"));
            if (t != null) {
                t.add("teacher", find("teacher", "voipAccount", t.get("tVoip")));
                t.add("user", find("user", "voipAccount", t.get("fVoip")));
                chat.setmNewTutorShipListModel(MessageUtil.gson.fromJson(t, NewTutorShipListModel.class));
            }
            list.add(chat);
        }
        c.close();
        return list;
    }

    private void replace(String table, String key, JsonObject bean) {
        JsonElement k = bean.get(key);
        // When the key is missing or is not a primitive, nothing is deleted before the insert.
        if (k != null && k.isJsonPrimitive()) db.delete(table, key + "=?", new String[]{k.getAsString()});
        db.insert(table, null, MessageUtil.values(db, table, bean));
    }

    private JsonObject find(String table, String key, JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) return null;
        // When several rows share the key, the newest by _id is returned.
        Cursor c = db.query(table, null, key + "=?", new String[]{value.getAsString()}, null, null, "_id desc", "1");
        JsonObject o = c.moveToFirst() ? MessageUtil.row(c) : null;
        c.close();
        return o;
    }
}
