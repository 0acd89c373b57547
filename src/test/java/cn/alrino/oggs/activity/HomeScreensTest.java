/*
 * Robolectric tests for home-page screens run against the fake server: attendance and news lists
 * with pull-up paging, an article page, video progress reported on close, static pages, web pages
 * loading their URLs, and the credits mall. The mall test sends its own xUtils request for the
 * mall address, then opens CreditActivity and calls the page's JavaScript bridge. tearDown clears
 * the static listener set by that test.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.VideoMsgModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // creditsListener is static, so it is cleared after every test to keep one test's listener
        // out of the next.
        CreditActivity.creditsListener = null;
    }

    private static ListView list(PullToRefreshListView view) {
        // Counts and items are read from the inner ListView, whose count includes a header row.
        return view.getRefreshableView();
    }

    @Test
    public void attendanceShowsNewestFirstAndLoadsOlderOnPullUp() {
        JsonObject member = new JsonObject();
        member.addProperty("classId", "1");
        // The signed-in user joins class "1" so attendance has records to load.
        member.addProperty("userId", signIn(server, "13800000001").get("userId").getAsString());
        server.state().classMembers.add(member);
        AttendanceActivity activity = Robolectric.setupActivity(AttendanceActivity.class);
        PullToRefreshListView view = activity.findViewById(R.id.listview);
        // header row + the 5 newest records
        waitFor(() -> list(view).getCount() == 6);
        // Position 1, just after the header, holds the newest record, 106.
        assertEquals("106", ((AttendanceModel) list(view).getItemAtPosition(1)).getPid());

        // Pulling up adds two older rows, from 6 to 8, and the last one is record 100.
        activity.onPullUpToRefresh(view);
        waitFor(() -> list(view).getCount() == 8);
        assertEquals("100", ((AttendanceModel) list(view).getItemAtPosition(7)).getPid());
    }

    @Test
    public void attendanceWithoutLoginShowsNothing() {
        AttendanceActivity activity = Robolectric.setupActivity(AttendanceActivity.class);
        PullToRefreshListView view = activity.findViewById(R.id.listview);
        // Without login, after 500 ms only the header row is there.
        AppTestSupport.runFor(500);
        assertEquals(1, list(view).getCount());
    }

    @Test
    public void educationNewsListsPagesAndOpensAnArticle() {
        EducationInformationActivity activity = Robolectric.setupActivity(EducationInformationActivity.class);
        ListView listView = activity.findViewById(R.id.lv_education_info);
        // The first page has 5 articles, and a pull-up adds 2 more for 7.
        waitFor(() -> listView.getCount() == 5);

        activity.onPullUpToRefresh((PullToRefreshScrollView) activity.findViewById(R.id.scrol_education_info));
        waitFor(() -> listView.getCount() == 7);

        // The click starts the article screen with the clicked model passed as a Serializable
        // extra.
        listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EducationInfoWebActivity.class.getName(), next.getComponent().getClassName());
        NewEducationInfoListModel model = (NewEducationInfoListModel) next.getSerializableExtra("model");
        assertEquals("如何培养孩子的阅读习惯", model.getTitle());
    }

    @Test
    public void educationArticleLoadsItsUrl() {
        NewEducationInfoListModel model = new NewEducationInfoListModel();
        model.setUrl("http://backend.example/news/2.html");
        // With from set to list, the url of the passed model is loaded in the WebView placed as
        // the first child of fragmentContainer.
        Intent intent = new Intent().putExtra("from", "list").putExtra("model", model);
        EducationInfoWebActivity activity = Robolectric.buildActivity(EducationInfoWebActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.fragmentContainer)).getChildAt(0);
        assertEquals("http://backend.example/news/2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void playReportsProgressWhenClosed() {
        signIn(server, "13800000002");
        ArrayList<VideoMsgModel> videos = new ArrayList<>();
        VideoMsgModel video = new VideoMsgModel();
        video.setUrl("http://backend.example/video/311.mp4");
        video.setDefinition(20);
        videos.add(video);
        Intent intent = new Intent().putExtra("list", videos).putExtra("lessonId", "311").putExtra("pos", 1);
        // The activity is created and at once closed; closing it sends the playback progress.
        Robolectric.buildActivity(PlayActivity.class, intent).setup().pause().stop().destroy();

        waitFor(() -> !server.state().playProgress.isEmpty());
        Map<String, Integer> played = server.state().playProgress.values().iterator().next();
        // The pos extra of 1 is recorded against lesson 311.
        assertEquals(Integer.valueOf(1), played.get("311"));
    }

    @Test
    public void introductionShowsItsTitle() {
        IntroductionActivity activity = Robolectric.setupActivity(IntroductionActivity.class);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("校内贴吧简介", title.getText().toString());
    }

    @Test
    public void lessonOrderShowsItsPage() {
        LessionOrderActivity activity = Robolectric.setupActivity(LessionOrderActivity.class);
        assertTrue(activity.findViewById(R.id.top_control).isShown());
    }

    @Test
    public void lessonAssessmentHasNoViewOfItsOwn() {
        // A plain FragmentActivity hosts the fragment with no container; the fragment is added but
        // creates no view.
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        LessionAssessmentFragment fragment = new LessionAssessmentFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "assessment").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());
        assertEquals(null, fragment.getView());
    }

    @Test
    public void webPlayLoadsThePlayerPage() {
        WebPlayActivity activity = Robolectric.setupActivity(WebPlayActivity.class);
        android.webkit.WebView web = activity.findViewById(R.id.webview);
        // The player page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/player.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webViewOpensTheGivenUrl() {
        Intent intent = new Intent().putExtra("url", "http://share.school-app.example:8888/services/user_agreement_famliy.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://share.school-app.example:8888/services/user_agreement_famliy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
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
        // The listener is set before the activity is created.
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
        // navColor sets the bar color and titleColor the title color; the test checks that
        // "#ffffff" makes the title white.
        Intent intent = new Intent().putExtra("navColor", "#191D28").putExtra("titleColor", "#ffffff").putExtra("url", url[0]);
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://backend.example/credits/index.html?uid=" + userId, shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());

        // The bridge is the JavaScript interface registered as "ggs"; copyCode is called through
        // reflection, as the page would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("ggs");
        bridge.getClass().getMethod("copyCode", String.class).invoke(bridge, "A1B2");
        // Waits until the listener has recorded the code.
        waitFor(() -> !codes.isEmpty());
        assertEquals("A1B2", codes.get(0));
    }
}
