/*
 * Tests the "mine" tab of NewMainActivity, both signed in and signed out. openMine builds the main
 * screen from an intent, clicks the mine radio button and advances the clock 100 ms so the tab's
 * pending work runs. Tests first seed the rule's state with follows, coins and nicknames, then
 * read the tab's texts or the intents its tiles start. UserSpService is initialised before each
 * test and cleared after it, so a login never carries over to the next test. One test keeps a
 * balance request unanswered until the screen is destroyed, to show that a late answer is handled.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.sp.UserSpService;

/** The main screen's "mine" tab (MineFragment), signed in and out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Initialised before each test so that clearUser in tearDown, and reads of the user store,
        // have an application context.
        UserSpService.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clears the stored login so later tests start signed out.
        UserSpService.clearUser();
    }

    private static NewMainActivity openMine() {
        return openMine(new Intent());
    }

    private static NewMainActivity openMine(Intent intent) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        main.findViewById(R.id.radio_mine).performClick();
        // Advancing 100 ms runs the work the tab switch posted, so the tab's views are filled
        // before the test reads them.
        AppTestSupport.advance(100);
        return main;
    }

    private static String text(NewMainActivity main, int id) {
        // Looks the id up from the window's root view rather than from inside ll_cz, so views
        // elsewhere on the tab are found too.
        return ((TextView) main.findViewById(R.id.ll_cz).getRootView().findViewById(id)).getText().toString();
    }

    @Test
    public void signedInShowsTheNameTheFansAndTheCoins() {
        JsonObject user = signIn(server, "13800000041");
        String id = user.get("userId").getAsString();
        // The nickname is set on the record returned by signIn before signInOnScreen, and the tab
        // is expected to show it.
        user.addProperty("nickname", "小明");
        // Two follows that have this user as the second argument give a fan count of 2, while the
        // following count stays 0.
        server.state().addFollow("t1001", id);
        server.state().addFollow("t1002", id);
        server.state().coins.put(id, 12.0);
        AppTestSupport.signInOnScreen("13800000041");
        NewMainActivity main = openMine();
        assertEquals("小明", ((TextView) main.findViewById(R.id.ll_cz).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("粉丝  2", text(main, R.id.tv_user_fans));
        assertEquals("关注  0", text(main, R.id.tv_user_focus));
        // The coin balance arrives asynchronously. The seeded 12.0 must be shown as "12".
        waitFor(() -> "12".equals(text(main, R.id.tv_guo_currency)));
    }

    private static String next(NewMainActivity main, int id) {
        // next() clicks the view and returns the class of the activity the click started,
        // consuming that intent.
        main.findViewById(R.id.ll_cz).getRootView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fansAndFollowingOpenTheirLists() {
        signIn(server, "13800000042");
        NewMainActivity main = openMine();
        assertEquals(MyFansActivity.class.getName(), next(main, R.id.tv_user_fans));
        assertEquals(MyAttentionActivity.class.getName(), next(main, R.id.tv_user_focus));
    }

    @Test
    public void walletTilesHoldTheFiguresOfThePagesTheyOpen() {
        JsonObject user = signIn(server, "13800000043");
        server.state().coins.put(user.get("userId").getAsString(), 7.0);
        NewMainActivity main = openMine();
        View root = main.findViewById(R.id.ll_cz).getRootView();
        TextView coins = root.findViewById(R.id.rl_wallet).findViewById(R.id.tv_guo_currency);
        waitFor(() -> "7".equals(coins.getText().toString()));
        // No minutes are seeded for this user, so the time tile reads zero hours and zero minutes.
        assertEquals("0小时0分", ((TextView) root.findViewById(R.id.rl_vip_4_lishi).findViewById(R.id.tv_time_balance)).getText().toString());
        root.findViewById(R.id.rl_wallet).performClick();
        // The wallet tile passes from=1 and the time tile passes from=2. The default of 0 would
        // mean the extra was missing.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("from", 0));
        root.findViewById(R.id.rl_vip_4_lishi).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("from", 0));
    }

    @Test
    public void myHomePageShowsTheSignedInUser() {
        server.state().addUser("13800000044", "123456").addProperty("nickname", "小刚");
        AppTestSupport.signInOnScreen("13800000044");
        NewMainActivity main = openMine();
        main.findViewById(R.id.ll_cz).getRootView().findViewById(R.id.rl_info_college).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The home screen is built from the intent the tile started, so it gets exactly the extras
        // the tab supplied.
        StudentHomeActivity home = Robolectric.buildActivity(StudentHomeActivity.class, open).setup().get();
        TextView name = home.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("小刚", name.getText().toString());
    }

    @Test
    public void signedOutEntryOffersSignIn() {
        NewMainActivity main = openMine();
        // When signed out, the wallet tile shows a popup instead of navigating. Its btn_funone
        // button is expected to open the login screen.
        main.findViewById(R.id.rl_wallet).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funone).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GGSLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void balanceAnsweredAfterLeavingThePageIsDropped() {
        signIn(server, "13800000045");
        org.robolectric.android.controller.ActivityController<NewMainActivity> main =
                Robolectric.buildActivity(NewMainActivity.class).setup();
        // the stand-in answers only once the test lets go of its state
        synchronized (server.state()) {
            // The server cannot answer while this block holds the state's monitor. The balance
            // request sent by the tab switch therefore stays pending until after the activity is
            // destroyed.
            main.get().findViewById(R.id.radio_mine).performClick();
            AppTestSupport.advance(100);
            main.pause().stop().destroy();
        }
        // Running 1000 ms lets the late answer arrive. The test has no assertions and passes as
        // long as handling that answer on the destroyed screen throws nothing.
        AppTestSupport.runFor(1000);
    }

    @Test
    public void signedOutPageLeavesNoLoadingDialog() {
        openMine();
        // Signed out, the most recent dialog must already be dismissed once the tab has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredLoginOpensSignIn() {
        // A token the server does not recognise makes the next request act as if the login had
        // expired.
        UserSpService.putStirng("token", "expired");
        // opened on the message tab, as a push opens it: the home tab's sign status would sign out first
        NewMainActivity main = openMine(new Intent().putExtra(ApiConstants.EXTRA_TYPE, 1));
        // The token is cleared to null or empty when the server rejects it. The test then expects
        // the login screen to be started.
        waitFor(() -> UserSpService.getStirng("token") == null || UserSpService.getStirng("token").isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GGSLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserSpService.isLogin());
    }
}
