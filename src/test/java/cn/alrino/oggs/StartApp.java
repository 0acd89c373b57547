package cn.alrino.oggs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import com.google.gson.JsonObject;
import cn.alrino.oggs.activity.SplashScreenActivity;

/**
 * The start command (README): starts the backend stand-in and the launcher activity, follows the
 * app's own navigation from the splash to the main screen, through its three tabs, to sign-in and
 * back to the main screen, and writes a PNG of each screen reached to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // An account the stand-in knows, for the sign-in at the end.
            JsonObject user = server.state().addUser("13800000001", "123456");
            user.addProperty("completed", 1);
            user.addProperty("nickname", "小明");
            Activity activity = Robolectric.setupActivity(SplashScreenActivity.class);
            AppTestSupport.advance(200);
            screenshot(activity, "SplashScreenActivity");
            AppTestSupport.advance(1000);
            // Splash, welcome, main screen: each opens the next.
            activity = follow(activity);
            screenshot(activity, "WelcomeActivity");
            activity = follow(activity);
            // The home page's first-run guide: three pictures, each tapped away.
            screenshot(activity, "NewMainActivity-guide");
            for (int i = 0; i < 3; i++) {
                click(activity, R.id.iv_help);
            }
            screenshot(activity, "NewMainActivity-home");
            click(activity, R.id.radio_msg);
            screenshot(activity, "NewMainActivity-messages");
            click(activity, R.id.radio_mine);
            screenshot(activity, "NewMainActivity-mine");

            // The mine tab's header opens sign-in while nobody is signed in.
            click(activity, R.id.ll_cz);
            Activity login = follow(activity);
            screenshot(login, "GGSLoginActivity");
            ((EditText) login.findViewById(R.id.et_name).findViewById(R.id.et_input)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_pwd).findViewById(R.id.et_input)).setText("123456");
            click(login, R.id.btn_login);
            AppTestSupport.waitFor(login::isFinishing);
            activity = follow(login);
            click(activity, R.id.radio_mine);
            screenshot(activity, "NewMainActivity-signed-in");
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the given one started last, as Android would, and lets it settle. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.advance(1000);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.advance(1000);
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
