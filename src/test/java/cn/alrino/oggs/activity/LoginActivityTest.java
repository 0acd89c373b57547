/*
 * Runs the old mobile-and-password sign-in in Robolectric against a ServerRule that holds one
 * registered user with a completed profile. signIn() types both fields and presses the button.
 * Each test then waits for the screen to finish or for a toast or dialog, and checks which
 * activity or service it started. An IM config file written under FileAccessor.APPS_ROOT_DIR and
 * the stored user preferences are removed after every test so they cannot leak into the next.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.im.common.utils.FileAccessor;
import cn.alrino.oggs.service.YuntxLoginHelperService;
import cn.alrino.oggs.sp.UserSpService;

/** The old sign-in: mobile and password, then the IM sign-in, then the old main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject user;

    @Before
    public void setUp() {
        // UserSpService must be initialised before the sign-in screen reads or writes preferences.
        UserSpService.init(RuntimeEnvironment.getApplication()); // as the splash does
        user = server.state().addUser("13800000130", "123456");
        // completed = 1 sends a successful sign-in to the main screen.
        // incompleteProfileIsCompletedFirst sets it to 0 to reach the profile screen instead.
        user.addProperty("completed", 1);
    }

    @After
    public void tearDown() {
        // Deletes the config file that imSignInRunsBeforeTheMainScreen writes, so the next test
        // starts without it.
        new File(FileAccessor.APPS_ROOT_DIR, "config.txt").delete();
        UserSpService.clearUser();
    }

    private LoginActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Each input is a row layout whose EditText has the id et_input, so the row is found first and
     * the field inside it.
     */
    private static void type(LoginActivity login, int rowId, String text) {
        ((EditText) login.findViewById(rowId).findViewById(R.id.et_input)).setText(text);
    }

    private static String started(LoginActivity login) {
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void imSignInRunsBeforeTheMainScreen() throws IOException {
        File dir = new File(FileAccessor.APPS_ROOT_DIR);
        dir.mkdirs();
        // Writes an app key and token in key=value lines to the IM config file that the sign-in
        // looks for.
        try (FileWriter config = new FileWriter(new File(dir, "config.txt"))) {
            config.write("appkey=ggs-im\ntoken=ggs-im-token\n");
        }
        LoginActivity login = signIn("13800000130", "123456");
        waitFor(login::isFinishing);

        // the stand-in has no IM server: the connection fails, the helper service retries later
        assertEquals(YuntxLoginHelperService.class.getName(),
                shadowOf(login).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(DefaultActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("launcher_from", 0));
        // The stored token must map back to this user on the server, which shows that the session
        // was saved.
        assertEquals(user, server.state().userByToken(UserSpService.getStirng("token")));
        assertEquals(user.getAsJsonObject("cloudCommInfo").get("voipAccount").getAsString(),
                UserSpService.getCloudCommInfo().getVoipAccount());
    }

    @Test
    public void imAccountWithoutAppKeyStillOpensTheMainScreen() {
        // Gives the user IM account info without writing the config file. Sign-in must still start
        // the helper service and open the main screen.
        server.state().cloudCommInfo(user);
        LoginActivity login = signIn("13800000130", "123456");
        waitFor(login::isFinishing);

        assertEquals(YuntxLoginHelperService.class.getName(),
                shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertEquals(DefaultActivity.class.getName(), started(login));
    }

    @Test
    public void incompleteProfileIsCompletedFirst() {
        user.addProperty("completed", 0);
        LoginActivity login = signIn("13800000130", "123456");
        waitFor(login::isFinishing);

        assertEquals(InfoPerfectActivity.class.getName(), started(login));
    }

    @Test
    public void unregisteredMobileIsOfferedRegistration() {
        LoginActivity login = signIn("13800000131", "123456");
        // An unknown mobile opens a dialog offering to register, and nothing moves on until its
        // right button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(login.getString(R.string.phone_no_reg), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(RegisterActivity.class.getName(), started(login));
    }

    @Test
    public void wrongPasswordIsClearedAndTold() {
        LoginActivity login = signIn("13800000130", "654321");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a wrong password no token is stored.
        assertEquals("", UserSpService.getStirng("token"));
    }

    @Test
    public void badMobileIsRefusedBeforeAsking() {
        // A seven-digit mobile is refused at once with phone_error: no request, no dialog and no
        // next screen. The check needs no waitFor because it runs during the click.
        LoginActivity login = signIn("1380000", "123456");

        assertEquals(login.getString(R.string.phone_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
