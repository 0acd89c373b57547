/*
 * Robolectric tests for the class-circle and school-circle screens: the home-school and Q&A lists,
 * the message and tribe tabs, the photo browser, image cropping, post detail, publishing, choosing
 * a school, and the main circle list. Each test signs a user in through the base class, can place
 * posts in the server's `dynamics` list with `post()`, then builds a screen and drives clicks.
 * `waitFor` or `waitForRows` polls until the asynchronous loads have filled the views. Some tests
 * hold the monitor of `server.state()` inside `synchronized` so that, as their inline comments
 * say, answers come back only after later screen actions.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.fragment.MainSchoolFragment;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;

@RunWith(RobolectricTestRunner.class)
public class SchoolCircleTest extends SchoolTestBase {

    /**
     * Builds a post by `author` in circle `classId`, appends it to the server's `dynamics`, and
     * returns that same stored object. Because the object is shared, a test can read its `pid`,
     * change it after storing (as the `type` change for the school post does), or check what the
     * server later wrote into it, such as the `comments` array. Posts are appended in call order,
     * so the last one created is the newest.
     */
    private JsonObject post(JsonObject author, String classId, String content) {
        JsonObject d = new JsonObject();
        // Post-increment gives each post the counter's current value and advances it, so two calls
        // always get different `pid`s.
        d.addProperty("pid", String.valueOf(server.state().schoolNextId++));
        d.addProperty("type", "1");
        d.addProperty("sourceId", classId);
        d.addProperty("userId", author.get("userId").getAsString());
        d.addProperty("content", content);
        // Backdates the post by 5 × 60,000 ms = 300,000 ms, five minutes. This is why the
        // main-screen list is expected to show "5分钟前".
        d.addProperty("time", System.currentTimeMillis() - 5 * 60_000);
        d.add("pics", new JsonArray());
        d.add("praisers", new JsonArray());
        d.add("comments", new JsonArray());
        server.state().dynamics.add(d);
        return d;
    }

    /** A parent in class 1, signed in on the sign-in screen, as the circle screen needs. */
    private JsonObject parentSignedIn(String mobile) {
        // Type "1" is a parent, following the base class's `signIn` convention.
        JsonObject user = signIn(mobile, "1");
        inClass(user, "1", "小明的爸爸");
        AppTestSupport.signInOnScreen(mobile);
        return user;
    }

    @Test
    public void homeSchoolAndQuestionsShowTheirEntries() {
        // `setupActivity` runs the whole create–start–resume lifecycle. `rows()` removes the
        // pull-to-refresh header wrapper, so the count of 3 and position 1 refer to the list's own
        // entries.
        HomeSchoolActivity home = Robolectric.setupActivity(HomeSchoolActivity.class);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_information)).getRefreshableView();
        assertEquals(3, rows(list).getCount());
        assertEquals("我是一个大帅比!", rowText(list, 1, R.id.tv_reply));

        QuestionsAndAnswerActivity answers = Robolectric.setupActivity(QuestionsAndAnswerActivity.class);
        ListView qa = ((PullToRefreshListView) answers.findViewById(R.id.lv_information)).getRefreshableView();
        assertEquals("王芳 赞", rowText(qa, 1, R.id.tv_name));
    }

    @Test
    public void praiseMessageOpensThePraiseTab() {
        // A message of type 8 is expected to open the pager on tab index 1.
        MessageModel praise = JsonUtils.fromJson("{type:8,name:'李老师赞了你的动态'}", MessageModel.class);
        // The message is stored before the screen is built, so the praise tab has a row to list
        // when it loads.
        new MessageUtil(RuntimeEnvironment.getApplication()).insertMessageData(praise);
        HomeSchoolMessageActivity messages = Robolectric.buildActivity(HomeSchoolMessageActivity.class,
                new Intent().putExtra("data", praise)).setup().get();
        ViewPager pager = messages.findViewById(R.id.vPager);
        assertEquals(1, pager.getCurrentItem());
        // Drains the main looper so that pending fragment and list work has run before the tab's
        // views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment on page 1.
        ListView praises = ((PullToRefreshListView) messages.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":1").getView().findViewById(R.id.listivew_item))
                .getRefreshableView();
        assertEquals("李老师赞了你的动态", rowText(praises, 0, R.id.tv_name));
    }

    @Test
    public void tribeTabsSwitchPages() {
        TribeActivity tribe = Robolectric.setupActivity(TribeActivity.class);
        ViewPager pager = tribe.findViewById(R.id.vPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Clicking the praise tab is expected to move the pager to page 1 and to set the tab's
        // text to this exact opaque color.
        tribe.findViewById(R.id.tv_sys_praise).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF3DD17A, ((TextView) tribe.findViewById(R.id.tv_sys_praise)).getCurrentTextColor());
    }

    @Test
    public void photoBrowserOpensAtTheGivenPhoto() {
        // There are two photo URLs, and `pos` 1 asks the browser to open on the second one.
        Intent intent = new Intent().putStringArrayListExtra("photoUrl",
                new ArrayList<>(Arrays.asList("http://backend.example/upload/1.jpg", "http://backend.example/files/start-3.jpeg")))
                .putExtra("pos", 1);
        PhotoBrowseActivity browse = Robolectric.buildActivity(PhotoBrowseActivity.class, intent).setup().get();
        // The browser's views are reached by position inside `rl_p`: child 0 is the pager and
        // child 2 is the text that shows the save path.
        android.view.ViewGroup rl_p = browse.findViewById(R.id.rl_p);
        ViewPager pager = (ViewPager) rl_p.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // 下载当前这张到 SD 卡，底部显示保存路径
        browse.findViewById(R.id.tv_download).performClick();
        TextView savedTo = (TextView) rl_p.getChildAt(2);
        // The download runs asynchronously. The text begins with the `photo_sd_url` prefix only
        // after the file has been saved, and the next line cuts that prefix off to get the file
        // path.
        waitFor(() -> savedTo.getText().toString().startsWith(browse.getString(R.string.photo_sd_url)));
        assertTrue(new File(savedTo.getText().toString().substring(browse.getString(R.string.photo_sd_url).length())).length() > 0);
    }

    @Test
    public void cropSavesASquareOfTheImage() throws Exception {
        // The source image is 300×200 and not square, so a square output proves that a crop
        // actually happened.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop/out.png");
        Intent intent = new Intent().putExtra("path", source.getPath()).putExtra("outputPath", output.getPath())
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputFormat", "PNG");
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        crop.findViewById(R.id.btn_top_ok).performClick();
        // Saving finishes the activity asynchronously, so the result code is read only after
        // `isFinishing()` becomes true.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    @Test
    public void postDetailTakesAComment() {
        JsonObject user = signIn("13800000011", "1");
        inClass(user, "1", "小明的爸爸");
        JsonObject d = post(user, "1", "今天运动会");
        DynamicInfoActivity info = Robolectric.buildActivity(DynamicInfoActivity.class,
                new Intent().putExtra("pid", d.get("pid").getAsString())).setup().get();
        TextView content = info.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("今天运动会", content.getText().toString());

        // An empty comment only shows a hint and sends nothing.
        info.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", lastHint());
        ((EditText) info.findViewById(R.id.ed_comment)).setText("加油");
        info.findViewById(R.id.btn_send).performClick();
        ListView comments = info.findViewById(R.id.lv_comment);
        // One comment row is waited for first. The next line then checks that the comment was
        // stored in the server's copy of the post.
        waitForRows(comments, 1);
        assertEquals("加油", d.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
        // nobody has praised it yet
        info.findViewById(R.id.tv_praise_list).performClick();
        // The praise list is built from the intent that the detail screen recorded as its next
        // started activity.
        PraiseListActivity praises = Robolectric.buildActivity(PraiseListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Waits until the latest dialog is no longer showing, which marks the end of the praise
        // load. With no praisers, no adapter is set, so it stays null.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((PullToRefreshListView) praises.findViewById(R.id.lv_praise)).getRefreshableView().getAdapter());
        info.findViewById(R.id.btn_praise).performClick();
        TextView count = info.findViewById(R.id.tv_count);
        // After the praise, the count text is expected to start with "赞 1 ".
        waitFor(() -> count.getText().toString().startsWith("赞 1 "));
    }

    @Test
    public void publishingToTheClassCircle() {
        JsonObject user = signIn("13800000012", "1");
        inClass(user, "1", "小明的爸爸");
        PublishedClassCircleActivity publish = Robolectric.setupActivity(PublishedClassCircleActivity.class);
        publish.findViewById(R.id.txt_right).performClick();
        // Submitting with empty content only shows a hint and does not finish the screen.
        assertEquals("请输入内容", lastHint());

        ((EditText) publish.findViewById(R.id.ed_comment)).setText("明天春游");
        publish.findViewById(R.id.txt_right).performClick();
        waitFor(publish::isFinishing);
        // No posts were seeded, so the published post is the first entry in `dynamics`.
        JsonObject stored = server.state().dynamics.get(0);
        assertEquals("明天春游", stored.get("content").getAsString());
        assertEquals("1", stored.get("sourceId").getAsString());
        // The stored time must fall within 60,000 ms (one minute) of now.
        assertEquals(System.currentTimeMillis(), stored.get("time").getAsLong(), 60_000);
    }

    @Test
    public void choosingTheSchoolToPostTo() {
        JsonObject user = signIn("13800000013", "1");
        inClass(user, "3", "小红");
        PublishedDynamicWithChooseSchoolActivity choose = Robolectric.setupActivity(PublishedDynamicWithChooseSchoolActivity.class);
        ListView list = choose.findViewById(R.id.lv_choose);
        waitForRows(list, 1);
        clickRow(list, 0);
        // Tapping a row sets result code 200 and returns the chosen class model in the `data`
        // extra.
        assertEquals(200, shadowOf(choose).getResultCode());
        assertEquals("s2", ((DefaultClassModel) shadowOf(choose).getResultIntent().getSerializableExtra("data")).getSchoolId());
    }

    @Test
    public void classCircleOnTheMainScreenListsPosts() {
        JsonObject user = signIn("13800000014", "1");
        inClass(user, "1", "小明的爸爸");
        post(user, "1", "第一条");
        post(user, "1", "第二条");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The fragment is hosted in a plain FragmentActivity. `executePendingTransactions` makes
        // the commit run right away, so its views exist before `findViewById`.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainSchoolFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.listview)).getRefreshableView();
        waitForRows(list, 2);
        // The newest post comes first: "第二条" was created last, so it is row 0.
        assertEquals("第二条", rowText(list, 0, R.id.tv_content));
        assertEquals("5分钟前", rowText(list, 0, R.id.tv_time));
        // Clicking the row view itself is expected to open DynamicInfoActivity.
        rows(list).getView(0, null, list).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("DynamicInfoActivity"));
    }

    @Test
    public void classCircleShowsEachPostOnceAfterItsTwoFirstLoads() {
        JsonObject user = parentSignedIn("13800000015");
        post(user, "1", "第一条");
        post(user, "1", "第二条");
        MainSchoolActivity circle = Robolectric.setupActivity(MainSchoolActivity.class);
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listview)).getRefreshableView();
        waitForRows(list, 2);
        // onCreate loads twice: let the second answer arrive too
        AppTestSupport.runFor(1000);
        assertEquals(2, rows(list).getCount());
    }

    @Test
    public void circleScreenKeepsItsPostsAfterAPostAndAResume() {
        JsonObject user = parentSignedIn("13800000016");
        post(user, "1", "第一条");
        post(user, "1", "第二条");
        org.robolectric.android.controller.ActivityController<MainSchoolActivity> circle =
                Robolectric.buildActivity(MainSchoolActivity.class).setup();
        ListView list = ((PullToRefreshListView) circle.get().findViewById(R.id.listview)).getRefreshableView();
        waitForRows(list, 2);

        // a post is sent: the list shows it above the earlier ones
        post(user, "1", "第三条");
        // Sends the post-complete broadcast with -1 under the `postion` key, exactly as spelled
        // here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.hbcc.oggs.action.POSTDYNAMIC_COMPLETE").putExtra("postion", -1));
        // The list may be rebuilt while this waits, so the row count is checked before reading row
        // 0.
        waitFor(() -> rows(list).getCount() > 0 && rowText(list, 0, R.id.tv_content).equals("第三条"));
        assertEquals(3, rows(list).getCount());

        // a sign-in reloads the list on the next resume, and only on that one
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.hbcc.oggs.action.LOGIN_REFRESH"));
        // Idles the main looper so the sign-in broadcast reaches its receiver before the pause and
        // resume.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        circle.pause().resume();
        waitForRows(list, 3);
        // With the server state's monitor held, a reload started by this second resume could not
        // be answered before the count is checked. A count of 3 shows the list was not cleared
        // again.
        synchronized (server.state()) {
            circle.pause().resume();
            assertEquals(3, rows(list).getCount());
        }
    }

    @Test
    public void answerForTheCircleLeftBehindStaysInIt() {
        JsonObject user = parentSignedIn("13800000017");
        post(user, "1", "班级动态");
        // This post goes to circle `s1` and is changed to type "2" after it is stored, making it
        // the school-circle post.
        post(user, "s1", "校内通知").addProperty("type", "2");
        MainSchoolActivity circle;
        // the class circle's answers, to its first loads and a pull-up, come only after the user has
        // switched to the school circle
        synchronized (server.state()) {
            circle = Robolectric.setupActivity(MainSchoolActivity.class);
            circle.onPullUpToRefresh(null);
            circle.switchTab(2);
        }
        ListView list = ((PullToRefreshListView) circle.findViewById(R.id.listview)).getRefreshableView();
        waitForRows(list, 1);
        // Gives late class-circle answers a second to arrive. The list must still show only the
        // one school post.
        AppTestSupport.runFor(1000);
        assertEquals(1, rows(list).getCount());
        assertEquals("校内通知", rowText(list, 0, R.id.tv_content));
    }
}
