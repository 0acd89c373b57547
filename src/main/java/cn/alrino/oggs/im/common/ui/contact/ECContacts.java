/*
 * Holds one contact. The id is fixed at construction, and the nickname stays null until
 * setNickname is called.
 */
package cn.alrino.oggs.im.common.ui.contact;

/**
 * 通讯录联系人：云通讯账号与昵称
 */
public class ECContacts {
    private String contactid;
    private String nickname;

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
