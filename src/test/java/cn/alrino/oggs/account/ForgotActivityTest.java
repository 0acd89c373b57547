/*
 * Drives the forgotten-password flow through three real activities against the fake server held by
 * ServerRule. Each screen is built from the Intent the previous one started, so extras such as
 * userName travel exactly as the app passes them. The server state is both the fixture and the
 * oracle: it holds the user seeded in setUp, the SMS codes it issues and the resetAllowed set, and
 * the assertions read these afterwards. Each screen is filled with type and pressed with click,
 * and the test then waits for a started activity or a hint before going on.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static cn.alrino.oggs.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.ForgotActivity;
import cn.alrino.oggs.activity.ForgotSecurityCodeActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.ResetPasswordActivity;
import cn.alrino.oggs.util.Utils;

/** Forgotten password as LoginActivity opens it: the mobile, then the SMS code, then the new password, back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The assertions read this object after the flow, so they rely on it being the server's live
     * record of the user rather than a copy.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        user = server.state().addUser("13800000040", "123456");
    }

    @Test
    public void codeFromTheSmsLeadsToTheNewPassword() {
        Activity forgot = Robolectric.setupActivity(ForgotActivity.class);
        type(forgot, R.id.et_mobile, "13800000040");
        click(forgot, R.id.btn_next);
        // peek leaves the Intent queued, so the getNextStartedActivity on the next line can still
        // take it; reading it with get inside the wait would consume it.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(forgot).getNextStartedActivity();
        assertEquals("13800000040", toCode.getStringExtra("userName"));

        Activity code = Robolectric.buildActivity(ForgotSecurityCodeActivity.class, toCode).setup().get();
        // The code comes from the server's smsCodes map, which is the one issued for this mobile
        // by the previous screen's request, just as a user would read it from the SMS.
        type(code, R.id.et_code, server.state().smsCodes.get("13800000040"));
        click(code, R.id.btn_next);
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);

        Intent toReset = shadowOf(code).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        assertEquals("13800000040", toReset.getStringExtra("userName"));
        // resetAllowed holding the mobile shows the server itself accepted the code.
        // differentNewPasswordsAreRefused seeds this set directly instead of going through the
        // code screen.
        assertTrue(server.state().resetAllowed.contains("13800000040"));

        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.ed_password, "654321");
        type(reset, R.id.ed_password_again, "654321");
        click(reset, R.id.btn_next);
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // All three screens must be finishing, so nothing from the flow stays under LoginActivity.
        assertTrue(reset.isFinishing() && forgot.isFinishing() && code.isFinishing());
        // The reset password is compared as Utils.md5("654321"), while the untouched seed in
        // differentNewPasswordsAreRefused still reads the plain "123456".
        assertEquals(Utils.md5("654321"), user.get("password").getAsString());
    }

    @Test
    public void differentNewPasswordsAreRefused() {
        // Grants the reset that the server otherwise allows only after a verified code, so this
        // test can start directly at ResetPasswordActivity.
        server.state().resetAllowed.add("13800000040");
        Intent intent = new Intent().putExtra("userName", "13800000040");
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.ed_password, "654321");
        type(reset, R.id.ed_password_again, "654322");
        click(reset, R.id.btn_next);

        // This is asserted without waiting, so the mismatch hint must appear during the click
        // itself, and the password stays the seeded one.
        assertEquals(reset.getString(R.string.not_the_same), lastHint());
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertEquals("123456", user.get("password").getAsString());
    }

    @Test
    public void unregisteredMobileGetsNoCode() {
        Activity forgot = Robolectric.setupActivity(ForgotActivity.class);
        type(forgot, R.id.et_mobile, "13800000041");
        click(forgot, R.id.btn_next);
        // The refusal for an unregistered mobile is awaited by its exact hint text. After it, an
        // empty smsCodes map shows that no code was issued for any number.
        waitFor(() -> "该手机号未注册".equals(lastHint()));

        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertTrue(server.state().smsCodes.isEmpty());
    }
}
