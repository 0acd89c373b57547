/*
 * Receives the login outcome from LoginPresenter; onRequestStart is called before the request is
 * sent.
 */
package cn.alrino.oggs.mvp.login;

/**
 * 登录界面：LoginPresenter 的结果回调
 */
public interface LoginView {
    void onRequestStart();

    void onLoginSuccess();

    /** 登录成功但资料未完善 */
    void onNeedPerfectInfo();

    void onLoginFailed(String msg);

    void onAccountNotRegistered();

    void onTokenInvalid();

    void onNetworkError();
}
