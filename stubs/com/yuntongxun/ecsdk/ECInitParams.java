// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.ECInitParams (login parameters).
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginAuthType { PASSWORD_AUTH }

    public enum LoginMode { AUTO, FORCE_LOGIN }

    private String userid;
    private String appKey;
    private String token;
    private String pwd;
    private LoginAuthType authType;
    private LoginMode mode;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    /** true when every parameter a login needs is set */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(pwd) && authType != null && mode != null;
    }
}
