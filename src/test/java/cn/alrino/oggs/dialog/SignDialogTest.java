/*
 * Shows the sign-in dialog singleton over a bare activity and checks its texts and its close
 * button. The dialog has to be created on an activity before its texts are set. The HTML font tags
 * in the texts are expected to be rendered as styling, so the displayed text has no markup.
 * Tapping the sign button is expected to dismiss the dialog.
 */
package cn.alrino.oggs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.alrino.oggs.R;

@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {

    @Test
    public void showsTheDayAndRewardsAndClosesOnTheButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SignDialog signDialog = SignDialog.getInstance();
        signDialog.creatRequestDialog(activity);
        signDialog.SetDialogDate("恭喜您，连续签到<font color=\"#2cca6e\">3</font>天！", "连续签到5天，将获得额外奖励",
                "果币 <font color=\"#2ecc70\">+5</font>");
        signDialog.changeBgimg(3);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜您，连续签到3天！", ((TextView) dialog.findViewById(R.id.sign_day_txt)).getText().toString());
        assertEquals("果币 +5", ((TextView) dialog.findViewById(R.id.sign_memo)).getText().toString());

        dialog.findViewById(R.id.sign_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
