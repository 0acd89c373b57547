package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static cn.alrino.oggs.account.AccountScreens.screen;
import static cn.alrino.oggs.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.alrino.oggs.R;

/** Forgotten password as LoginActivity opens it: the mobile, then the SMS code, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        server.state().addUser("13800000040", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeFromTheSmsLeadsToTheNewPassword() {
        Activity forgot = Robolectric.setupActivity(screen("ForgotActivity"));
        type(forgot, R.id.et_mobile, "13800000040");
        click(forgot, R.id.btn_next);
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(forgot).getNextStartedActivity();
        assertEquals("13800000040", toCode.getStringExtra("userName"));

        Activity code = Robolectric.buildActivity(screen("ForgotSecurityCodeActivity"), toCode).setup().get();
        type(code, R.id.et_code, server.state().smsCodes.get("13800000040"));
        click(code, R.id.btn_next);
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);

        Intent toReset = shadowOf(code).getNextStartedActivity();
        assertEquals("cn.alrino.oggs.activity.ResetPasswordActivity", toReset.getComponent().getClassName());
        assertEquals("13800000040", toReset.getStringExtra("userName"));
        assertTrue(server.state().resetAllowed.contains("13800000040"));
    }

    @Test
    public void unregisteredMobileGetsNoCode() {
        Activity forgot = Robolectric.setupActivity(screen("ForgotActivity"));
        type(forgot, R.id.et_mobile, "13800000041");
        click(forgot, R.id.btn_next);
        waitFor(() -> "该手机号未注册".equals(lastHint()));

        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertTrue(server.state().smsCodes.isEmpty());
    }
}
