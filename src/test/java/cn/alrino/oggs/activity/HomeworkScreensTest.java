/*
 * Runs the homework screens in Robolectric against the server state that `server` exposes, which
 * the tests both seed and inspect. Most tests first call parent() to sign in a parent who is in
 * class 1. They then open a screen, press its views, and use waitFor until the server state or a
 * view reflects the request. turn and signFor drive the two-wheel sign dialog that opens from the
 * list or the detail. Upload tests do not let the screen's started service run on its own: they
 * read its intent and run UpLoadService by hand, and only then check the stored record.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.control.WheelView;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.util.CacheUtil;

/** The homework screens: lists, detail with comment praise, signing (wheel, text, voice), the school-circle upload. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkScreensTest extends SchoolTestBase {
    /**
     * Signs in the mobile shared by every homework test and puts that user in class 1 as "小明的爸爸",
     * which is the name the detail screen later shows beside a signature. The user object is
     * returned so tests can compare its userId with server records.
     */
    private JsonObject parent() {
        JsonObject user = signIn("13800000021", "1");
        inClass(user, "1", "小明的爸爸");
        return user;
    }

    /** Drags a wheel of the sign dialog round once and on by items, so it stops at that value. */
    private static void turn(Dialog dialog, int id, int rounds, int items) {
        // Turns one wheel of the sign dialog with a single synthetic drag of DOWN, MOVE and UP.
        // The drag length comes from the wheel's own text size, so it tracks whatever density
        // Robolectric uses.
        WheelView wheel = dialog.findViewById(id);
        // One step is twice TEXT_SIZE (an sp value) converted to pixels. The doc comment treats
        // this as the distance of one item, so a drag of n steps moves the wheel on by n items.
        int step = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheel.TEXT_SIZE,
                wheel.getResources().getDisplayMetrics()));
        long t = SystemClock.uptimeMillis();
        // The drag is negative, so it pulls the wheel upward. For signFor(1, 30) the hour wheel
        // moves -(13 + 1) steps and the minute wheel -(60 + 30) steps.
        float y = -step * (rounds + items);
        // All three events share one timestamp and start at y = 0, so the gesture is one instant
        // jump to y rather than a gradual scroll.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * Must be called right after the click that opens the sign dialog, because it acts on the
     * latest dialog and first asserts that it is showing. The hours and minutes it sets reach the
     * server as a total in minutes, for example 1 and 30 become 90.
     */
    private static void signFor(int hours, int minutes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Hours are turned by 13 rounds and minutes by 60, following turn's "round once" drag.
        turn(dialog, R.id.h, 13, hours);
        turn(dialog, R.id.m, 60, minutes);
        dialog.findViewById(R.id.sign_button).performClick();
    }

    /**
     * Opens the homework list and blocks until three rows are present. The returned ListView
     * includes the pull-to-refresh header, so list positions are one higher than adapter
     * positions.
     */
    private ListView openList() {
        HomeWorkActivity list = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_homework)).getRefreshableView();
        waitForRows(rows, 3);
        return rows;
    }

    @Test
    public void listOpensTheTappedHomework() {
        parent();
        ListView rows = openList();
        // Row index 1 and the click on position 2 below are the same homework, with workId 102,
        // once the header is counted.
        assertEquals("完成练习册第12页", rowText(rows, 1, R.id.tv_content));
        // the second row, under the pull-to-refresh header
        clickRow(rows, 2);
        // Robolectric does not start the detail screen. It only records the intent, which is read
        // here to check the target class and the serialized model.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((HomeWorkModel) next.getSerializableExtra("HomeWorkDetail")).getWorkId());
    }

    @Test
    public void signsFromTheListWithTheChosenTime() {
        parent();
        ListView rows = openList();
        // Takes the view the adapter builds for item 1 (homework 102). The test keeps a reference
        // to it so it can later watch tv_sign change to "已签" on that same view.
        View row = rows(rows).getView(1, null, rows);
        row.findViewById(R.id.rl_sign).performClick();
        signFor(1, 30);
        // The sign request runs asynchronously, so the test polls the server's recorded signs
        // before reading the first one.
        waitFor(() -> !server.state().homeworkSigns.isEmpty());
        JsonObject sign = server.state().homeworkSigns.get(0);
        assertEquals("102", sign.get("workId").getAsString());
        assertEquals(90, sign.get("duration").getAsInt());
        waitFor(() -> "已签".contentEquals(((TextView) row.findViewById(R.id.tv_sign)).getText()));
    }

    @Test
    public void aRowReusedForAnEndedHomeworkOpensNoSignDialog() {
        parent();
        ListView rows = openList();
        // Builds row 1, which can be signed, then passes that view back as convertView for item 0,
        // an ended homework. This checks that a reused row clears its sign click as well as its
        // label.
        View row = rows(rows).getView(1, null, rows);
        rows(rows).getView(0, row, rows);
        assertEquals("已结束", ((TextView) row.findViewById(R.id.tv_sign)).getText().toString());
        row.findViewById(R.id.rl_sign).performClick();
        // The assertion depends on the latest dialog being not showing after the click on an ended
        // row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void zeroTimeIsNotSent() {
        parent();
        ListView rows = openList();
        rows(rows).getView(1, null, rows).findViewById(R.id.rl_sign).performClick();
        // A time of 0 h 0 min is refused before any request is made.
        signFor(0, 0);
        // Runs every pending main-looper task, so an emptiness check made too early cannot pass by
        // accident.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.state().homeworkSigns.isEmpty());
        // The toast uses a custom layout, so its text is read from txt_info and not from a plain
        // TextView.
        assertEquals("签字时长不能为0", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_info)).getText().toString());
    }

    @Test
    public void newListFromTheHomePageShowsTheSignedInUsersClass() {
        parent();
        // Also signs in through the on-screen flow, so the new main screen has a signed-in user
        // whose class it can show.
        AppTestSupport.signInOnScreen("13800000021");
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.rl_homework).performClick();
        // The list is built from the intent the main screen recorded, so it receives exactly the
        // extras the home page sends.
        NewHomeWorkActivity list = Robolectric.buildActivity(NewHomeWorkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.lv_homework);
        waitForRows(rows, 3);
        assertEquals("武昌实验小学", ((TextView) list.findViewById(R.id.msg_title)).getText().toString());
        // Only the shape of the memo is checked: grade, class and a four-digit intake year in
        // brackets, because the year depends on the seeded class.
        assertTrue(((TextView) list.findViewById(R.id.msg_memo)).getText().toString().matches("一年级 1班 \\(\\d{4}级\\)"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_null).getVisibility());
        assertEquals("朗读单词表", rowText(rows, 0, R.id.tv_content));
    }

    /**
     * Adds a comment on homework 101 straight into server state, with the next free pid and an
     * empty praisers array. The same JsonObject is returned, so tests can watch the server change
     * its praisers or remove it from the list.
     */
    private JsonObject comment(JsonObject author, String content) {
        JsonObject c = new JsonObject();
        // Post-increments the shared counter, so each seeded comment gets a new pid.
        c.addProperty("pid", String.valueOf(server.state().homeworkNextId++));
        c.addProperty("workId", "101");
        c.addProperty("replyTo", "");
        c.add("userId", author.get("userId"));
        c.add("username", author.get("mobile"));
        c.addProperty("nameClass", "小红的妈妈");
        c.addProperty("content", content);
        c.addProperty("timeCreated", System.currentTimeMillis());
        c.add("praisers", new JsonArray());
        server.state().homeworkComments.add(c);
        return c;
    }

    /**
     * Opens homework 101 by pid alone and waits for tv_sign_info to get any text. That text is the
     * sign after the detail has loaded, so callers can press views straight away.
     */
    private HomeWorkDetailActivity openDetail() {
        // as DynamicMessageActivity opens it: the homework's pid only
        HomeWorkDetailActivity detail = Robolectric.buildActivity(HomeWorkDetailActivity.class,
                new Intent().putExtra("data", "101")).setup().get();
        TextView signInfo = detail.findViewById(R.id.tv_sign_info);
        waitFor(() -> signInfo.getText().length() > 0);
        return detail;
    }

    @Test
    public void detailPraisesACommentAndTakesItBack() {
        // The comment author is a second user. parent() runs last so that the signed-in user is
        // the one who praises.
        JsonObject other = server.state().addUser("13800000022", "123456");
        JsonObject c = comment(other, "老师辛苦了");
        JsonObject me = parent();
        HomeWorkDetailActivity detail = openDetail();
        ListView comments = detail.findViewById(R.id.lv_item);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        TextView praise = comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_praise);
        assertEquals("0", praise.getText().toString());

        // The first click adds the signed-in user's id to the comment's praisers and the count
        // shows 1. The second click removes it and the count returns to 0.
        praise.performClick();
        waitFor(() -> "1".contentEquals(praise.getText()));
        assertTrue(c.getAsJsonArray("praisers").contains(me.get("userId")));

        praise.performClick();
        waitFor(() -> "0".contentEquals(praise.getText()));
        assertEquals(0, c.getAsJsonArray("praisers").size());
    }

    /**
     * Long-press menus are not used here: an item click opens a popup window, and its second
     * button is checked for the expected label before it is clicked. The label depends on whose
     * comment the row is.
     */
    private static void chooseInMenu(ListView comments, int row, String label) {
        comments.performItemClick(null, row, row);
        TextView two = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funtwo);
        assertEquals(label, two.getText().toString());
        two.performClick();
    }

    @Test
    public void detailDeletesOwnCommentAndReportsAnothers() {
        JsonObject other = server.state().addUser("13800000022", "123456");
        JsonObject theirs = comment(other, "老师辛苦了");
        JsonObject me = parent();
        JsonObject mine = comment(me, "收到");
        // The detail decides which comments are the user's own by comparing this stored username
        // with each comment's username, which comment() fills from the author's mobile.
        cn.alrino.oggs.sp.UserSpService.putStirng("username", "13800000021");
        HomeWorkDetailActivity detail = openDetail();
        ListView comments = detail.findViewById(R.id.lv_item);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);

        // Row 1 holds the other user's comment, so the menu offers a report. The report is stored
        // as a complaint of type "3" whose sourceId is that comment's pid.
        chooseInMenu(comments, 1, "举报");
        waitFor(() -> !server.state().complaints.isEmpty());
        assertEquals(theirs.get("pid"), server.state().complaints.get(0).get("sourceId"));
        assertEquals("3", server.state().complaints.get(0).get("type").getAsString());

        // Row 0 holds the user's own comment, so the menu offers delete. Only that comment leaves
        // the server list and the adapter drops to one row.
        chooseInMenu(comments, 0, "删除");
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertFalse(server.state().homeworkComments.contains(mine));
        assertTrue(server.state().homeworkComments.contains(theirs));
    }

    @Test
    public void detailSignsAndShowsWhoSigned() {
        parent();
        HomeWorkDetailActivity detail = openDetail();
        assertEquals("暂无人签字", ((TextView) detail.findViewById(R.id.tv_sign_info)).getText().toString());
        detail.findViewById(R.id.txt_sign).performClick();
        // Signs for 45 minutes. The detail then shows the signer's class name and switches its
        // sign button to "已签".
        signFor(0, 45);
        TextView signInfo = detail.findViewById(R.id.tv_sign_info);
        waitFor(() -> "小明的爸爸 已签字".contentEquals(signInfo.getText()));
        assertEquals(45, server.state().homeworkSigns.get(0).get("duration").getAsInt());
        assertEquals("已签", ((TextView) detail.findViewById(R.id.txt_sign)).getText().toString());
    }

    /**
     * Opens the text-and-voice sign screen for homework 101 with signType "2".
     */
    private HomeworkToSignActivity openSign() {
        Intent intent = new Intent().putExtra("workId", "101").putExtra("signType", "2");
        return Robolectric.buildActivity(HomeworkToSignActivity.class, intent).setup().get();
    }

    @Test
    public void signWithAVoiceUploadsItFirst() throws Exception {
        parent();
        Application app = RuntimeEnvironment.getApplication();
        HomeworkToSignActivity sign = openSign();
        // The voice button does not record itself. It starts RecordActivity, and the recording
        // comes back through the activity result given below.
        sign.findViewById(R.id.voice_button).performClick();
        Intent record = shadowOf(sign).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // Writes a two-byte file so the upload can be checked by its length on the server.
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[] {7, 8});
        // Returns result code 200 with the file path and hasVoice set, the same extras
        // RecordActivity returns. The finish button then becomes visible.
        shadowOf(sign).receiveResult(record, 200, new Intent().putExtra("voice", voice.getPath()).putExtra("hasVoice", true));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.voice_finish_button).getVisibility());

        ((EditText) sign.findViewById(R.id.ed_comment)).setText("已完成");
        sign.findViewById(R.id.txt_right).performClick();
        // Submitting hands the work to UpLoadService with type 4. Robolectric only records a
        // started service, so the test builds and starts that service itself.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(4, upload.getIntExtra("type", 0));
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> !server.state().homeworkSigns.isEmpty());

        JsonObject stored = server.state().homeworkSigns.get(0);
        assertEquals("已完成", stored.get("content").getAsString());
        // The stored sign names the voice by an id. The uploaded bytes are found under "/files/"
        // plus that id, which ties the sign to the upload.
        String voiceId = stored.get("voice").getAsString();
        assertEquals(2, server.state().uploads.get("/files/" + voiceId).bytes().length);
        // The sign screen closes only after the upload and the sign have finished, and it reports
        // 200 to its caller.
        waitFor(sign::isFinishing);
        assertEquals(200, shadowOf(sign).getResultCode());
    }

    @Test
    public void signWithoutTextIsRefused() {
        parent();
        HomeworkToSignActivity sign = openSign();
        sign.findViewById(R.id.txt_right).performClick();
        // With an empty comment the screen refuses to submit: it shows this hint, stays open and
        // sends nothing.
        assertEquals("请输入作业签字的内容", lastHint());
        assertFalse(sign.isFinishing());
        assertTrue(server.state().homeworkSigns.isEmpty());
    }

    @Test
    public void recordingReturnsTheVoiceFile() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Start, then stop. Stopping finishes the screen with the recorded file's path.
        record.findViewById(R.id.button1).performClick();
        record.findViewById(R.id.button2).performClick();
        assertTrue(record.isFinishing());
        assertEquals(200, shadowOf(record).getResultCode());
        Intent result = shadowOf(record).getResultIntent();
        assertTrue(result.getBooleanExtra("hasVoice", false));
        assertTrue(result.getStringExtra("voice").endsWith(".amr"));
    }

    @Test
    public void emojiTextScreenShowsTheTextWithoutCodes() {
        TestTextViewActivity screen = Robolectric.setupActivity(TestTextViewActivity.class);
        String text = ((TextView) screen.findViewById(R.id.test)).getText().toString();
        // The text is passed as the assertion message so that a failure shows what was rendered.
        assertTrue(text, text.contains("不错"));
        // The emoji code must have been replaced, so its literal bracket form must not appear in
        // the text.
        assertFalse(text, text.contains("[喜欢]"));
    }

    @Test
    public void schoolCirclePostIsSentByTheUploadService() {
        parent();
        Application app = RuntimeEnvironment.getApplication();
        // The cache is cleared first so that the empty cache checked at the end is the result of
        // this post.
        CacheUtil.removeCache("publicSchoolCircle");
        PublishedSchoolCircleActivity publish = Robolectric.setupActivity(PublishedSchoolCircleActivity.class);
        ((EditText) publish.findViewById(R.id.ed_comment)).setText("运动会下周举行");
        // The publish screen finishes at once. The post itself goes out later through
        // UpLoadService with type 2.
        publish.findViewById(R.id.txt_right).performClick();
        assertTrue(publish.isFinishing());

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(2, upload.getIntExtra("type", 0));
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        // The test waits for the service's completion broadcast rather than for server state,
        // because the screen has already gone.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.hbcc.oggs.action.POSTDYNAMIC_COMPLETE".equals(i.getAction())));

        // The post just sent is the last entry of dynamics. Its type "2" and sourceId "s1" come
        // from the parent's school.
        JsonObject post = server.state().dynamics.get(server.state().dynamics.size() - 1);
        assertEquals("2", post.get("type").getAsString());
        assertEquals("s1", post.get("sourceId").getAsString());
        assertEquals("运动会下周举行", post.get("content").getAsString());
        assertTrue(((List<?>) CacheUtil.readCache("publicSchoolCircle")).isEmpty());
    }
}
