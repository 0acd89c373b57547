package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.alrino.oggs.R;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        CreditActivity.creditsListener = null;
    }

    /** As the home page does: ask the mall url, then open it with a dark bar and a listener. */
    @Test
    public void opensTheUsersShopAndPassesACopiedCodeToTheListener() throws Exception {
        String userId = signIn(server, "13800000007").get("userId").getAsString();
        final String[] url = new String[1];
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        new HttpUtils(ApiConstants.HTTP_TIMEOUT).send(HttpRequest.HttpMethod.POST, ApiConstants.CREDIT_MALL_URL, params,
                new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            url[0] = new JSONObject(info.result).getJSONObject("result").getString("url");
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }

                    public void onFailure(HttpException error, String msg) {
                    }
                });
        waitFor(() -> url[0] != null);

        final List<String> codes = new ArrayList<>();
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            public void onShareClick(WebView webView, String shareUrl, String thumbnail, String title, String subtitle) {
            }

            public void onCopyCode(WebView webView, String code) {
                codes.add(code);
            }

            public void onLocalRefresh(WebView webView, String credits) {
            }

            public void onLoginClick(WebView webView, String currentUrl) {
            }
        };
        Intent intent = new Intent().putExtra("navColor", "#191D28").putExtra("titleColor", "#ffffff").putExtra("url", url[0]);
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://backend.example/credits/index.html?uid=" + userId, shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());

        Object bridge = shadowOf(web).getJavascriptInterface("ggs");
        bridge.getClass().getMethod("copyCode", String.class).invoke(bridge, "A1B2");
        waitFor(() -> !codes.isEmpty());
        assertEquals("A1B2", codes.get(0));
    }
}
