/*
 * Drives profile completion for a signed-in user. InfoPerfectActivity launches the nickname and
 * grade screens for a result. The test plays the system's part: it builds each child from the
 * launched Intent, operates it, and feeds its result code and Intent back with receiveResult.
 * Submitting only reaches the server once both values are back and the role and gender radios are
 * checked. Afterwards the test checks the server's user record and the "completed" preference.
 * UserSpService is cleared after each test so the signed-in state does not carry over.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.AddNickNameActivity;
import cn.alrino.oggs.activity.DefaultActivity;
import cn.alrino.oggs.activity.InfoPerfectActivity;
import cn.alrino.oggs.activity.InfoStageActivity;
import cn.alrino.oggs.sp.UserSpService;

/** Completing the profile as LoginActivity opens it: nickname and grades on their own screens, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoPerfectActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Server-side record of the user signed in by setUp; the submit is expected to change this
     * same object.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        user = signIn(server, "13800000020");
    }

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void completesTheProfile() {
        Activity info = Robolectric.setupActivity(InfoPerfectActivity.class);
        ShadowActivity shadow = shadowOf(info);

        click(info, R.id.rlayout_nick);
        // getNextStartedActivityForResult takes the pending launch off the queue, so each child
        // launch is read once, right after the click that caused it.
        Intent toNick = shadow.getNextStartedActivityForResult().intent;
        // InfoPerfectActivity opens the nickname screen with type "1"; UserBaseInfoActivityTest
        // opens it with "2" and a current nickname.
        assertEquals("1", toNick.getStringExtra("type"));
        Activity nick = Robolectric.buildActivity(AddNickNameActivity.class, toNick).setup().get();
        ((EditText) nick.findViewById(R.id.nick_name)).setText("小明");
        click(nick, R.id.txt_right);
        // Separately built activities are not linked by Robolectric, so without this hand-off the
        // parent would never see the child's result.
        shadow.receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        click(info, R.id.rlayout_stage);
        Intent toStage = shadow.getNextStartedActivityForResult().intent;
        Activity stage = Robolectric.buildActivity(InfoStageActivity.class, toStage).setup().get();
        ListView list = stage.findViewById(R.id.stage_listview);
        // The grade rows arrive from the server, so clicks are only made once all four rows are in
        // the adapter.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Two rows are picked. The label then shows both names joined by a space, and the server
        // later holds two gradeConcern entries.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        click(stage, R.id.txt_right);
        shadow.receiveResult(toStage, shadowOf(stage).getResultCode(), shadowOf(stage).getResultIntent());
        assertEquals("小学 初中", ((TextView) info.findViewById(R.id.tv_stage)).getText().toString());

        ((RadioButton) info.findViewById(R.id.rb_parent)).setChecked(true);
        ((RadioButton) info.findViewById(R.id.rb_female)).setChecked(true);
        click(info, R.id.btn_submit);
        // Finishing marks the end of the submit; only then is the DefaultActivity launch read and
        // the server record checked.
        waitFor(info::isFinishing);
        assertEquals(DefaultActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertEquals(1, user.get("completed").getAsInt());
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals(2, user.getAsJsonArray("gradeConcern").size());
        // The preference holds the string "1", while the server record holds the number 1.
        assertEquals("1", UserSpService.getStirng("completed"));
    }

    @Test
    public void missingGradesAreAskedFor() {
        Activity info = Robolectric.setupActivity(InfoPerfectActivity.class);
        ((TextView) info.findViewById(R.id.tv_nickname)).setText("小明");
        ((RadioButton) info.findViewById(R.id.rb_student)).setChecked(true);
        ((RadioButton) info.findViewById(R.id.rb_male)).setChecked(true);
        click(info, R.id.btn_submit);

        // Asserted without waiting: the missing-grades hint comes from the click itself, and the
        // server record never gains "completed".
        assertEquals(info.getString(R.string.info_stage_message), lastHint());
        assertFalse(user.has("completed"));
    }
}
