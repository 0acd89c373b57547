package cn.alrino.oggs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import cn.alrino.oggs.activity.SplashScreenActivity;

/**
 * The start command (README): starts the backend stand-in and the launcher activity, follows the
 * app's own navigation and writes a PNG of each screen reached to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Activity activity = Robolectric.setupActivity(SplashScreenActivity.class);
            AppTestSupport.advance(200);
            screenshot(activity);
            AppTestSupport.advance(1000);
            Intent next;
            // Bounded, in case the navigation returns to a screen already shown.
            for (int i = 0; i < 20 && (next = shadowOf(activity).getNextStartedActivity()) != null; i++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                AppTestSupport.advance(1000);
                screenshot(activity);
            }
        } finally {
            server.stop();
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + activity.getClass().getSimpleName() + ".png");
    }
}
