/*
 * Posts the login form with xUtils and turns the response into one LoginView callback. On a
 * successful login the user is stored before the view is told.
 */
package cn.alrino.oggs.mvp.login;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 登录：发送请求，保存登录用户，按结果回调 LoginView
 * (status 1 成功，2 未注册，-1 token 失效，其他失败)
 */
public class LoginPresenter {
    /**
     * Receives every outcome; it is fixed at construction.
     */
    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void login(LoginRequest request) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", request.getMobile());
        // Only the md5 of the password is sent.
        params.addQueryStringParameter("password", Utils.md5(request.getPassword()));
        params.addQueryStringParameter("registrationId", request.getRegistrationId());
        params.addQueryStringParameter("appType", request.getAppType());
        // Passes 10000 as the connection timeout; a new client is made for each login.
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(Config.Cache_time);
        http.send(HttpRequest.HttpMethod.POST, Config.LOGIN_HTTP, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                view.onRequestStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                // On status 1 the result holds the user object as JSON. It is read as a UserModel
                // and saved before either branch, so the profile-completion path also finds the
                // user stored.
                if (result.getStatus() == 1) {
                    UserModel user = JsonUtils.fromJson(result.getResult().toString(), UserModel.class);
                    PreferenceHelper.saveUser(user);
                    // A completed value of 1 means the profile is done; any other value, such as
                    // 0, goes to onNeedPerfectInfo.
                    if (user.getCompleted() == 1) {
                        view.onLoginSuccess();
                    } else {
                        view.onNeedPerfectInfo();
                    }
                } else if (result.getStatus() == 2) {
                    view.onAccountNotRegistered();
                } else if (result.getStatus() == -1) {
                    view.onTokenInvalid();
                } else {
                    view.onLoginFailed(result.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures reach the view only as onNetworkError; the error details are
                // dropped.
                view.onNetworkError();
            }
        });
    }
}
