/*
 * Read-only pair of VoIP account and password. With no setters, it is filled only by reflective
 * loading.
 */
package cn.alrino.oggs.bean;

/**
 * 云通讯账号
 */
public class CloudCommInfoModel {
    private String voipAccount;
    private String voipPwd;

    public String getVoipAccount() {
        return voipAccount;
    }

    public String getVoipPwd() {
        return voipPwd;
    }
}
