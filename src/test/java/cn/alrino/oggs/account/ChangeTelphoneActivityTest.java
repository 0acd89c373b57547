/*
 * Drives ChangeTelphoneActivity for a user signed in through signIn. Asking for a code makes the
 * server record one for the new mobile, and submitting that code rebinds the mobile both on the
 * server and in UserSpService. Submitting without a code is stopped on the screen with a hint, so
 * the server record keeps the old number and the screen stays open.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static cn.alrino.oggs.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.ChangeTelphoneActivity;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class ChangeTelphoneActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject user;

    @Before
    public void setUp() {
        user = signIn(server, "13800000003");
    }

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void bindsTheNewMobileWithItsCode() {
        ChangeTelphoneActivity screen = Robolectric.setupActivity(ChangeTelphoneActivity.class);
        type(screen, R.id.et_mobile, "13700000004");
        click(screen, R.id.btn_get_code);
        // The code is read from the server's smsCodes map, so the test must wait until the
        // get-code request has stored it there.
        waitFor(() -> server.state().smsCodes.containsKey("13700000004"));

        type(screen, R.id.et_code, server.state().smsCodes.get("13700000004"));
        click(screen, R.id.btn_submit);
        waitFor(screen::isFinishing);

        assertEquals("13700000004", user.get("mobile").getAsString());
        // After the change, UserSpService holds the new mobile as well, not only the server.
        assertEquals("13700000004", UserSpService.getStirng("mobile"));
    }

    @Test
    public void missingCodeIsNotSent() {
        ChangeTelphoneActivity screen = Robolectric.setupActivity(ChangeTelphoneActivity.class);
        type(screen, R.id.et_mobile, "13700000004");
        click(screen, R.id.btn_submit);

        // There is no wait here: the missing code is caught on the screen, so the hint is already
        // shown when the click returns.
        assertEquals(screen.getString(R.string.please_input_code), lastHint());
        assertEquals("13800000003", user.get("mobile").getAsString());
        assertFalse(screen.isFinishing());
    }
}
