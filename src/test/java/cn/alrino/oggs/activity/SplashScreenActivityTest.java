/*
 * Robolectric tests for the splash screen, which stores the server's config and startup status in
 * the account_info shared preferences and then starts the welcome screen. The first test waits for
 * both values and then moves the clock forward to see the next screen. The second test makes the
 * config request fail: the stored sign stays unchanged while the startup status is still
 * overwritten.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.advance;
import static cn.alrino.oggs.AppTestSupport.runFor;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alrino.oggs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private SharedPreferences account;

    @Before
    public void setUp() {
        // Reading the screen's own preferences file lets the tests see exactly what it stored.
        account = RuntimeEnvironment.getApplication()
                .getSharedPreferences("account_info", Context.MODE_PRIVATE);
    }

    @Test
    public void storesConfigAndOpensWelcome() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The two answers arrive separately, so the test waits until both keys exist.
        waitFor(() -> account.contains("sign") && account.contains("startupStatus"));

        assertEquals("ggs-android-sign", account.getString("sign", null));
        assertEquals("3.0", account.getString("version", null));
        assertEquals("1", account.getString("startupStatus", null));

        // Moving the clock by 1100 ms runs the delayed start of the welcome screen.
        advance(1100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedAnswersKeepStoredValues() {
        // commit writes synchronously, so the old values exist before the screen starts.
        account.edit().putString("sign", "old-sign").putString("startupStatus", "1").commit();
        // Only the config request fails; the startup request is still answered, with the closed
        // status set on the next line.
        server.failNext("global/appConfig", "config unavailable");
        server.state().setStartupOpen(false);

        Robolectric.setupActivity(SplashScreenActivity.class);
        waitFor(() -> "0".equals(account.getString("startupStatus", null)));
        // The config answer is sent alongside; give it the same time to arrive.
        runFor(500);

        // The failed config answer left the earlier sign untouched.
        assertEquals("old-sign", account.getString("sign", null));
    }
}
