package cn.alrino.oggs.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;

/** Typing into the account screens' input rows and reading their icon hints. */
final class AccountScreens {
    private AccountScreens() {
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
