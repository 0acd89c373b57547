/*
 * Stores contact ids and nicknames in a small SQLite database, opened lazily through one shared
 * helper bound to the application context. insertContacts writes rows, and getContacts reads them
 * all back as ECContacts.
 */
package cn.alrino.oggs.im.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.im.common.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录表 contacts（contact_id、username）
 */
public class ContactSqlManager {
    private static SQLiteOpenHelper helper;

    /**
     * Synchronized so that concurrent first calls create only one helper; after that, the helper
     * hands back its writable database on each call.
     */
    private static synchronized SQLiteDatabase getDb() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(MainApplication.getInstance(), "ec_contacts.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE contacts (contact_id TEXT PRIMARY KEY, username TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static void insertContacts(List<ECContacts> contacts) {
        SQLiteDatabase db = getDb();
        for (ECContacts contact : contacts) {
            ContentValues values = new ContentValues();
            values.put("contact_id", contact.getContactid());
            values.put("username", contact.getNickname());
            // CONFLICT_REPLACE makes this an upsert on contact_id. For example, inserting id A
            // with nickname X and then A with Y leaves one row, A/Y. An empty list writes nothing.
            db.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static ArrayList<ECContacts> getContacts() {
        ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
        // No selection or order is given, so every row comes back in SQLite's own order.
        Cursor cursor = getDb().query("contacts", new String[]{"contact_id", "username"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ECContacts contact = new ECContacts(cursor.getString(0));
            contact.setNickname(cursor.getString(1));
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }
}
