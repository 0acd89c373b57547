/*
 * Runs HomePageController against a ServerRule test server, with a HomePageView that records what
 * the controller reports. Each view callback either stores its argument in a field or appends a
 * short tag to shown. Requests complete asynchronously, so the tests poll those fields and tags
 * with waitFor. The sign-in and stored preferences set up before a call decide which answer the
 * server gives.
 */
package cn.alrino.oggs.home;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.OrgModel;
import cn.alrino.oggs.bean.RecTeacherModel;
import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.bean.VideoInfoModel;
import cn.alrino.oggs.mvp.homepage.HomePageController;
import cn.alrino.oggs.mvp.homepage.HomePageView;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class HomePageControllerTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Tags in the order the callbacks arrive, such as "error 5 …", "finish", "token" or "videos
     * 3"; tests match exact strings and sometimes a position.
     */
    private final List<String> shown = new ArrayList<>();
    private List<CommercialModel> banners;
    private List<NewEducationInfoListModel> news;
    private SignInfoModel signInfo;

    /**
     * Callbacks that no test inspects are left empty.
     */
    private final HomePageView view = new HomePageView() {
        public void showError(int code, String message) { shown.add("error " + code + " " + message); }
        public void showBanner(List<CommercialModel> list) { banners = list; }
        public void showVideoList(List<VideoInfoModel> videos) { shown.add("videos " + videos.size()); }
        public void showTeacherList(List<RecTeacherModel> teachers) { }
        public void showOrgList(List<OrgModel> orgs) { }
        public void showEducationList(List<NewEducationInfoListModel> list) { news = list; }
        public void onSignInfo(SignInfoModel info) { signInfo = info; }
        public void onRequestFailed(String message) { shown.add("failed " + message); }
        public void onLoadStart() { }
        public void onLoadFinish() { shown.add("finish"); }
        public void onAccountError() { }
        public void onTokenInvalid() { shown.add("token"); }
        public void onRequestComplete() { }
        public void checkFirstRun() { }
    };

    private HomePageController controller() {
        return new HomePageController(view, RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeDataShowsTheBannersOfTheHomePosition() {
        controller().loadHomeData();
        waitFor(() -> banners != null);
        assertEquals(3, banners.size());
        // The first banner is expected to have type "3", compared as a string.
        assertEquals("3", banners.get(0).getType());
    }

    @Test
    public void signStatusMarksTodayForTheUser() {
        JsonObject user = signIn(server, "13800000003");
        // The sign mark checked below is keyed by this stored username.
        UserSpService.putStirng("username", "pupil3");
        // Marks today, formatted as yyyyMMdd, as signed for this user on the server.
        server.state().signDays.computeIfAbsent(user.get("userId").getAsString(), k -> new java.util.HashSet<>())
                .add(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        controller().loadSignStatus();
        // The controller is expected to store "1" under today's yyyyMMdd date followed by the
        // username, that is, the date string then "pupil3".
        String key = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "pupil3";
        waitFor(() -> "1".equals(UserSpService.getStirng(key)));
    }

    @Test
    public void signStatusOfANewUserShowsTheServerMessage() {
        signIn(server, "13800000004");
        controller().loadSignStatus();
        // Waiting for "finish" ensures any error callback has already been recorded.
        waitFor(() -> shown.contains("finish"));
        // With no sign day seeded, the first callback is expected to be error code 5 with the
        // server's message.
        assertEquals("error 5 今日还未签到", shown.get(0));
    }

    @Test
    public void signHistoryAndNewsReachTheView() {
        signIn(server, "13800000005");
        HomePageController controller = controller();
        controller.loadSignHistory();
        controller.loadNewsList();
        // Both loads run concurrently; the wait ends only when both results have arrived.
        waitFor(() -> signInfo != null && news != null);
        // A fresh user is expected to have a sign streak of 0, and the server to return five news
        // items.
        assertEquals(0, signInfo.getDay());
        assertEquals(5, news.size());
    }

    @Test
    public void uploadStoresTheLocationAndAnExpiredTokenIsReported() {
        // The location JSON is sent before any sign-in; the server keeps each upload body as a
        // string in homeUploads.
        controller().uploadData("{\"longitude\":\"116.4\",\"latitude\":\"39.9\"}");
        waitFor(() -> !server.state().homeUploads.isEmpty());
        assertTrue(server.state().homeUploads.get(0).contains("116.4"));

        signIn(server, "13800000006");
        // Replacing the stored token makes the next authenticated requests fail with a token
        // error.
        UserSpService.putStirng("token", "expired");
        controller().loadCourseList();
        controller().loadUserInfo();
        // The wait requires both exactly one token notice over the two calls and the arrival of
        // the three-video list.
        waitFor(() -> shown.stream().filter("token"::equals).count() == 1 && shown.contains("videos 3"));
    }
}
