/*
 * Stores pushed messages and per-module unread counts in SQLite, with Gson turning beans into rows
 * and back. A write turns the bean into a JSON tree and keeps only its primitive fields whose
 * names match a table column (values). A read turns each row into a JsonObject keyed by column
 * name (row), which Gson binds to the bean class (list, first). All instances share one helper
 * opened on the application context, and each instance takes its database from that helper when it
 * is built.
 */
package cn.alrino.oggs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.db.MessageSqliteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送消息（message 表）与各入口未读数（count 表）的存取。
 * 列名与 bean 的字段名一致，存取时经由 gson 按列名对应。
 */
public class MessageUtil {
    /** 消息页四个入口（动态、家校、部落、活动）对应的 module */
    private static final String[] TAB_MODULES = {"1", "4", "6", "3"};
    static final Gson gson = new Gson();
    /**
     * helper and helperContext go together: the helper is rebuilt only when the application
     * context differs from the one it was made with.
     */
    private static MessageSqliteOpenHelper helper;
    private static Context helperContext;
    private final SQLiteDatabase db;

    public MessageUtil(Context context) {
        db = open(context);
    }

    /**
     * Synchronized so that two threads opening at the same time cannot each build a helper.
     */
    static synchronized SQLiteDatabase open(Context context) {
        // Reducing any context to the application context makes the identity check below match
        // across screens and keeps an activity out of the static field.
        Context app = context.getApplicationContext();
        if (app != helperContext) {
            helperContext = app;
            helper = new MessageSqliteOpenHelper(app);
        }
        return helper.getWritableDatabase();
    }

    /** bean 中与表列同名的字段值 */
    static ContentValues values(SQLiteDatabase db, String table, JsonObject bean) {
        ContentValues v = new ContentValues();
        // Limit "0" returns no rows; the query is made only to learn the table's column names.
        Cursor c = db.query(table, null, null, null, null, null, null, "0");
        for (String col : c.getColumnNames()) {
            JsonElement e = bean.get(col);
            // _id is left to SQLite, and null, object and array fields are skipped. Numbers and
            // booleans are stored as their string form, e.g. a count of 3 goes in as "3".
            if (!"_id".equals(col) && e != null && e.isJsonPrimitive()) v.put(col, e.getAsString());
        }
        c.close();
        return v;
    }

    /** 当前行，列名作键 */
    static JsonObject row(Cursor c) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            // Integer columns are added as longs. Any other non-null value is added as a string,
            // and NULL columns are left out so the bean field keeps its default.
            if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) o.addProperty(c.getColumnName(i), c.getLong(i));
            else if (!c.isNull(i)) o.addProperty(c.getColumnName(i), c.getString(i));
        }
        return o;
    }

    static <T> List<T> list(Cursor c, Class<T> cls) {
        List<T> list = new ArrayList<>();
        while (c.moveToNext()) list.add(gson.fromJson(row(c), cls));
        c.close();
        return list;
    }

    static <T> T first(Cursor c, Class<T> cls) {
        List<T> list = list(c, cls);
        // All rows are still bound, so callers that want one row limit the query to "1"; an empty
        // result gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean existMessage(String i) {
        // A null id is never found. Otherwise the message exists when one row has column i equal
        // to the id.
        return i != null && first(db.query("message", null, "i=?", new String[]{i}, null, null, null, "1"), MessageModel.class) != null;
    }

    public void insertMessageData(MessageModel info) {
        db.insert("message", null, values(db, "message", gson.toJsonTree(info).getAsJsonObject()));
    }

    /** types 为逗号分隔的消息类型，最新的在前 */
    public List<MessageModel> queryAll(String types) {
        // For "1,3" the split gives two args and the marks "?,?", so the clause is type in (?,?)
        // with each type bound rather than pasted into the SQL. Parts are not trimmed, so "1, 3"
        // looks for " 3".
        String[] args = types.split(",");
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        // Sorting by _id descending puts the most recently inserted row first.
        return list(db.query("message", null, "type in (" + marks + ")", args, null, null, "_id desc"), MessageModel.class);
    }

    /** 该 module 的消息（3：活动通知），最新的在前 */
    public List<MessageModel> queryModule(String module) {
        return list(db.query("message", null, "module=?", new String[]{module}, null, null, "_id desc"), MessageModel.class);
    }

    /** 该类型最新的一条（1：公告） */
    public MessageModel queryOne(int type) {
        return first(db.query("message", null, "type=?", new String[]{type + ""}, null, null, "_id desc", "1"), MessageModel.class);
    }

    /** 该计数所属 module 最新的一条 */
    public MessageModel queryOne(MessageCountModel count) {
        return first(db.query("message", null, "module=?", new String[]{count.getModule()}, null, null, "_id desc", "1"), MessageModel.class);
    }

    /** 第 tab 个入口（1-4）的未读计数，没有时为 null */
    public MessageCountModel getCountDate(int tab) {
        // tab runs from 1 to 4 and indexes TAB_MODULES from 0, e.g. tab 2 reads module "4". Any
        // other tab throws ArrayIndexOutOfBoundsException.
        return first(db.query("count", null, "module=?", new String[]{TAB_MODULES[tab - 1]}, null, null, null, "1"), MessageCountModel.class);
    }

    /** count 为 0 时把该 module 清零，否则累加到该 module 并记下最新的 pid、dynamicId */
    public void updateCountData(MessageCountModel m) {
        String[] module = {m.getModule()};
        // A zero only updates an existing row; a module that has no row still has none afterward.
        if (m.getCount() == 0) {
            ContentValues v = new ContentValues();
            v.put("count", 0);
            db.update("count", v, "module=?", module);
            return;
        }
        // The first count for a module is inserted as given. Later counts add to the stored total,
        // e.g. a stored 2 plus an incoming 3 gives 5, while pid and dynamicId are overwritten.
        if (count(db, "select count(*) from count where module=?", module) == 0) {
            db.insert("count", null, values(db, "count", gson.toJsonTree(m).getAsJsonObject()));
        } else {
            db.execSQL("update count set count=count+?,pid=?,dynamicId=? where module=?",
                    new Object[]{m.getCount(), m.getPid(), m.getDynamicId(), m.getModule()});
        }
    }

    /** 所有入口的未读总数 */
    public int getMessageCount() {
        return count(db, "select sum(count) from count", null);
    }

    static int count(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        // Gives 0 when the query returns no row, otherwise the first column of the first row.
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return n;
    }
}
