/*
 * Fetches the user's cloud messaging account from the server using the saved token and stores the
 * returned JSON in user preferences. If an account and a password are present, it sets up the
 * client user and starts the SDK login. The service stops itself when the request ends, whether it
 * succeeded or failed.
 */
package cn.alrino.oggs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.alrino.oggs.bean.CloudCommInfoModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;
import cn.alrino.oggs.im.common.core.ClientUser;
import cn.alrino.oggs.im.common.utils.FileAccessor;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 后台登录云通讯：向服务器取当前用户的云通讯账号（没有时服务器生成），保存后登录
 */
public class YuntxLoginHelperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // init runs before the token is read from UserSpService just below.
        UserSpService.init(this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        // The HttpUtils argument is a 10,000 ms timeout.
        new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.GET_CLOUDCOMMINFO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                        // Only status 1 saves and logs in; any other status stops the service with
                        // nothing stored.
                        if (result.getStatus() == 1) {
                            UserSpService.putStirng("cloudCommInfo", result.getResult().toString());
                            login();
                        }
                        // stopSelf(startId) stops the service only if no newer start has arrived,
                        // so an overlapping start keeps it running.
                        stopSelf(startId);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void login() {
        CloudCommInfoModel info = UserSpService.getCloudCommInfo();
        // Missing info, an empty account or an empty password ends the login quietly, and no
        // client user is set.
        if (info == null || TextUtils.isEmpty(info.getVoipAccount()) || TextUtils.isEmpty(info.getVoipPwd())) {
            return;
        }
        ClientUser user = new ClientUser(info.getVoipAccount());
        user.setAppKey(FileAccessor.getAppKey());
        user.setAppToken(FileAccessor.getAppToken());
        user.setPassword(info.getVoipPwd());
        user.setLoginAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
        // The client user is set on CCPAppManager before YunTxSDKCoreHelper.init starts the login
        // in AUTO mode.
        CCPAppManager.setClientUser(user);
        YunTxSDKCoreHelper.init(this, ECInitParams.LoginMode.AUTO);
    }
}
