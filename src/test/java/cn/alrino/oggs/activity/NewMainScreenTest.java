/*
 * Tests NewMainActivity while signed out, because setUp clears the user store. The tests cover the
 * welcome redirect, the subjects and start photo kept at launch, and the home tab's lessons,
 * teachers and organisations. They also cover a refused daily sign-in, tab switching, opening on
 * the message tab, the reward popup, the unread badge and the double-back exit. start builds the
 * screen from a given intent and advances the clock 100 ms. Broadcasts with the action
 * "NewMainActivity" choose their work through EXTRA_TYPE: 2 shows the stored reward and 3
 * refreshes the badge. Server answers are asynchronous, so results are awaited with waitFor.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.prefs.PrefsHelper2;
import cn.alrino.oggs.prefs.VipHelper;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;

/** The new main screen: what it asks at start, its three tabs, the reward popup, the badge, leaving. */
@RunWith(RobolectricTestRunner.class)
public class NewMainScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // signed out: an earlier test class may have left a login in the user store
        UserSpService.init(RuntimeEnvironment.getApplication());
        UserSpService.clearUser();
    }

    private static NewMainActivity start(Intent intent) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        // Runs the work posted during setup, such as fragment attachment, before the test touches
        // the views.
        AppTestSupport.advance(100);
        return main;
    }

    @Test
    public void welcomeOpensTheMainScreen() {
        Activity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The welcome screen starts the main screen and finishes itself.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startKeepsTheStageSubjects() {
        SubjectSpService.init(RuntimeEnvironment.getApplication());
        // Clearing the subject store means hasAllSubject can only turn true from the request made
        // at this start.
        SubjectSpService.clearUser();
        start(new Intent());
        waitFor(SubjectSpService::hasAllSubject);
        // Entry 0 carries the grade name, and entry 1's first subject gives the subject name. Both
        // come from the server's seed data.
        assertEquals("三年级", SubjectSpService.getAllSubjectFromSp().get(0).getGradeName());
        assertEquals("数学", SubjectSpService.getAllSubjectFromSp().get(1).getSubject().get(0).getSubjectName());
    }

    @Test
    public void startKeepsTheStartPhotoVersion() {
        start(new Intent());
        // The start-photo version "3" is stored first, then its URL. The image file itself appears
        // later, under IMAGE_DIR.
        waitFor(() -> "3".equals(PrefsHelper2.getString("versionCode")));
        assertEquals("http://backend.example/files/start-3.jpeg", PrefsHelper2.getString("url"));
        waitFor(new java.io.File(ApiConstants.IMAGE_DIR, "startPhoto.jpeg")::exists);
    }

    @Test
    public void homeShowsTheLessonsAndOpensOne() {
        NewMainActivity main = start(new Intent());
        GridView lessons = main.findViewById(R.id.gv_video_info);
        waitFor(() -> lessons.getAdapter() != null);
        // Tapping the top banner opens the first seeded course, and its pid is passed as
        // coursesId.
        main.findViewById(R.id.rl_top).performClick();
        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(MainLessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(server.state().seed.getAsJsonArray("courses").get(0).getAsJsonObject().get("pid").getAsString(),
                lesson.getStringExtra("coursesId"));
    }

    @Test
    public void homeShowsTeachersAndOrganisationsUnderTheFirstRunGuide() {
        NewMainActivity main = start(new Intent());
        ListView teachers = main.findViewById(R.id.lv_best_teacher_info);
        GridView orgs = main.findViewById(R.id.gv_schools);
        waitFor(() -> teachers.getAdapter() != null && orgs.getAdapter() != null);
        // The grid shows as many organisations as the seed holds.
        assertEquals(server.state().seed.getAsJsonArray("orgs").size(), orgs.getAdapter().getCount());
        teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoTeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(server.state().seed.getAsJsonArray("famousTeachers").get(0).getAsJsonObject().get("pid").getAsString(),
                teacher.getStringExtra("masterId"));
        // On a first run the help overlay is visible and the bottom bar is hidden beneath it.
        assertTrue(main.findViewById(R.id.iv_help).isShown());
        assertFalse(main.findViewById(R.id.ll_main_buttom).isShown());
    }

    /** No loading dialog is showing; the new-version notice may be. */
    private static boolean noLoadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is still showing fails the check.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void signInRefusedByTheServerClosesTheLoading() {
        JsonObject me = AppTestSupport.signIn(server, "13800000121");
        NewMainActivity main = start(new Intent());
        ListView teachers = main.findViewById(R.id.lv_best_teacher_info);
        // The not-yet-signed-in toast shows that the home tab has loaded today's sign status for
        // this user.
        waitFor(() -> teachers.getAdapter() != null && ShadowToast.getLatestToast() != null
                && "今日还未签到".equals(MineSettingsTest.lastToast()));
        // meanwhile signed in today on another device
        server.state().signDays.computeIfAbsent(me.get("userId").getAsString(), k -> new HashSet<>())
                .add(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));

        // The tap now reaches a server that already holds today's sign-in, so the request is
        // refused. The screen shows the no_connect string, and its loading dialog must be gone.
        main.findViewById(R.id.ll_sign_in).performClick();
        waitFor(() -> main.getString(R.string.no_connect).equals(MineSettingsTest.lastToast()));
        assertTrue(noLoadingShown());
    }

    @Test
    public void tabsSwitchBetweenHomeMessagesAndMine() {
        NewMainActivity main = start(new Intent());
        main.findViewById(R.id.radio_msg).performClick();
        // messageTabActive is a static flag that the tab switch sets and clears.
        assertTrue(NewMainActivity.messageTabActive);
        main.findViewById(R.id.radio_mine).performClick();
        AppTestSupport.advance(100);
        assertFalse(NewMainActivity.messageTabActive);
        TextView name = main.findViewById(R.id.ll_cz).findViewById(R.id.tv_name);
        // With no login, the tab's name field shows the nologin string.
        assertEquals(main.getString(R.string.nologin), name.getText().toString());
        assertTrue(main.findViewById(R.id.ll_cz).isShown());
        assertFalse(main.findViewById(R.id.gv_video_info).isShown());
    }

    @Test
    public void openedOnTheMessageTabByAPush() {
        NewMainActivity main = start(new Intent().putExtra(ApiConstants.EXTRA_TYPE, 1));
        assertTrue(NewMainActivity.messageTabActive);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_msg)).isChecked());
        // When opened on the message tab, the home tab's grid is never created, so the lookup
        // returns null.
        assertNull(main.findViewById(R.id.gv_video_info));
    }

    @Test
    public void pushedRewardShowsOnce() {
        NewMainActivity main = start(new Intent());
        VipHelper.init(main);
        // As the push receiver stores a first-login reward.
        VipHelper.saveMessage(JsonUtils.fromJson("{\"exp\":\"10.0\",\"money\":\"5.0\"}", MessageModel.class));
        main.sendBroadcast(new Intent("NewMainActivity").putExtra(ApiConstants.EXTRA_TYPE, 2));
        AppTestSupport.advance(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.first_login_money, "5"),
                ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        // Showing the popup resets the flag to "0", which is what keeps a second broadcast from
        // showing it again.
        assertEquals("0", VipHelper.getFlag());
    }

    @Test
    public void unreadCountsShowTheBadge() {
        NewMainActivity main = start(new Intent());
        View badge = main.findViewById(R.id.tv_red);
        // With no unread messages the badge is hidden first. Waiting for that keeps the later
        // check from passing on the initial state.
        waitFor(() -> badge.getVisibility() == View.GONE);
        // Two unread items are stored through MessageUtil. The type 3 broadcast then makes the
        // screen reread the counts and show the badge.
        new MessageUtil(main).updateCountData(new MessageCountModel(2, "p1", "1", "d1"));
        main.sendBroadcast(new Intent("NewMainActivity").putExtra(ApiConstants.EXTRA_TYPE, 3));
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void backTwiceLeaves() {
        NewMainActivity main = start(new Intent());
        // The first back press only shows the exit toast. A second press made right after it
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
