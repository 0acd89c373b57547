/*
 * Exercises the tabbed DefaultActivity and related views against ServerRule, whose state() holds
 * users, tutorships, orders and other records that tests seed and later inspect. setUp clears
 * stored user data before each test. Most tests then sign in with AppTestSupport.signIn, start the
 * screen through DefaultActivityTest.start, and use waitFor to wait for network-filled views
 * before clicking and checking the next started activity through next or nextIntent. Pager pages
 * exist only after a measure and layout pass, so banner forces a layout on both sides of a page
 * change. Some tests also write UserSpService preferences or the local chat store before the
 * screen starts, so the tabs can read them when they are created.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.activity.DefaultActivityTest.next;
import static cn.alrino.oggs.activity.DefaultActivityTest.popup;
import static cn.alrino.oggs.activity.DefaultActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.adapter.SystemMsgAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.dialog.Add_Class_LayoutView;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.sp.UserSpService;

/** The tabs' pages of the old main screen: coach, find and messages; the join-a-class view. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // init binds the preferences to the Robolectric application before clearUser runs.
        // Clearing means each test starts signed out unless it calls signIn, which
        // signedOutBannerAsksToLogIn relies on.
        UserSpService.init(RuntimeEnvironment.getApplication());
        UserSpService.clearUser();
    }

    /** Lays the screen out so that pagers build their pages. */
    private static void layout(Activity a) {
        // An exact 480 by 800 measure and layout of the decor view gives the pagers a nonzero
        // size, which they need before they add page views.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The banner page of the coach tab's image cycle at this position. */
    private static View banner(Activity a, int position) {
        layout(a);
        // Assumes the image-cycle widget holds its ViewPager as child 0 of R.id.mViewPager. The
        // cast fails if that changes.
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) ((ViewGroup) a.findViewById(R.id.mViewPager)).getChildAt(0);
        vp.setCurrentItem(position, false);
        // setCurrentItem with smoothScroll false jumps without animation, so a second layout pass
        // is enough for the pager to add views around the new current item.
        layout(a);
        // The index is clamped to the last child, because the pager holds only some pages as
        // children. For position 2 with two children it returns child 1. With no children the
        // index is -1 and getChildAt returns null, which is what the waitFor checks against null
        // rely on.
        return vp.getChildAt(Math.min(position, vp.getChildCount() - 1));
    }

    private static Intent nextIntent(Activity a) {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final. Polling catches activities started later, after a server reply.
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null);
        return out[0];
    }

    @Test
    public void coachTabListsTeachersAndOpensItsScreens() {
        // Also stores cloudCommInfo credentials in preferences before the screen starts, so they
        // are present when the tabs are created.
        signIn(server, "13800000201");
        UserSpService.putStirng("cloudCommInfo", "{\"voipAccount\":\"v201\",\"voipPwd\":\"p201\"}");
        DefaultActivity a = start(new Intent());
        ListView teachers = a.findViewById(R.id.listivew_item);
        // Teachers arrive asynchronously. Once the adapter has a row, the empty placeholder
        // ll_null must be hidden.
        waitFor(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_null).getVisibility());

        teachers.performItemClick(null, 0, 0);
        Intent reserve = shadowOf(a).getNextStartedActivity();
        assertEquals(ReserveTutorshipActivity.class.getName(), reserve.getComponent().getClassName());
        // The first teacher row must open the reservation screen, carrying that teacher's id
        // "t1001" as the data extra.
        assertEquals("t1001", reserve.getStringExtra("data"));

        // Each pair is a view id and the screen it must open. next(a) yields the class name of the
        // next started activity, and each click is checked before the next one.
        Object[][] buttons = {{R.id.more_teacher_tv, FindTeacherActivity.class},
                {R.id.my_teach_layout, MyTeacherActivity.class}, {R.id.my_coach_layout, NewTutorShipStatusActivity.class}};
        for (Object[] b : buttons) {
            a.findViewById((Integer) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), next(a));
        }
    }

    @Test
    public void coachBannersOpenTheirPages() {
        signIn(server, "13800000202");
        DefaultActivity a = start(new Intent());
        // Banners come from the server, so the test waits until banner returns a page for position
        // 0.
        waitFor(() -> banner(a, 0) != null);

        banner(a, 0).performClick();
        Intent web = nextIntent(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Banner 0 opens the web screen with its url extra, banner 1 opens the credit screen, and
        // banner 2 opens payment with a RechargeModel whose minutes text must match.
        assertEquals("http://backend.example/h5/summer.html", web.getStringExtra("url"));

        banner(a, 1).performClick();
        assertEquals(CreditActivity.class.getName(), nextIntent(a).getComponent().getClassName());

        banner(a, 2).performClick();
        Intent pay = nextIntent(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("60分钟辅导", ((cn.alrino.oggs.bean.RechargeModel) pay.getSerializableExtra("data")).getTutorshipMinute());
        // Registers the payment app's package on the shadow package manager before the pay screen
        // is built, so any query for that package finds it installed.
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        PayActivity order = org.robolectric.Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        order.findViewById(R.id.ll_select_alipay).performClick();
        order.findViewById(R.id.ll_submit_refulling).performClick();
        // Choosing that payment method and submitting sends an order to the server. The test waits
        // until one is stored, then checks the projectId of the first order.
        waitFor(() -> !server.state().orders.isEmpty());
        assertEquals("501", server.state().orders.values().iterator().next().get("projectId").getAsString());
    }

    @Test
    public void productAnsweredAfterLeavingTheScreenOpensNothing() {
        signIn(server, "13800000207");
        org.robolectric.android.controller.ActivityController<DefaultActivity> screen =
                org.robolectric.Robolectric.buildActivity(DefaultActivity.class, new Intent()).setup();
        DefaultActivity a = screen.get();
        waitFor(() -> banner(a, 2) != null);
        // the stand-in answers only once the test lets go of its state
        synchronized (server.state()) {
            // The click and the whole pause, stop and destroy sequence both happen while the lock
            // is held, so the reply can only be handled after destruction. runFor then lets that
            // late work run.
            banner(a, 2).performClick();
            screen.pause().stop().destroy();
        }
        AppTestSupport.runFor(1000);
        // A null next intent shows that the late reply started nothing from the destroyed
        // activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signedOutBannerAsksToLogIn() {
        // No signIn here, so after setUp's clearUser the screen runs signed out.
        DefaultActivity a = start(new Intent());
        ((RadioButton) a.findViewById(R.id.radio_find)).setChecked(true);
        // The banner is clicked only once a listener is attached, because an earlier click would
        // do nothing.
        waitFor(() -> a.findViewById(R.id.iv_banner) != null && a.findViewById(R.id.iv_banner).hasOnClickListeners());
        a.findViewById(R.id.iv_banner).performClick();
        // Signed out, the banner shows a popup instead of navigating. Its btn_funtwo button must
        // lead to registration.
        popup().findViewById(R.id.btn_funtwo).performClick();
        assertEquals(RegisterActivity.class.getName(), next(a));
    }

    @Test
    public void findBannerOpensTheInvitation() {
        signIn(server, "13800000203");
        DefaultActivity a = start(new Intent());
        ((RadioButton) a.findViewById(R.id.radio_find)).setChecked(true);
        waitFor(() -> a.findViewById(R.id.iv_banner) != null && a.findViewById(R.id.iv_banner).hasOnClickListeners());
        a.findViewById(R.id.iv_banner).performClick();
        // Signed in, the same banner goes straight to the invitation screen.
        assertEquals(InviteFriendActivity.class.getName(), next(a));
    }

    @Test
    public void messageTabOpensItsLists() {
        signIn(server, "13800000204");
        // The extra type 1 opens the message tab. Row 0 of the system message list holds the four
        // entry views checked below.
        DefaultActivity a = start(new Intent().putExtra("type", 1));
        ListView list = a.findViewById(R.id.lv_sys_msg);
        // The row is built directly from the adapter rather than taken from the list's children,
        // so no layout pass is needed.
        View top = list.getAdapter().getView(0, null, list);
        Object[][] rows = {{R.id.rl_dynamic, DynamicMessageActivity.class}, {R.id.rl_homeschool, HomeSchoolMessageActivity.class},
                {R.id.rl_questions, TribeActivity.class}, {R.id.rl_activity, ActivityNoticeActivity.class}};
        for (Object[] r : rows) {
            top.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), next(a));
        }
    }

    @Test
    public void noticeAndTutorshipRowsShowTheirIcons() {
        Activity a = org.robolectric.Robolectric.setupActivity(Activity.class);
        SystemMsgAdapter adapter = new SystemMsgAdapter(a);
        // The notice is set apart from the data list, and the rows read back put the notice at
        // position 0 and the single chat item at position 1.
        adapter.setNotice(JsonUtils.fromJson("{name:'暑期安排',date:1700000000000}", MessageModel.class));
        adapter.setData(new ArrayList<>(Collections.singletonList(JsonUtils.fromJson("{module:0,content:'辅导开始了'}", ChatModel.class))));
        ListView list = new ListView(a);
        ImageView notice = adapter.getView(0, null, list).findViewById(R.id.iv_photo);
        // Both rows load their images asynchronously. The wait ends when the notice shows a
        // circular bitmap and the tutorship row shows any drawable.
        ImageView tutorship = adapter.getView(1, null, list).findViewById(R.id.iv_photo);
        // shown once loaded; a load that fails leaves the notice its default and the row none
        waitFor(() -> notice.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable && tutorship.getDrawable() != null);
    }

    @Test
    public void messageTabReopensTheTutorshipChat() {
        // signIn returns the account JSON. Its userId and cloudCommInfo.voipAccount are read again
        // below.
        JsonObject me = signIn(server, "13800000206");
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", "ts91");
        ts.addProperty("studentId", me.get("userId").getAsString());
        ts.addProperty("teacherId", "t1001");
        ts.addProperty("status", 1);
        // A tutorship "ts91" for this student and teacher t1001 is put on the server, and a
        // matching chat entry is saved locally, so the message list gains a second row.
        server.state().tutorships.put("ts91", ts);
        new ChatMessageUtil(RuntimeEnvironment.getApplication()).updateChatDate(new ChatModel(1, me.get("userId").getAsString(),
                "", "王丽", "王丽", 1, "voip_wangli", System.currentTimeMillis(), "", "2", "2", "ts91", "辅导开始了", "1"));
        MainApplication.getInstance().setYunTxSucceed(true);
        DefaultActivity a = start(new Intent().putExtra("type", 1));
        ListView list = a.findViewById(R.id.lv_sys_msg);
        // Row 0 is the entry-views row, so a count above 1 means the saved chat has been listed.
        waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("辅导开始了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Clicking the row's ll_anim area must open the chat with the signed-in account's
        // voipAccount as the contact extra, and must set the application's pid to ts91.
        row.findViewById(R.id.ll_anim).performClick();
        Intent chat = nextIntent(a);
        assertEquals(ChattingFragment.class.getName(), chat.getComponent().getClassName());
        assertEquals(me.getAsJsonObject("cloudCommInfo").get("voipAccount").getAsString(), chat.getStringExtra(CCPAppManager.EXTRA_CONTACT_ID));
        assertEquals("ts91", MainApplication.getInstance().getPid());
    }

    @Test
    public void joinClassViewGreetsAPupilAndOpensSchoolChoice() {
        signIn(server, "13800000205");
        // Written after signIn so that it replaces any stored type. With type "3", the view's
        // title must contain the pupil greeting.
        UserSpService.putStirng("type", "3");
        DefaultActivity a = start(new Intent());
        // The view is built on the running activity, so the school-choice start is recorded on
        // that activity's shadow.
        View view = new Add_Class_LayoutView(a).getAddClassView();
        assertTrue(((TextView) view.findViewById(R.id.add_class_title)).getText().toString().contains("同学"));
        view.findViewById(R.id.add_class_btn).performClick();
        assertEquals(ChooseSchoolActivity.class.getName(), next(a));
    }
}
