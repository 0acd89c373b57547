/*
 * Splash screen that shows a cached start image. It fades the layout in over one second and then
 * opens the welcome screen. While the fade runs, it applies any stored server URL and fires two
 * POST requests, one for the app config and one for the startup status. Their replies are written
 * into AccountInfo. Navigation does not wait for those replies: it happens only in onAnimationEnd.
 * PreferenceHelper.init must run first because the token lookups here and in the later screens
 * depend on it.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.storage.AccountInfo;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;
import cn.alrino.oggs.util.ImageLoaderHolder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Displays the downloaded start photo when that file exists; otherwise it shows whatever the
     * layout defines.
     */
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before anything reads preferences, including the token checks in onAnimationEnd.
        PreferenceHelper.init(this);
        View view = View.inflate(this, R.layout.activity_splash_screen, null);
        splashImage = (ImageView) view.findViewById(R.id.iv_global);
        setContentView(view);

        // 显示启动图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(R.drawable.wordpress_home_ogg)
                .showImageForEmptyUri(R.drawable.wordpress_home_ogg)
                .showImageOnFail(R.drawable.wordpress_home_ogg)
                .showImageOnFail(R.drawable.wordpress_home_ogg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The image is loaded only when the file is already on disk; nothing here downloads it.
        File bitmapFile = new File(ApiConstants.START_PHOTO_DIR + "/startPhoto.jpeg");

        if (bitmapFile.exists()) {
            ImageLoaderHolder.imageLoader.displayImage("file://" + ApiConstants.START_PHOTO_DIR
                            + "/startPhoto.jpeg", splashImage, options
            );
        }
        // A null or empty stored server URL keeps the default in ApiConstants; otherwise it
        // replaces it before the requests below are sent.
        if (AccountInfo.getServerUrl() != null && !"".equals(AccountInfo.getServerUrl())) {
            ApiConstants.SERVER_URL = AccountInfo.getServerUrl();
        }

        // The fade goes from 30% to full opacity over 1000 ms, and its end is what moves on to the
        // next screen.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(1000);
        view.startAnimation(animation);

        //load
        loadAppConfig();
        // Both requests are asynchronous, so they may finish before or after the animation; their
        // results are only stored, not waited for.
        loadStartupStatus();


        // Attached after startAnimation, which still works because the animation only begins
        // running on a later frame.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 未登录
                MainApplication.getInstance().setLaunched(true);
                // The two checks are complementary, so exactly one of them runs: without a token
                // the app goes straight to the welcome screen.
                if (TextUtils.isEmpty(PreferenceHelper.getString("token"))) {
                    openWelcome();
                }

                if (!TextUtils.isEmpty(PreferenceHelper.getString("token"))) {
                    // With a token, LoadingUtils preloads first and the same welcome screen is
                    // then opened inside a try/catch that only logs a failure.
                    LoadingUtils.getInstance().preload(SplashScreenActivity.this);
                    openWelcomeSafely();
                }
            }
        });
    }

    // load the app config: sign, url, version and memo
    private void loadAppConfig() {
        RequestParams params = new RequestParams();
        // Both values are fixed at "1" to identify the device and app type to the config endpoint.
        params.addQueryStringParameter("deviceType", "1");
        params.addQueryStringParameter("appType", "1");

        HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
        // The cache expiry lets xUtils reuse a recent reply instead of asking the server each
        // time.
        httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.APP_CONFIG_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    // 成功
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        ResultModel resultModel = (ResultModel) JsonUtils.parse(arg0.result, ResultModel.class);

                        // 成功
                        if (resultModel.getStatus() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultModel.getResult().toString());

                                // getString throws when "sign" is missing, which skips the
                                // optional url, version and memo that follow; those use optString
                                // and fall back to "".
                                AccountInfo.setSign(jsonObject.getString("sign"));
                                AccountInfo.setUpdateUrl(jsonObject.optString("url"));
                                AccountInfo.setVersion(jsonObject.optString("version"));
                                AccountInfo.setVersionMemo(jsonObject.optString("memo"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (resultModel.getStatus() == -1) {
                            // Status -1 and -2 follow the same token-invalid and account-invalid
                            // handling as the other screens.
                            handleTokenInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleAccountInvalid(SplashScreenActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }


    private void loadStartupStatus() {
        // No parameters are sent; the endpoint is asked only for its status code.
        RequestParams params = new RequestParams();

        HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
        httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.STARTUP_STATUS_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    // 成功
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        ResultModel resultModel = (ResultModel) JsonUtils
                                .parse(arg0.result, ResultModel.class);

                        // 成功
                        if (resultModel.getStatus() == 1) {
                            // Only statuses 1 and 0 are stored, as the text "1" or "0"; for
                            // example, a reply with status 0 stores "0", and any other code leaves
                            // the previous value unchanged.
                            AccountInfo.setStartupStatus(String.valueOf(resultModel.getStatus()));
                        } else if (resultModel.getStatus() == 0) {
                            AccountInfo.setStartupStatus(String.valueOf(resultModel.getStatus()));
                        } else if (resultModel.getStatus() == -1) {
                            handleTokenInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleAccountInvalid(SplashScreenActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // 网络请求失败
                    }
                });

    }

    /**
     * finish removes the splash so Back from the welcome screen does not return here.
     */
    private void openWelcome() {
        Intent newIntent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
        startActivity(newIntent);
        finish();
    }

    private void openWelcomeSafely() {
        try {
            Intent intent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
