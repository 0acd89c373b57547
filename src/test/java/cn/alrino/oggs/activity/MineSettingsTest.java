/*
 * Tests the settings, about, message-settings and feedback screens under Robolectric, with the
 * backend supplied by the ServerRule. Each test clicks a view and then checks one of three things:
 * the intent that was started, the flag stored by ConfigSpService, or the feedback entries
 * recorded in the rule's state. The feedback tests call signIn before opening the screen, so the
 * request carries a user id that the test can compare. lastToast reads back the toast text, and
 * NewMainScreenTest uses it as well.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.sp.ConfigSpService;

/** Settings, message settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {
    /**
     * Tests read what the app sent from state() on this rule, and failNext primes a refused answer
     * for a given call.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    static String lastToast() {
        // Casts the latest toast's view to TextView. This throws NullPointerException when no
        // toast has been shown yet, so callers that poll check getLatestToast for null first.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void settingOpensItsPages() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.rl_msg_setting).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion checks the
        // intent produced by the click just before it.
        assertEquals(MsgSettingActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.rl_opinion).performClick();
        assertEquals(OpinionActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheUserAgreement() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.user_agreement).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("user_agreement_famliy.html"));
    }

    @Test
    public void msgSettingSavesTheSwitch() {
        MsgSettingActivity activity = Robolectric.setupActivity(MsgSettingActivity.class);
        // The first click turns the switch on and stores "1", and the second turns it off and
        // stores "0". Each state is checked right after its click.
        activity.findViewById(R.id.sb_system).performClick();
        assertEquals("1", ConfigSpService.getMsgState());
        activity.findViewById(R.id.sb_system).performClick();
        assertEquals("0", ConfigSpService.getMsgState());
    }

    @Test
    public void opinionIsStoredAndTheScreenCloses() {
        JsonObject user = signIn(server, "13800000001");
        OpinionActivity activity = Robolectric.setupActivity(OpinionActivity.class);
        ((EditText) activity.findViewById(R.id.ed_message)).setText("希望增加夜间模式");
        // The counter shows how many characters are still free. The text typed above is 8
        // characters, and 992 left means a limit of 1000.
        assertEquals("您有992个字符可输入", ((TextView) activity.findViewById(R.id.txt_num)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        // The submit is asynchronous. waitFor polls until the activity finishes, which happens
        // only after the request has been answered.
        waitFor(activity::isFinishing);

        assertEquals(1, server.state().feedback.size());
        assertEquals("希望增加夜间模式", server.state().feedback.get(0).get("message").getAsString());
        // The two JsonElement values are compared, so the stored userId must match the signed-in
        // user's id exactly.
        assertEquals(user.get("userId"), server.state().feedback.get(0).get("userId"));
        assertEquals("感谢您的反馈", lastToast());
    }

    @Test
    public void refusedOpinionShowsWhyAndClosesTheLoadingDialog() {
        signIn(server, "13800000003");
        // The next "feedback/add" call is answered with an error that carries this message.
        server.failNext("feedback/add", "反馈太频繁，请稍后再试");
        OpinionActivity activity = Robolectric.setupActivity(OpinionActivity.class);
        ((EditText) activity.findViewById(R.id.ed_message)).setText("希望增加夜间模式");
        activity.findViewById(R.id.btn_submit).performClick();
        // The null guard is needed because lastToast would throw before any toast appears.
        waitFor(() -> ShadowToast.getLatestToast() != null && "反馈太频繁，请稍后再试".equals(lastToast()));
        // After a refusal the loading dialog must be dismissed and the screen must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyOpinionIsNotSent() {
        signIn(server, "13800000002");
        OpinionActivity activity = Robolectric.setupActivity(OpinionActivity.class);
        activity.findViewById(R.id.btn_submit).performClick();
        // The empty text is rejected before any request is made. The check is therefore
        // synchronous with no waitFor, and the server records no feedback.
        assertEquals("请输入反馈内容！", lastToast());
        assertTrue(server.state().feedback.isEmpty());
    }
}
