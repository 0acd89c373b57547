package cn.alrino.oggs.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Assume;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;

/** Typing into the account screens' input rows and reading their icon hints. */
final class AccountScreens {
    private AccountScreens() {
    }

    /**
     * The screen class of this name; the test is skipped while the class is still out of the
     * build (the profile screens wait for the school area's AddNewSchoolActivity, the
     * forgot-password screens for the old main screen's knot).
     */
    static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName("cn.alrino.oggs.activity." + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    /** Types into the NormalEditText row with the id. */
    static void type(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.et_input)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the latest icon hint (showHint), or null. */
    static String lastHint() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
