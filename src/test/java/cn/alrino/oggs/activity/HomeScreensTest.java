package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;
import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.VideoMsgModel;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView list(PullToRefreshListView view) {
        return view.getRefreshableView();
    }

    @Test
    public void attendanceShowsNewestFirstAndLoadsOlderOnPullUp() {
        signIn(server, "13800000001");
        AttendanceActivity activity = Robolectric.setupActivity(AttendanceActivity.class);
        PullToRefreshListView view = activity.findViewById(R.id.listview);
        // header row + the 5 newest records
        waitFor(() -> list(view).getCount() == 6);
        assertEquals("106", ((AttendanceModel) list(view).getItemAtPosition(1)).getPid());

        activity.onPullUpToRefresh(view);
        waitFor(() -> list(view).getCount() == 8);
        assertEquals("100", ((AttendanceModel) list(view).getItemAtPosition(7)).getPid());
    }

    @Test
    public void attendanceWithoutLoginShowsNothing() {
        AttendanceActivity activity = Robolectric.setupActivity(AttendanceActivity.class);
        PullToRefreshListView view = activity.findViewById(R.id.listview);
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, list(view).getCount());
    }

    @Test
    public void educationNewsListsPagesAndOpensAnArticle() {
        EducationInformationActivity activity = Robolectric.setupActivity(EducationInformationActivity.class);
        ListView listView = activity.findViewById(R.id.lv_education_info);
        waitFor(() -> listView.getCount() == 5);

        activity.onPullUpToRefresh((PullToRefreshScrollView) activity.findViewById(R.id.scrol_education_info));
        waitFor(() -> listView.getCount() == 7);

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
        Robolectric.buildActivity(PlayActivity.class, intent).setup().pause().stop().destroy();

        waitFor(() -> !server.state().playProgress.isEmpty());
        Map<String, Integer> played = server.state().playProgress.values().iterator().next();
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
    public void webPlayLoadsThePlayerPage() {
        WebPlayActivity activity = Robolectric.setupActivity(WebPlayActivity.class);
        android.webkit.WebView web = activity.findViewById(R.id.webview);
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
}
