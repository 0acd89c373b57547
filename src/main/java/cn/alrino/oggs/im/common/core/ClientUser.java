/*
 * Holds the account data the SDK login needs; YunTxSDKCoreHelper.onInitialized copies each field
 * into ECInitParams as it stands. Only userId is fixed at construction, and the other fields stay
 * null until their setters run. toString yields the object's JSON through JsonUtils.
 */
package cn.alrino.oggs.im.common.core;

import cn.alrino.oggs.util.JsonUtils;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 登录云通讯的账号（voip 账号、密码及应用的 appKey、token）
 */
public class ClientUser {
    private String userId;
    private String appKey;
    private String appToken;
    private String password;
    private ECInitParams.LoginAuthType loginAuthType;

    /**
     * userId has no setter, so switching to a different account needs a new ClientUser passed to
     * CCPAppManager.setClientUser.
     */
    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    /** 存入偏好设置的 JSON 形式 */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
