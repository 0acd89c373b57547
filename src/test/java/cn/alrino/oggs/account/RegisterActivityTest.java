/*
 * Registers through RegisterActivity against the fake server. Asking for a code makes the server
 * record one for the mobile, and the test reads it back and types it in as a user would from the
 * SMS. After registering, the test takes the first user in the server's map as the new one, so it
 * relies on no user being seeded beforehand. The saved token and the "completed" flag tie the
 * preferences to that account, and tearDown clears them.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static cn.alrino.oggs.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void registersWithTheSmsCodeAndSignsIn() {
        RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
        type(screen, R.id.et_mobile, "13912345678");
        click(screen, R.id.btn_get_code);
        waitFor(() -> server.state().smsCodes.containsKey("13912345678"));
        // The disabled code button is awaited apart from the server-side code, because the two
        // need not happen at the same moment.
        waitFor(() -> !screen.findViewById(R.id.btn_get_code).isEnabled());

        type(screen, R.id.et_code, server.state().smsCodes.get("13912345678"));
        type(screen, R.id.et_pwd, "secret1");
        click(screen, R.id.btn_register);
        waitFor(screen::isFinishing);

        JsonObject user = server.state().users.values().iterator().next();
        assertEquals("13912345678", user.get("mobile").getAsString());
        // The saved token must map back to this same server user, and a new account starts with
        // "completed" as "0".
        assertEquals(user, server.state().userByToken(UserSpService.getStirng("token")));
        assertEquals("0", UserSpService.getStirng("completed"));
    }

    @Test
    public void badPhoneNumberSendsNoCode() {
        RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
        // A seven-digit number fails the phone check at the click, so no code exists anywhere and
        // the screen stays open.
        type(screen, R.id.et_mobile, "1391234");
        click(screen, R.id.btn_get_code);

        assertEquals(screen.getString(R.string.phone_error), lastHint());
        assertTrue(server.state().smsCodes.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
