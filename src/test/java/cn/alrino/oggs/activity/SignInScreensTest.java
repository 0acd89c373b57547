/*
 * Robolectric tests that drive the sign-in screen and the profile-completion screen against the
 * server state held by the ServerRule. Each test seeds users in that state, fills the screen's
 * form rows through type, clicks, and then waits for the activity to finish or for a toast. Once a
 * screen has finished, the test checks which activity it started. UserSpService is initialised
 * before every test and its user cleared after, so a token stored by one test never signs in the
 * next. The profile tests depend on signIn having stored a token that matches a server user.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.sp.UserSpService;

/** Signing in on GGSLoginActivity, and completing a new account's profile on NewInfoPerfectActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    /**
     * Each test gets its own server state; users added through state() are what the screens'
     * requests find.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // The store must be ready before any screen is created, because the login screen writes
        // the token there and the profile screen reads it.
        UserSpService.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clearing the stored user keeps a token saved by this test from leaking into the next
        // one.
        UserSpService.clearUser();
    }

    /**
     * Each form row is a container holding an inner EditText, so rowId picks the field and inputId
     * the text box inside it; both login rows share the same inner id.
     */
    private static void type(Activity activity, int rowId, int inputId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(inputId)).setText(text);
    }

    /**
     * Gives the text of the most recent toast, or null when none has been shown; it casts the
     * toast's view to a TextView, so it fits toasts whose view is a single TextView.
     */
    private static String lastHint() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static String started(Activity activity) {
        // Pops one intent off the activity's started queue, so a second call returns the following
        // start; if nothing was started the intent is null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private GGSLoginActivity signInWith(String mobile, String password) {
        // setupActivity runs the full lifecycle, so the views exist before typing.
        GGSLoginActivity login = Robolectric.setupActivity(GGSLoginActivity.class);
        type(login, R.id.et_name, R.id.et_input, mobile);
        type(login, R.id.et_pwd, R.id.et_input, password);
        // The click sends the request, but the answer is handled later, so callers must wait
        // before asserting on its outcome.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signingInLeadsToTheMainScreen() {
        // A completed value of 1 marks the profile as done, which sends the login to the main
        // screen; without it the next test is sent to the profile screen.
        server.state().addUser("13800000031", "123456").addProperty("completed", 1);
        GGSLoginActivity login = signInWith("13800000031", "123456");
        // The screen finishes only after the server's answer has been handled, so this wait also
        // orders the assertions after that answer.
        waitFor(login::isFinishing);
        assertEquals(NewMainActivity.class.getName(), started(login));
        // The token the screen stored must be one the server issued for a known user.
        assertNotNull(server.state().userByToken(UserSpService.getStirng("token")));
    }

    @Test
    public void aNewAccountCompletesItsProfileFirst() {
        server.state().addUser("13800000032", "123456");
        GGSLoginActivity login = signInWith("13800000032", "123456");
        waitFor(login::isFinishing);
        assertEquals(NewInfoPerfectActivity.class.getName(), started(login));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        server.state().addUser("13800000033", "123456");
        GGSLoginActivity login = signInWith("13800000033", "654321");
        // The refusal comes back from the server as a toast, so the test polls for the hint
        // instead of asserting right away.
        waitFor(() -> "密码错误".equals(lastHint()));
        assertFalse(login.isFinishing());
        // After a refusal the screen stays open and empties the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd).findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void aBadPhoneNumberIsNotSent() {
        // A five-digit number is refused on the client, so the toast is already shown when the
        // click returns and no intent is started.
        GGSLoginActivity login = signInWith("12345", "123456");
        assertEquals(login.getString(R.string.phone_error), lastHint());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void completesTheProfileAndOpensTheMainScreen() throws Exception {
        // The returned JsonObject is the server's own record of the user, so later assertions read
        // what the screen sent.
        JsonObject user = signIn(server, "13800000034");
        NewInfoPerfectActivity info = Robolectric.setupActivity(NewInfoPerfectActivity.class);
        ShadowActivity shadow = shadowOf(info);

        // The avatar: the camera writes its photo where it was asked to, the crop hands back a bitmap.
        info.findViewById(R.id.rlhead).performClick();
        // Clicking the head row opens a popup; its first button starts the camera for result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funone).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        // The camera intent names its output Uri; a real JPEG is written there so that the screen
        // finds a photo after RESULT_OK.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // The same 150x150 bitmap is used as the file content and as the crop's "data" extra.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the camera request makes the screen start a crop activity for result, which is
        // popped next.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // the screen keeps the photo's id when its answer arrives, and clears the upload hint
        waitFor(() -> "".equals(String.valueOf(((TextView) info.findViewById(R.id.tv_head)).getHint())));
        // The upload reached the server, which stored a pic on the user.
        assertTrue(user.has("pic"));

        type(info, R.id.nickname, R.id.ed, "小红");
        info.findViewById(R.id.btn_submit).performClick();
        // With avatar and nickname set, each submit reports the first missing choice: identity
        // here, and gender after identity is picked.
        assertEquals("请选择您的身份", lastHint());
        info.findViewById(R.id.identity).findViewById(R.id.rb_left).performClick();
        info.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择您的性别", lastHint());
        info.findViewById(R.id.gender).findViewById(R.id.rb_right).performClick();
        info.findViewById(R.id.grade).performClick();
        // Clicking grade starts InfoStageActivity for result; its answer is a JSON array string
        // under gradeConcern, with two entries here, which become the user's two-element
        // gradeConcern array.
        Intent stage = shadow.getNextStartedActivityForResult().intent;
        assertEquals(InfoStageActivity.class.getName(), stage.getComponent().getClassName());
        shadow.receiveResult(stage, Activity.RESULT_OK,
                new Intent().putExtra("gradeConcern", "[{\"code\":\"1\",\"name\":\"小学\"},{\"code\":\"2\",\"name\":\"初中\"}]"));

        info.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a confirm dialog, and only its right button sends the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(info::isFinishing);
        assertEquals(NewMainActivity.class.getName(), started(info));
        // The server stored the submitted fields and marked the profile completed.
        assertEquals(1, user.get("completed").getAsInt());
        assertEquals("小红", user.get("nickname").getAsString());
        assertEquals(2, user.getAsJsonArray("gradeConcern").size());
        // The login cleared at start is stored again with the same token.
        assertEquals(user, server.state().userByToken(UserSpService.getStirng("token")));
    }

    @Test
    public void aRecreatedProfileScreenKeepsTheLogin() {
        signIn(server, "13800000036");
        // Saving the token now allows a check that the rebuilt screen passes on the same value.
        String token = UserSpService.getStirng("token");
        ActivityController<NewInfoPerfectActivity> controller = Robolectric.buildActivity(NewInfoPerfectActivity.class).setup();
        controller.recreate(); // e.g. the screen turned
        // The grade intent carries the token as an extra, so a screen that lost its login after
        // recreate would fail this assertion.
        controller.get().findViewById(R.id.grade).performClick();
        Intent stage = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(token, stage.getStringExtra("token"));
    }

    @Test
    public void submittingWithoutAnAvatarIsRefused() {
        signIn(server, "13800000035");
        NewInfoPerfectActivity info = Robolectric.setupActivity(NewInfoPerfectActivity.class);
        // Every field is empty, yet the avatar message is the one shown, so the avatar is checked
        // before the other fields.
        info.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传您的头像", lastHint());
    }
}
