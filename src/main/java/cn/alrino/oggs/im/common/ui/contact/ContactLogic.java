/*
 * Builds the contact list from the logged-in cloud-messaging user, and fills in empty nicknames
 * with the account id.
 */
package cn.alrino.oggs.im.common.ui.contact;

import android.text.TextUtils;

import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.core.ClientUser;
import cn.alrino.oggs.sp.UserSpService;

import java.util.ArrayList;

/**
 * 通讯录初始化：登录的云通讯账号本身
 */
public class ContactLogic {

    /**
     * Returns at most one entry: the current client user, named by the stored "nickname" value.
     * With no client user the list is empty.
     */
    public static ArrayList<ECContacts> initContacts() {
        ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
        ClientUser user = CCPAppManager.getClientUser();
        if (user != null) {
            ECContacts self = new ECContacts(user.getUserId());
            self.setNickname(UserSpService.getStirng("nickname"));
            contacts.add(self);
        }
        return contacts;
    }

    /**
     * 没有昵称的联系人以账号为昵称
     */
    public static ArrayList<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
        // Changes the contacts in place and returns the same list. A nickname of "" or null
        // becomes the contact id.
        for (ECContacts contact : contacts) {
            if (TextUtils.isEmpty(contact.getNickname())) {
                contact.setNickname(contact.getContactid());
            }
        }
        return contacts;
    }
}
