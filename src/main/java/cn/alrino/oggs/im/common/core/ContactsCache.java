/*
 * One eager instance holds a contact list that starts empty; each load replaces it with a fresh
 * list read from the contacts table.
 */
package cn.alrino.oggs.im.common.core;

import cn.alrino.oggs.im.common.storage.ContactSqlManager;
import cn.alrino.oggs.im.common.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 内存中的通讯录，由 load 从 ContactSqlManager 读取
 */
public class ContactsCache {
    private static final ContactsCache instance = new ContactsCache();
    private ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();

    public static ContactsCache getInstance() {
        return instance;
    }

    public void load() {
        contacts = ContactSqlManager.getContacts();
    }
}
