/*
 * Drives the followed-teacher list, the teacher and pupil home screens and the evaluation list
 * against a ServerRule test server, with one pupil signed in before each test. The helpers write
 * follows and finished tutorships straight into the server state, so each screen then loads
 * exactly that data through its normal requests. waitFor polls until the asynchronous load has
 * filled the views, and only then do the assertions run.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.bean.TeacherModel;
import cn.alrino.oggs.util.JsonUtils;

/** The followed teachers, a teacher's and a pupil's home pages, and a teacher's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class TutorshipTeacherScreensTest {
    /**
     * Gives each test its own server state, so follows and tutorships seeded in one test are not
     * seen by another.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The signed-in pupil returned by signIn; the helpers key follows and tutorships by its
     * userId.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        // The same phone number is later expected as the pupil's displayed name in
        // studentHomeShowsThePupil.
        user = signIn(server, "13800000002");
    }

    /**
     * Makes the signed-in pupil follow the given teacher; each call is expected to add one to that
     * teacher's fan count and to the pupil's follow count.
     */
    private void follow(String teacherId) {
        server.state().addFollow(user.get("userId").getAsString(), teacherId);
    }

    /**
     * Stores a finished tutorship of the pupil with the given teacher under pid, replacing any
     * earlier one with the same pid. An evaluation is attached only when content is non-null; type
     * is passed through unchanged and all three scores are set to 5.
     */
    private void endedTutorship(String pid, String teacherId, int minutes, int type, String content) {
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", pid);
        ts.addProperty("studentId", user.get("userId").getAsString());
        ts.addProperty("teacherId", teacherId);
        ts.addProperty("beginTime", 1_700_000_000_000L);
        ts.addProperty("minutes", minutes);
        ts.addProperty("status", 3);
        if (content != null) {
            JsonObject assess = new JsonObject();
            assess.addProperty("name", "小明妈妈");
            assess.addProperty("assessTime", 1_700_000_100_000L);
            assess.addProperty("content", content);
            assess.addProperty("type", type);
            for (String key : new String[] {"effectiveness", "professionals", "serviceAttitude"}) {
                assess.addProperty(key, 5);
            }
            ts.add("assess", assess);
        }
        server.state().tutorships.put(pid, ts);
    }

    @Test
    public void focusTeacherListReturnsTheChosenTeacher() {
        follow("t1001");
        follow("t1002");
        // Only the second teacher gets a tutorship, so only its row should show a non-zero count
        // and duration.
        endedTutorship("ts1", "t1002", 90, 1, null);
        FocusTeacherActivity screen = Robolectric.setupActivity(FocusTeacherActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.lv))
                .getRefreshableView();
        // At least three adapter entries are needed: the header at position 0 and one row for each
        // followed teacher.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        // row 0 is the pull-to-refresh header; the second teacher tutored this pupil once for 90 minutes
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The expected line follows from the 90 minutes seeded above: one session, 90 / 60 = 1
        // hour and 90 % 60 = 30 minutes.
        assertEquals("辅导过我 1 次，共  1 小时 30 分钟",
                ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        // Clicking a row is expected to finish the screen with result code 200 and the row's
        // teacher as a serializable "data" extra; the next lines read both through the activity's
        // shadow.
        list.performItemClick(row, 2, 2);

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(200, shadow.getResultCode());
        FocusTeacherModel chosen = (FocusTeacherModel) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals("t1002", chosen.getUserId());
    }

    @Test
    public void teacherPhotoOpensTheTeacherHome() {
        follow("t1001");
        List<TeacherModel> teachers = new ArrayList<>();
        // tutorTime is a string of minutes; 135 is expected to show as 2 hours 15 minutes, since
        // 135 = 2 × 60 + 15.
        teachers.add(JsonUtils.fromJson("{\"username\":\"wangli\",\"name\":\"王丽\",\"tutorTime\":\"135\"}", TeacherModel.class));
        TeacherAdapter adapter = new TeacherAdapter(RuntimeEnvironment.getApplication(), teachers);
        View row = adapter.getView(0, null, null);
        assertEquals("辅导时长 2小时15分钟", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        // The photo click starts an activity from the application context, so the intent is read
        // from the application's shadow and not from an activity.
        row.findViewById(R.id.iv_photo).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Building the home screen from that same intent checks that the adapter passes the extras
        // the home page needs.
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, open).setup().get();
        TextView fans = home.findViewById(R.id.tv_fans);
        waitFor(() -> fans.getText().length() > 0);
        // This test seeds one follow, so the fan count is 1.
        assertEquals("粉丝 1", fans.getText().toString());
        assertEquals("王丽", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("数学,物理", ((TextView) home.findViewById(R.id.tv_classroom_content)).getText().toString());
    }

    @Test
    public void studentHomeShowsThePupil() {
        follow("t1001");
        // The home page is opened for the signed-in pupil's own id, passed as the "data" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeActivity.class)
                .putExtra("data", user.get("userId").getAsString());
        StudentHomeActivity home = Robolectric.buildActivity(StudentHomeActivity.class, intent).setup().get();
        TextView name = home.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("13800000002", name.getText().toString());
        // One follow was seeded, so the follow count shows 1.
        assertEquals("关注 1", ((TextView) home.findViewById(R.id.tv_foucus)).getText().toString());
    }

    @Test
    public void evaluationListShowsTheTeachersComments() {
        endedTutorship("ts1", "t1001", 30, 1, "耐心细致");
        endedTutorship("ts2", "t1001", 30, 3, "迟到了");
        // This tutorship belongs to another teacher, so the list opened for t1001 must hold only
        // the two above.
        endedTutorship("ts3", "t1002", 30, 2, "别的老师");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class).putExtra("data", "t1001");
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        // Waiting for exactly two rows also fails if the other teacher's evaluation shows up in
        // the list.
        waitFor(() -> list.getAdapter().getCount() == 2);

        View newest = list.getAdapter().getView(0, null, list);
        // The row at position 0 is expected to carry the text of the second stored evaluation.
        assertEquals("迟到了", ((TextView) newest.findViewById(R.id.tv_context)).getText().toString());
        // With rows present, the empty-list placeholder must stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_null).getVisibility());
    }
}
