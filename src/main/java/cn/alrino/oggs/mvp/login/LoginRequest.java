/*
 * An immutable holder for the four login fields. The password stays plain here and is hashed only
 * when LoginPresenter builds the query.
 */
package cn.alrino.oggs.mvp.login;

/**
 * 登录请求参数：手机号、密码（明文，发送时 md5）、极光推送 id、应用类型
 */
public class LoginRequest {
    private final String mobile;
    private final String password;
    private final String registrationId;
    private final String appType;

    /**
     * Values are stored as given, nulls included.
     */
    public LoginRequest(String mobile, String password, String registrationId, String appType) {
        this.mobile = mobile;
        this.password = password;
        this.registrationId = registrationId;
        this.appType = appType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getAppType() {
        return appType;
    }
}
