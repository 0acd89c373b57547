package cn.alrino.oggs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.sp.UserSpService;

/** Lets the stand-in server's answers reach the main thread. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Adds a user to the stand-in and stores its token as the app's login; returns the user. */
    public static JsonObject signIn(ServerRule server, String mobile) {
        JsonObject user = server.state().addUser(mobile, "123456");
        UserSpService.init(RuntimeEnvironment.getApplication());
        UserSpService.putStirng("token", server.state().signIn(user));
        UserSpService.putStirng("userId", user.get("userId").getAsString());
        return user;
    }

    /** Signs the stand-in's user (password 123456) in on the sign-in screen; the app saves the user it answers. */
    public static void signInOnScreen(String mobile) {
        GGSLoginActivity login = Robolectric.setupActivity(GGSLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_name).findViewById(R.id.et_input)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd).findViewById(R.id.et_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Idles the main looper for this long in real time, so that answers still on their way arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper's clock forward, e.g. to the end of an animation. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
