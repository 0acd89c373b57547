/*
 * Robolectric tests for finding, searching and choosing a teacher and for the new teacher home
 * with its info and tutorship tabs. Every test signs in a pupil in setUp and keeps the server's
 * record in user. The teacher lists are PullToRefreshListViews, so the inner ListView is reached
 * through list(). Position 0 of that list is the refresh header, which is why data rows start at 1
 * and counts include one extra. The IM tests run YunTxSDKCoreHelper.init and idle the main looper.
 * To report a successful connection they reach the helper's instance field by reflection and call
 * onConnectState directly.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.MyTeacherModel;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;

/** Finding, searching and choosing a teacher, and the new teacher home with its info and tutorship tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherFindingTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The signed-in pupil's server record, read for its userId when tutorships, bookings and
     * follows are set up.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        // Every test starts signed in, so the screens' requests carry a valid token.
        user = signIn(server, "13800000004");
    }

    private static Intent nextStarted() {
        // Reads the application's started queue rather than one activity's, so starts made from
        // fragments or other contexts are seen too; each call pops one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ListView list(View screenList) {
        // The screen's view is a PullToRefreshListView, and the adapter lives on its inner
        // refreshable ListView.
        return ((PullToRefreshListView) screenList).getRefreshableView();
    }

    private static String rowName(ListView list, int position) {
        // Builds a fresh row view from the adapter and reads its name text; the position counts
        // the header as row 0.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void findTeacherSortsByTutoringTimeAndOpensTheReservation() {
        // the old main screen, which opens this one, has opened the subject store
        cn.alrino.oggs.sp.SubjectSpService.init(RuntimeEnvironment.getApplication());
        // The subject store was initialised just above, before this screen is created.
        FindTeacherActivity screen = Robolectric.setupActivity(FindTeacherActivity.class);
        ListView list = list(screen.findViewById(R.id.lv_teacher));
        // row 0 is the pull-to-refresh header
        waitFor(() -> list.getAdapter().getCount() == 4);

        // The sort options appear in a popup, and child 3 of its ll_sort layout is the
        // by-tutoring-time option, as the text check confirms.
        screen.findViewById(R.id.txt_sort).performClick();
        LinearLayout options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_sort);
        TextView byTime = (TextView) options.getChildAt(3);
        assertEquals("按辅导时长", byTime.getText().toString());
        byTime.performClick();
        // Sorting reloads the list from the server, so the test waits for the new first row before
        // checking the second.
        waitFor(() -> rowName(list, 1).equals("刘洋"));
        assertEquals("王丽", rowName(list, 2));

        // The view, position and id all name row 2, whose teacher is t1001; the reservation screen
        // receives that id under "data".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent open = nextStarted();
        assertEquals(ReserveTutorshipActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1001", open.getStringExtra("data"));
    }

    @Test
    public void findTeacherTakesAllGradesWithoutStoredSubjects() {
        cn.alrino.oggs.sp.SubjectSpService.init(RuntimeEnvironment.getApplication());
        // Clearing the store leaves no stored subjects for the grade filter to use.
        cn.alrino.oggs.sp.SubjectSpService.clearUser();
        FindTeacherActivity screen = Robolectric.setupActivity(FindTeacherActivity.class);
        ListView list = list(screen.findViewById(R.id.lv_teacher));
        waitFor(() -> list.getAdapter().getCount() == 4);

        screen.findViewById(R.id.txt_grade).performClick();
        LinearLayout options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_sort);
        // Choosing the first grade option resets the label to the generic grade text, and the list
        // reloads with all three teachers plus the header.
        options.getChildAt(0).performClick();
        assertEquals("学段", ((TextView) screen.findViewById(R.id.txt_grade)).getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void searchFindsTheTeacherByName() {
        SearchTeacherActivity screen = Robolectric.setupActivity(SearchTeacherActivity.class);
        ((EditText) screen.findViewById(R.id.et_keyword)).setText("赵");
        screen.findViewById(R.id.btn_search).performClick();
        ListView list = list(screen.findViewById(R.id.lv_teacher));
        // The adapter is null until the first search answer arrives; a count of 2 is the header
        // and one match.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("赵敏", rowName(list, 1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Row 1 is the match, so its click opens the reservation with teacher t1002.
        assertEquals("t1002", nextStarted().getStringExtra("data"));
    }

    @Test
    public void searchForNobodyTellsSo() {
        SearchTeacherActivity screen = Robolectric.setupActivity(SearchTeacherActivity.class);
        ((EditText) screen.findViewById(R.id.et_keyword)).setText("不存在的老师");
        screen.findViewById(R.id.btn_search).performClick();
        // A search with no match shows a toast and leaves the list empty.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到相关的老师", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void myTeacherIsChosenForTheQuestion() {
        // A tutorship between this pupil and t1002 with status 3 is what puts t1002 in the pupil's
        // teacher list, giving a count of 2 with the header.
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", "ts1");
        ts.addProperty("studentId", user.get("userId").getAsString());
        ts.addProperty("teacherId", "t1002");
        ts.addProperty("minutes", 45);
        ts.addProperty("status", 3);
        server.state().tutorships.put("ts1", ts);
        // With type 1 the screen is in picking mode: a click returns the teacher to the caller
        // instead of opening another screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTeacherActivity.class).putExtra("type", 1);
        MyTeacherActivity screen = Robolectric.buildActivity(MyTeacherActivity.class, intent).setup().get();
        ListView list = list(screen.findViewById(R.id.lv_teacher));
        waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity shadow = shadowOf(screen);
        // The screen sets result code 100 and puts the chosen teacher as a MyTeacherModel under
        // "data".
        assertEquals(100, shadow.getResultCode());
        assertEquals("t1002", ((MyTeacherModel) shadow.getResultIntent().getSerializableExtra("data")).getUserId());
    }

    @Test
    public void withoutAnImConnectionChatAndReserveLeaveNoLoadingDialog() {
        // the IM SDK has reported a failed connection
        YunTxSDKCoreHelper.init(RuntimeEnvironment.getApplication());
        // Idling runs what init posted, so the failed connection report has been handled before
        // the home opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTeacherHomeActivity.class).putExtra("pid", "t1001");
        NewTeacherHomeActivity home = Robolectric.buildActivity(NewTeacherHomeActivity.class, intent).setup().get();
        TextView fans = home.findViewById(R.id.tv_fans);
        // The fans text stays empty until the teacher's data arrives, so it serves as the load
        // signal.
        waitFor(() -> fans.getText().length() > 0);

        // chat: the reconnect it starts fails
        home.findViewById(R.id.ll_voip).performClick();
        // The loading dialog appears at once; the failed reconnect is handled on the main looper,
        // so the dialog closes only after idling.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        // reserve: it waits for the next connection report, a failed one
        home.findViewById(R.id.tv_tutro).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tabs are fragments found by tag, "0" for info and "1" for tutorship; the tutorship
        // one exists only after its tab is clicked and the looper idles.
        View tutorship = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        TextView count = tutorship.findViewById(R.id.tv_count);
        waitFor(() -> count.getText().length() > 0);
        tutorship.findViewById(R.id.btn_reserve).performClick();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Running init again gives the next connection report, the failed one the reserve click is
        // waiting for.
        YunTxSDKCoreHelper.init(RuntimeEnvironment.getApplication());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void teacherHomeIsFollowedAndItsTutorshipTabReserves() throws Exception {
        // Credits the pupil with tutorship minutes, as the reservation tests do in setup, so a
        // lack of balance does not stop the reserve.
        server.state().book(user.get("userId").getAsString(), "充值", 0, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTeacherHomeActivity.class).putExtra("pid", "t1001");
        NewTeacherHomeActivity home = Robolectric.buildActivity(NewTeacherHomeActivity.class, intent).setup().get();
        TextView fans = home.findViewById(R.id.tv_fans);
        waitFor(() -> fans.getText().length() > 0);
        // The teacher starts with no followers.
        assertEquals("粉丝 0", fans.getText().toString());
        View info = home.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("杭州", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());

        home.findViewById(R.id.tv_tutro).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tutorship = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        TextView count = tutorship.findViewById(R.id.tv_count);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("晚上七点到九点可以辅导", ((TextView) tutorship.findViewById(R.id.tv_explanation)).getText().toString());

        // the tutorship tab reads the teacher the home has loaded: it opens before the follow answer replaces it
        home.findViewById(R.id.ll_focus).performClick();
        waitFor(() -> fans.getText().toString().equals("粉丝 1"));
        // The server has recorded the follow between this pupil and the teacher.
        assertNotNull(server.state().follow(user.get("userId").getAsString(), "t1001"));

        // the IM SDK reports a connection
        YunTxSDKCoreHelper.init(RuntimeEnvironment.getApplication());
        // init alone ends in a failed report, as the previous test shows, so the singleton is
        // reached by reflection and told directly that it connected.
        Field instance = YunTxSDKCoreHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((YunTxSDKCoreHelper) instance.get(null)).onConnectState(ECDevice.ECConnectState.CONNECT_SUCCESS, new ECError(200));
        tutorship.findViewById(R.id.btn_reserve).performClick();
        // With a connection, reserving finishes the home screen.
        waitFor(home::isFinishing);
        Intent appointment = nextStarted();
        // Other activities may have been started along the way, so intents are popped until the
        // appointment screen appears or the queue runs out.
        while (appointment != null && !CounselingAppointmentActivity.class.getName().equals(appointment.getComponent().getClassName())) {
            appointment = nextStarted();
        }
        assertNotNull(appointment);
        // The appointment screen is opened with type 1.
        assertEquals(1, appointment.getIntExtra("type", 0));
    }
}
