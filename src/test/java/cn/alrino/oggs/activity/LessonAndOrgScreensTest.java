/*
 * Runs the course, famous-teacher, teacher, organisation, payment and lesson-comment screens in
 * Robolectric against a ServerRule that is signed into one seeded user before each test. Helpers
 * read view text and the latest toast, and next() both checks and returns the intent a screen
 * recorded. lesson() opens a course page and waits until its root becomes visible. Tests that need
 * a joined, disabled, expired or paid state set it up in server state or UserSpService around the
 * screen, and the order matters. Where a request goes out on a click, the tests wait until the
 * screen reacts before inspecting the started intent or the server.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.dialog.CommentDialogManager;
import cn.alrino.oggs.sp.UserSpService;

/** The lesson, famous-teacher, video and organisation screens. */
@RunWith(RobolectricTestRunner.class)
public class LessonAndOrgScreensTest {
    /**
     * A new server state for each test, so joins, orders and comments do not carry over.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Every test acts as this mobile. Tests that need the user's id take the first entry of
        // server users, which relies on that user being there.
        signIn(server, "13800000005");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty string when no toast has been shown, so waitFor can poll it without a null
     * check.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Takes the next recorded activity intent and asserts its target class before returning it.
     * Each call consumes one intent.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for root_context to become visible, so callers see a course that has finished loading
     * and not an empty layout.
     */
    private static MainLessonActivity lesson(String coursesId) {
        Intent intent = new Intent().putExtra("coursesId", coursesId);
        MainLessonActivity activity = Robolectric.buildActivity(MainLessonActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.root_context).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void moreSubjectsListsCoursesAndOpensOne() {
        MoreSubjectListActivity activity = Robolectric.setupActivity(MoreSubjectListActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_subject)).getRefreshableView();
        // header row + the 3 seeded courses
        waitFor(() -> list.getCount() == 4);

        // Position 2 is the second course after the header, the course with id 32. Opening a
        // course also finishes the list.
        list.performItemClick(null, 2, 2);
        assertEquals("32", next(activity, MainLessonActivity.class).getStringExtra("coursesId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void famousTeachersListAndOpenATeacher() {
        FamousTeacherActivity activity = Robolectric.setupActivity(FamousTeacherActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_teacher)).getRefreshableView();
        // Four rows, counting the header, the same as the subject list.
        waitFor(() -> list.getCount() == 4);

        // Position 3 is the third teacher after the header, the teacher with id 23.
        list.performItemClick(null, 3, 3);
        assertEquals("23", next(activity, VideoTeacherActivity.class).getStringExtra("masterId"));
    }

    @Test
    public void teacherPageShowsTeacherOrgAndCourses() {
        Intent intent = new Intent().putExtra("masterId", "22");
        VideoTeacherActivity activity = Robolectric.buildActivity(VideoTeacherActivity.class, intent).setup().get();
        // The teacher's name is shown in the org_school_name field, and the teacher's organisation
        // is shown in the title field.
        waitFor(() -> text(activity, R.id.org_school_name).equals("李老师"));
        assertEquals("启明教育", text(activity, R.id.school_name_title));
        assertEquals("老师 2", text(activity, R.id.school_teacher_count));
        assertEquals("课程 2", text(activity, R.id.school_class_count));

        ListView courses = activity.findViewById(R.id.lv_list);
        // This list has no header, so position 0 is the teacher's only course.
        assertEquals(1, courses.getCount());
        courses.performItemClick(null, 0, 0);
        assertEquals("32", next(activity, MainLessonActivity.class).getStringExtra("coursesId"));
    }

    @Test
    public void organisationsListAndOpenOne() {
        OrganizationListActivity activity = Robolectric.setupActivity(OrganizationListActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_school)).getRefreshableView();
        // Three rows including the header, so position 2 below is the second organisation, id 12.
        waitFor(() -> list.getCount() == 3);

        list.performItemClick(null, 2, 2);
        assertEquals("12", next(activity, OrgActivity.class).getStringExtra("orgId"));
    }

    @Test
    public void orgPageShowsItsCoursesAndTeachersInTwoTabs() {
        Intent intent = new Intent().putExtra("orgId", "11");
        OrgActivity activity = Robolectric.buildActivity(OrgActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vPager);
        // The pager's adapter is set only after the organisation has loaded, which makes it the
        // test's sign that the page is ready.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("启明教育", text(activity, R.id.org_school_name));

        // the pager holds the course list, then the teacher list
        assertEquals(2, pager.getChildCount());
        ListView courses = pager.getChildAt(0).findViewById(R.id.lv_list);
        ListView teachers = pager.getChildAt(1).findViewById(R.id.lv_list);
        assertEquals(2, courses.getCount());
        assertEquals(2, teachers.getCount());

        courses.performItemClick(null, 1, 1);
        assertEquals("32", next(activity, MainLessonActivity.class).getStringExtra("coursesId"));

        // The teacher tab moves the pager to page 1. The teacher list was already built as child
        // 1, so it can be clicked right after.
        activity.findViewById(R.id.tab_js).performClick();
        assertEquals(1, pager.getCurrentItem());
        teachers.performItemClick(null, 0, 0);
        assertEquals("21", next(activity, VideoTeacherActivity.class).getStringExtra("masterId"));
    }

    @Test
    public void orgPageLeavesNoLoadingShown() {
        Intent intent = new Intent().putExtra("orgId", "11");
        OrgActivity activity = Robolectric.buildActivity(OrgActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vPager);
        waitFor(() -> pager.getAdapter() != null);
        // Moves the clock on 100 ms so that any delayed dismiss has run before checking that no
        // dialog is left showing.
        AppTestSupport.advance(100);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void freeLessonIsJoinedThenPlayed() {
        MainLessonActivity activity = lesson("31");
        assertEquals("免费", text(activity, R.id.tv_lession_price));
        assertEquals("参加课程", text(activity, R.id.tv_buy));
        assertTrue(activity.findViewById(R.id.tv_buy).isShown());
        ListView masters = activity.findViewById(R.id.lv_best_teacher_info);
        assertEquals(1, masters.getCount());
        View teacher = masters.getAdapter().getView(0, null, masters);
        // The teacher row shows the seeded tutoring time in hours and minutes.
        assertEquals("辅导时长 2小时15分钟", ((TextView) teacher.findViewById(R.id.tv_duration)).getText().toString());

        activity.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_play_buy).getVisibility() == View.VISIBLE);
        // The join is checked on the server's per-user set of joined courses. The value taken is
        // the first user's set.
        assertTrue(server.state().joinedCourses.values().iterator().next().contains("31"));
        // once joined, no empty bar is left at the bottom
        AppTestSupport.advance(100);
        assertFalse(activity.findViewById(R.id.tv_buy).isShown());
        assertEquals(0, activity.findViewById(R.id.rl_buy).getHeight());

        activity.findViewById(R.id.tv_study).performClick();
        // The play screen opens only after a further request, so the test waits for an intent to
        // be recorded before reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("311", next(activity, PlayActivity.class).getStringExtra("lessonId"));
    }

    @Test
    public void playingAfterTheLoginExpiredLeadsToSignIn() {
        JsonObject user = server.state().users.values().iterator().next();
        // Adds the user to course 31 directly in server state, so the page opens already joined.
        server.state().joinedCourses.computeIfAbsent(user.get("userId").getAsString(), k -> new HashSet<>()).add("31");
        MainLessonActivity activity = lesson("31");
        // The token is replaced only after the page has loaded, so only the play request meets the
        // expired login.
        UserSpService.putStirng("token", "expired");

        activity.findViewById(R.id.tv_study).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, GGSLoginActivity.class);
        // Sending the user to sign-in must not leave the loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDisabledAccountIsSentToSignIn() {
        MainLessonActivity activity = lesson("31");
        // The account is disabled after the page has loaded, so the join click is the first
        // request the server rejects. It leads to sign-in with the account_invalid toast.
        server.state().disable(server.state().users.values().iterator().next());
        activity.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, GGSLoginActivity.class);
        assertEquals(activity.getString(R.string.account_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lessonOffersJoiningFromItsListAndLeadsToTeacherAndOrg() {
        MainLessonActivity activity = lesson("31");
        ListView lessons = activity.findViewById(R.id.lv_lession_list);
        assertEquals(2, lessons.getCount());

        // Tapping a lesson before joining opens a confirm dialog instead of playing. Its right
        // button joins the course from there.
        lessons.performItemClick(null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您还没有参加该课程，参加后才可观看", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_play_buy).getVisibility() == View.VISIBLE);
        assertTrue(server.state().joinedCourses.values().iterator().next().contains("31"));

        ((ListView) activity.findViewById(R.id.lv_best_teacher_info)).performItemClick(null, 0, 0);
        assertEquals("21", next(activity, VideoTeacherActivity.class).getStringExtra("masterId"));
        // The organisation row of the course page opens its organisation, id 11.
        activity.findViewById(R.id.ll_sch).performClick();
        assertEquals("11", next(activity, OrgActivity.class).getStringExtra("orgId"));
    }

    @Test
    public void paidLessonAsksForPayment() {
        MainLessonActivity activity = lesson("32");
        assertEquals("¥99.00", text(activity, R.id.tv_lession_price));

        activity.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = next(activity, PayActivity.class);
        // Pay type 16 is the value this course purchase sends to the pay screen.
        assertEquals(16, order.getIntExtra(ApiConstants.EXTRA_PAY_TYPE, 0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        assertEquals("购买商品： 阅读与写作", text(pay, R.id.tv_purchase_of_goods));
        // A package with Alipay's name is registered with the package manager before Alipay is
        // chosen, so the pay screen finds the app installed and goes on to create the order.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pay.findViewById(R.id.ll_select_alipay).performClick();
        pay.findViewById(R.id.ll_submit_refulling).performClick();
        // No real payment can complete here, so the screen shows "支付失败". The order has still been
        // created on the server with its projectId.
        waitFor(() -> toast().equals("支付失败"));
        String orderId = server.state().orders.keySet().iterator().next();
        assertEquals("932", server.state().orders.get(orderId).get("projectId").getAsString());

        // Marking the order paid on the server makes course 32 open with the play area, as a
        // joined course does.
        assertTrue(server.state().markPaid(orderId));
        assertEquals(View.VISIBLE, lesson("32").findViewById(R.id.ll_play_buy).getVisibility());
    }

    @Test
    public void joinedUserCommentsOnALesson() {
        JsonObject user = server.state().users.values().iterator().next();
        server.state().joinedCourses.computeIfAbsent(user.get("userId").getAsString(), k -> new HashSet<>()).add("31");
        MainLessonActivity activity = lesson("31");
        // The comment button appears only after the page has confirmed that the user joined the
        // course.
        waitFor(() -> activity.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_send).performClick();
        // The comment dialog is a singleton whose fields are reachable from the test. The submit
        // button is found through the edit field's root view.
        CommentDialogManager dialog = CommentDialogManager.getInstance();
        dialog.contentEdit.setText("讲得很清楚");
        dialog.ratingBar.setRating(4);
        ((View) dialog.contentEdit.getRootView().findViewById(R.id.btn_submit)).performClick();

        ListView comments = activity.findViewById(R.id.lv_comment_list);
        // After a successful comment the list shows it and the comment button is hidden. The
        // server stores the rating as star.
        waitFor(() -> comments.getAdapter() != null && comments.getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_send).getVisibility());
        assertEquals(4, server.state().courseComments.get("31").get(0).get("star").getAsInt());
    }

    @Test
    public void emptyCommentIsRefused() {
        JsonObject user = server.state().users.values().iterator().next();
        server.state().joinedCourses.computeIfAbsent(user.get("userId").getAsString(), k -> new HashSet<>()).add("31");
        MainLessonActivity activity = lesson("31");
        waitFor(() -> activity.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_send).performClick();
        CommentDialogManager dialog = CommentDialogManager.getInstance();
        // A rating without text is refused with a toast, and nothing is stored for course 31.
        dialog.ratingBar.setRating(3);
        ((View) dialog.contentEdit.getRootView().findViewById(R.id.btn_submit)).performClick();

        waitFor(() -> toast().equals("请输入评价内容"));
        assertTrue(!server.state().courseComments.containsKey("31"));
    }
}
