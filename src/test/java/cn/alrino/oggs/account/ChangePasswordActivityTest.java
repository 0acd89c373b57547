/*
 * Drives ChangePasswordActivity against the backend server for a user signed in through signIn. A
 * correct old password with a matching new one changes the password the server holds, shows a
 * success hint and finishes the screen. A wrong old password leaves the password as it was and
 * keeps the screen open. tearDown clears the user in UserSpService, so the next test starts signed
 * out.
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
import cn.alrino.oggs.activity.ChangePasswordActivity;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject user;

    @Before
    public void setUp() {
        // The returned object is the server's record for this user, so the tests can read the
        // password it holds after the request.
        user = signIn(server, "13800000002");
    }

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void changesThePassword() {
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(screen, R.id.ed_old_password, "123456");
        type(screen, R.id.ed_password, "654321");
        type(screen, R.id.ed_password_again, "654321");
        click(screen, R.id.btn_submit);
        waitFor(screen::isFinishing);

        // The server keeps the new password as Utils.md5 of the text, while in the refused case
        // the record still holds the plain "123456".
        assertEquals(Utils.md5("654321"), user.get("password").getAsString());
        assertEquals("密码修改成功", lastHint());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(screen, R.id.ed_old_password, "000000");
        type(screen, R.id.ed_password, "654321");
        type(screen, R.id.ed_password_again, "654321");
        click(screen, R.id.btn_submit);
        // waitFor polls until the error hint appears, since the refusal comes back from the server
        // some time after the click.
        waitFor(() -> screen.getString(R.string.old_password_error).equals(lastHint()));

        assertEquals("123456", user.get("password").getAsString());
        assertFalse(screen.isFinishing());
    }
}
