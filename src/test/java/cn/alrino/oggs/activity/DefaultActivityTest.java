/*
 * Robolectric tests that drive the main screen against a fake backend held by ServerRule. Each
 * test optionally signs a user in through AppTestSupport, seeds stored preferences or server
 * state, starts the activity, then taps views and checks the title, the next started activity,
 * toasts, dialogs and popup windows. setUp clears the stored user before every test, so a test
 * that never calls signIn runs signed out. Work that finishes later is awaited with waitFor, which
 * polls a condition, and advance, which moves the clock; synchronous clicks are checked straight
 * away.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.advance;
import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.util.MessageUtil;
import cn.alrino.oggs.control.LeftMenuDragLayout;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.sp.FirstSpService;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.sp.UserSpService;

/** The old main screen: its tabs, the left menu and its header, the "+" window, the first-login reward. */
@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh rule;
     * tests write server.state() to seed data and read it back to check what the app sent.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // The store is initialised against the Robolectric application first; clearUser then
        // removes any user left by an earlier test.
        UserSpService.init(RuntimeEnvironment.getApplication());
        UserSpService.clearUser();
    }

    static DefaultActivity start(Intent intent) {
        // setup() runs the create, start and resume steps, so whatever the activity does on
        // creation and resume has already happened when it is returned.
        return Robolectric.buildActivity(DefaultActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        // Casts without checking, so an id that is missing or not a TextView fails the test with
        // an exception.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the started
        // activities in order; it gives null when nothing was started, which
        // signedOutMenuAsksToLogIn relies on.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        // A toast may carry a custom layout: a plain TextView is read directly, otherwise the text
        // comes from its txt_info child; with no toast shown getLatestToast gives null and this
        // throws.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.txt_info))).getText().toString();
    }

    static View popup() {
        // This is the most recent popup for the whole application; the assertion makes a stale,
        // already dismissed window fail the test.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static void menu(DefaultActivity a, int position) {
        ListView list = a.findViewById(R.id.menu_listview);
        // The row view is passed as null and the id equals the position, so menu(a, 3) clicks row
        // 3 with id 3.
        list.performItemClick(null, position, position);
    }

    @Test
    public void tabsShowTheirPages() {
        signIn(server, "13800000101");
        // A stored default class gives the school tab a class to show.
        UserSpService.putStirng("defaultClass", "{\"schoolId\":\"s1\",\"schoolName\":\"武昌实验小学\",\"classId\":\"c1\"}");
        DefaultActivity a = start(new Intent());
        assertEquals("辅导", text(a, R.id.title_name));
        // The subject list arrives from the server, so it is polled until present before reading
        // its second entry.
        waitFor(() -> SubjectSpService.hasAllSubject());
        assertEquals("初二", SubjectSpService.getAllSubjectFromSp().get(1).getGradeName());

        // tabs and titles are index-aligned, so tabs[i] must produce titles[i] in the title bar.
        int[] tabs = {R.id.radio_find, R.id.radio_school, R.id.radio_msg};
        String[] titles = {"发现", "校圈", "消息"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) a.findViewById(tabs[i])).setChecked(true);
            assertEquals(titles[i], text(a, R.id.title_name));
            // Only the school tab is expected to open ChangeClassActivity from the top-right
            // operation icon.
            if (tabs[i] == R.id.radio_school) { // the class changer of the school tab
                a.findViewById(R.id.iv_top_operation).performClick();
                assertEquals(ChangeClassActivity.class.getName(), next(a));
            }
        }
        // After the last tab switch, the fragment in the content frame must still be visible.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.context_framlayout).isVisible());
    }

    @Test
    public void pushOpensTheMessageTab() {
        signIn(server, "13800000102");
        // A launch extra type of 1 selects the message tab, which is the path taken when a push is
        // opened.
        DefaultActivity a = start(new Intent().putExtra("type", 1));
        assertEquals("消息", text(a, R.id.title_name));
        assertTrue(((RadioButton) a.findViewById(R.id.radio_msg)).isChecked());
    }

    @Test
    public void menuAndHeaderOpenTheirScreens() {
        signIn(server, "13800000103");
        // Level 3 and two followed grades make the header subject line read level, " | ", then the
        // grade names joined by a space.
        UserSpService.saveUserToSp(new com.google.gson.Gson().fromJson("{\"nickname\":\"小明\",\"levelCode\":3,\"follower\":4,"
                + "\"following\":2,\"gradeConcern\":[{\"name\":\"初一\"},{\"name\":\"初二\"}]}", UserModel.class));
        DefaultActivity a = start(new Intent());
        assertEquals("小明", text(a, R.id.tv_user_name));
        assertEquals("3 | 初一 初二", text(a, R.id.tv_user_subject));
        assertEquals("4", text(a, R.id.tv_fansnumber));
        assertEquals("2", text(a, R.id.tv_focusnumber));
        // Each pair is a menu row position and the screen it must open; rows 1 and 6 are exercised
        // in their own tests.
        Object[][] entries = {{3, MyWalletActivity.class}, {4, MyTaskActivity.class}, {5, MyRankActivity.class},
                {8, FavoriteActivity.class}, {10, InviteFriendActivity.class}};
        for (Object[] e : entries) {
            menu(a, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), next(a));
        }
        // Both the label and the number for fans and for follows must lead to the same screen.
        Object[][] header = {{R.id.tv_user_fans, MyFansActivity.class}, {R.id.tv_fansnumber, MyFansActivity.class},
                {R.id.tv_user_focus, MyAttentionActivity.class}, {R.id.tv_focusnumber, MyAttentionActivity.class},
                {R.id.tv_homepage, StudentHomeActivity.class}, {R.id.iv_user_ico, UserBaseInfoActivity.class},
                {R.id.tv_systemset, SettingActivity.class}};
        for (Object[] h : header) {
            a.findViewById((Integer) h[0]).performClick();
            assertEquals(((Class<?>) h[1]).getName(), next(a));
        }
    }

    @Test
    public void signInFromTheMenuOnceADay() {
        JsonObject me = signIn(server, "13800000104");
        DefaultActivity a = start(new Intent());
        menu(a, 1);
        // Passes once the server has at least one sign day for this user; getOrDefault with an
        // empty set keeps the check false until then.
        waitFor(() -> !server.state().signDays.getOrDefault(me.get("userId").getAsString(), java.util.Set.of()).isEmpty());
        waitFor(() -> {
            // At 500 ms per poll, the 2 s delay is crossed after about four polls.
            advance(500); // the sign dialog follows the answer by 2 s
            // The sign dialog is recognised by its sign_day_txt view, because the latest dialog
            // may be a different one, such as a loading dialog.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.sign_day_txt) != null;
        });
        Dialog sign = ShadowDialog.getLatestDialog();
        // The first sign-in of the day shows a day count containing 1.
        assertTrue(((TextView) sign.findViewById(R.id.sign_day_txt)).getText().toString().contains("1"));

        menu(a, 1);
        // A second tap on the same day gives a toast instead of another dialog.
        assertEquals("今日已签到过", toast());
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        // The wallet screen shows the coins credited by the sign-in.
        waitFor(() -> "5个".equals(((TextView) wallet.findViewById(R.id.txt_guo_currency)).getText().toString()));
    }

    @Test
    public void refusedSignInClosesTheLoadingDialog() {
        signIn(server, "13800000111");
        UserSpService.putStirng("username", "13800000111"); // today's sign-in is kept per user
        // failNext makes the next mission/finish request fail with the given message; the test
        // then expects the no_connect text as the toast and no dialog still showing.
        server.failNext("mission/finish", "签到失败");
        DefaultActivity a = start(new Intent());
        menu(a, 1);
        // The toast appears only after the failed request returns, so the null check keeps toast()
        // from throwing while polling.
        waitFor(() -> ShadowToast.getLatestToast() != null && a.getString(R.string.no_connect).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mallEntryOpensTheCreditsShop() {
        JsonObject me = signIn(server, "13800000105");
        DefaultActivity a = start(new Intent());
        menu(a, 6);
        Intent[] shop = new Intent[1];
        // The shop opens only after a server reply, so this polls; the one-element array lets the
        // lambda store the intent it found.
        waitFor(() -> (shop[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(CreditActivity.class.getName(), shop[0].getComponent().getClassName());
        // The shop address passed in the url extra must end with this user's id.
        assertTrue(shop[0].getStringExtra("url").endsWith("uid=" + me.get("userId").getAsString()));
    }

    @Test
    public void signedOutMenuAsksToLogIn() {
        // No signIn, and setUp cleared the user, so the menu runs signed out.
        DefaultActivity a = start(new Intent());
        menu(a, 3);
        // A signed-out tap on the wallet row starts nothing; a popup asks to log in, and its
        // btn_funone opens the login screen.
        assertNull(next(a));
        popup().findViewById(R.id.btn_funone).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));

        // The header shows the nologin string in place of a name, and tapping it also opens the
        // login screen.
        assertEquals(a.getString(R.string.nologin), text(a, R.id.tv_user_name));
        a.findViewById(R.id.tv_user_name).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void plusWindowOpensPublishingAndTutorship() {
        JsonObject me = signIn(server, "13800000106");
        // Sixty minutes are seeded for this user before the tutorship entry is tried.
        server.state().minutes.put(me.get("userId").getAsString(), 60);
        DefaultActivity a = start(new Intent());
        a.findViewById(R.id.layout_add_menu).performClick();
        popup().findViewById(R.id.more_class_circle).performClick();
        assertEquals(PublishedClassCircleActivity.class.getName(), next(a));

        a.findViewById(R.id.layout_add_menu).performClick();
        popup().findViewById(R.id.more_school_circle).performClick();
        assertEquals(PublishedSchoolCircleActivity.class.getName(), next(a));

        // The application flag is set to true before the tutorship item is tapped, as the
        // appointment path is checked only with it set.
        cn.alrino.oggs.application.MainApplication.getInstance().setYunTxSucceed(true);
        a.findViewById(R.id.layout_add_menu).performClick();
        popup().findViewById(R.id.more_tutorship).performClick();
        Intent[] counsel = new Intent[1];
        // The appointment screen starts after a server reply, so the intent is polled for.
        waitFor(() -> (counsel[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(CounselingAppointmentActivity.class.getName(), counsel[0].getComponent().getClassName());
    }

    @Test
    public void plusWindowLeadsBackToTheTutorshipInProgress() {
        JsonObject me = signIn(server, "13800000110");
        // A tutorship with status 1 and this student's id is seeded, so tapping tutorship finds
        // one in progress and shows a dialog instead of booking a new one.
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", "ts90");
        ts.addProperty("studentId", me.get("userId").getAsString());
        ts.addProperty("teacherId", "t1001");
        ts.addProperty("title", "二次函数");
        ts.addProperty("status", 1);
        server.state().tutorships.put("ts90", ts);
        cn.alrino.oggs.application.MainApplication.getInstance().setYunTxSucceed(true);
        DefaultActivity a = start(new Intent());
        a.findViewById(R.id.layout_add_menu).performClick();
        popup().findViewById(R.id.more_tutorship).performClick();
        // Polls until the dialog with btn_right is showing; tapping that button leads into the
        // chat screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ChattingFragment.class.getName(), chat[0].getComponent().getClassName());
        // The chat must be bound to the seeded tutorship id and carry the teacher's display name
        // from the server's seed data as the username extra.
        assertEquals("ts90", cn.alrino.oggs.application.MainApplication.getInstance().getPid());
        assertEquals("王丽", chat[0].getStringExtra(CCPAppManager.EXTRA_USERNAME));
    }

    @Test
    public void firstLoginShowsTheReward() {
        signIn(server, "13800000107");
        // Initialises the store and saves a reward before the activity starts, so the reward
        // dialog appears during start.
        FirstSpService.init(RuntimeEnvironment.getApplication());
        MessageModel reward = new com.google.gson.Gson().fromJson("{\"exp\":\"20\",\"money\":\"8\"}", MessageModel.class);
        FirstSpService.saveMessage(reward);
        start(new Intent());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_exp)).getText().toString().contains("20"));
        assertTrue(((TextView) d.findViewById(R.id.tv_money)).getText().toString().contains("8"));
        // After showing the reward the stored value becomes "0".
        assertEquals("0", FirstSpService.getString());
    }

    @Test
    public void iconOpensTheMenuAndBackClosesIt() {
        DefaultActivity a = start(new Intent());
        LeftMenuDragLayout dl = a.findViewById(R.id.dl);
        a.findViewById(R.id.iv_icon).performClick();
        assertTrue(dl.isShowMenu());
        // Back while the menu is open closes the menu and does not finish the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The drag status is compared by its toString value.
        assertEquals("Close", dl.getStatus().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void taskLinkOpensTheSchoolTabWithThePostWindow() {
        signIn(server, "13800000108");
        // The controller is kept so newIntent can deliver a second intent to the running activity,
        // as a task link would.
        ActivityController<DefaultActivity> c = Robolectric.buildActivity(DefaultActivity.class, new Intent()).setup();
        // tablename school selects the school tab, and openpost y opens the post window with the
        // school circle entry.
        c.newIntent(new Intent().putExtra("openmenu", "close").putExtra("tablename", "school").putExtra("openpost", "y"));
        assertEquals("校圈", text(c.get(), R.id.title_name));
        assertTrue(popup().findViewById(R.id.more_school_circle) != null);
    }

    @Test
    public void pushBroadcastsOpenMessagesAndShowTheReward() {
        signIn(server, "13800000109");
        DefaultActivity a = start(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        // Broadcasts use the action "DefaultActivity" and the type extra picks the handling: 1
        // opens messages, 2 shows the stored reward, 3 refreshes the unread badge.
        app.sendBroadcast(new Intent("DefaultActivity").putExtra("type", 1));
        // Idling the main looper runs the receiver before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息", text(a, R.id.title_name));

        FirstSpService.init(app);
        FirstSpService.saveMessage(new com.google.gson.Gson().fromJson("{\"exp\":\"30.0\",\"money\":\"6.0\"}", MessageModel.class));
        app.sendBroadcast(new Intent("DefaultActivity").putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        TextView exp = ShadowDialog.getLatestDialog().findViewById(R.id.tv_exp);
        // A stored "30.0" must be shown as 30, without the decimal part.
        assertTrue(exp.getText().toString().contains("30") && !exp.getText().toString().contains("30.0"));

        assertEquals(View.GONE, a.findViewById(R.id.tv_red).getVisibility());
        // Saving a count with a non-empty unread field and then sending type 3 makes the badge
        // visible, which happens later and so is polled.
        new MessageUtil(app).updateCountData(new MessageCountModel(2, "", "1", ""));
        app.sendBroadcast(new Intent("DefaultActivity").putExtra("type", 3));
        waitFor(() -> a.findViewById(R.id.tv_red).getVisibility() == View.VISIBLE);
    }
}
