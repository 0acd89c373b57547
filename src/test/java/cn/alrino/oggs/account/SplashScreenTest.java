/*
 * Starts SplashScreen in three sign-in states and checks what follows. With no token it stores the
 * value read back by ConfigSpService.getVerionCode and opens WelcomeActivity. With a token but
 * empty IM data it starts YuntxLoginHelperService, which the test runs to fill the saved IM
 * credentials. With full IM data the splash signs the client user in to IM with the account's own
 * credentials. Timed steps are driven with advance rather than waited for, and tearDown clears the
 * saved user.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.advance;
import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.signInOnScreen;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.SplashScreen;
import cn.alrino.oggs.activity.WelcomeActivity;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.service.YuntxLoginHelperService;
import cn.alrino.oggs.sp.ConfigSpService;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void withoutTokenStoresSignAndOpensWelcome() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        waitFor(() -> "ggs-android-sign".equals(ConfigSpService.getVerionCode()));
        // 1100 lets the splash's delay pass before the started activity is read; the signed-in
        // cases need only 100.
        advance(1100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTokenButNoImAccountStartsImServiceAndGoesOn() {
        signIn(server, "13800000001");
        // An empty cloudCommInfo object leaves a token without IM credentials, the case in which
        // the splash starts the helper service.
        UserSpService.putStirng("cloudCommInfo", "{}");
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        advance(100);
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(YuntxLoginHelperService.class.getName(), service.getComponent().getClassName());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Robolectric records started services but does not run them, so the test builds and
        // starts the service itself from the recorded Intent.
        Robolectric.buildService(YuntxLoginHelperService.class, service).create().startCommand(0, 1);
        waitFor(() -> UserSpService.getCloudCommInfo().getVoipAccount() != null);
        assertNotNull(UserSpService.getCloudCommInfo().getVoipPwd());
    }

    @Test
    public void signedInUserIsSignedInToImWithTheAccountsImAccount() {
        JsonObject user = signIn(server, "13800000002");
        signInOnScreen("13800000002");
        Robolectric.setupActivity(SplashScreen.class);
        advance(100);
        JsonObject im = user.getAsJsonObject("cloudCommInfo");
        // The IM client user must carry exactly the voipAccount and voipPwd held on the server's
        // record for this account.
        assertEquals(im.get("voipAccount").getAsString(), CCPAppManager.getClientUser().getUserId());
        assertEquals(im.get("voipPwd").getAsString(), CCPAppManager.getClientUser().getPassword());
    }
}
