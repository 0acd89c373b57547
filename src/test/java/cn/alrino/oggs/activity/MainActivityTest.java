/*
 * Drives the launcher screen of buttons under Robolectric. Each test sets up MainActivity, clicks
 * one button and then inspects what follows: the intent captured by the activity's shadow, the
 * latest dialog from ShadowDialog, or the latest popup window recorded on the application's
 * shadow. The BUTTONS table pairs each launcher button id with the activity class it must start,
 * and the first test walks that table in order, taking one started intent per click. The dialog
 * and popup tests then click inside the shown window and check the toast text and whether the
 * window closed.
 */
package cn.alrino.oggs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;

/** The screen of buttons that opens the others (the test entry), with its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each row is {view id, expected activity class}. The loop casts element 0 to Integer and
     * element 1 to Class, so a row with other types fails with ClassCastException. One target
     * class may appear under two ids, as CoachCommentinfoActivity does.
     */
    private static final Object[][] BUTTONS = {
            {R.id.btn_login, LoginActivity.class},
            {R.id.btn_testview, CoachCommentinfoActivity.class},
            {R.id.btn_goto_test, TestActivity.class},
            {R.id.btn_goto_infoperfect, InfoPerfectActivity.class},
            {R.id.btn_goto_defaultt_main, DefaultActivity.class},
            {R.id.btn_goto_startpage, SplashScreen.class},
            {R.id.btn_goto_changetel, ChangeTelphoneActivity.class},
            {R.id.btn_goto_myfans, MyFansActivity.class},
            {R.id.btn_goto_myattention, MyAttentionActivity.class},
            {R.id.btn_goto_myrank, MyRankActivity.class},
            {R.id.btn_goto_baseUserinfo, UserBaseInfoActivity.class},
            {R.id.btn_goto_dynamicInfo, DynamicMessageActivity.class},
            {R.id.btn_goto_choosschool, ChooseSchoolActivity.class},
            {R.id.btn_goto_locationchoose, ChooesLocationActivity.class},
            {R.id.btn_goto_choosecounty, ChooesCountyActivity.class},
            {R.id.btn_goto_choosschooloo, ChooesSchoolExtraActivity.class},
            {R.id.btn_choosegrade, ChooseGradeActivity.class},
            {R.id.btn_findteacher, FindTeacherActivity.class},
            {R.id.btn_photoBrowse, PhotoBrowseActivity.class},
            {R.id.btn_homework, HomeWorkActivity.class},
            {R.id.btn_comment, CommentActivity.class},
            {R.id.btn_classInfo, ClassInformationActvity.class},
            {R.id.btn_selectPic, SelectPicActvity.class},
            {R.id.btn_publishedClass, PublishedClassCircleActivity.class},
            {R.id.btn_publishedSchool, PublishedSchoolCircleActivity.class},
            {R.id.btn_goto_classinfo, ClassInfoActivity.class},
            {R.id.btn_Reservetutorship, ReserveTutorshipActivity.class},
            {R.id.btn_teacherhome, TeacherHomeActivity.class},
            {R.id.btn_counselingAppointment, CounselingAppointmentActivity.class},
            {R.id.btn_counselingBalance, CounselingBalanceActivity.class},
            {R.id.btn_coachcommentpost, CoachCommentPostActivity.class},
            {R.id.btn_coachcommentinfo, CoachCommentinfoActivity.class},
            {R.id.btn_coachnocommentinfo, CoachNoCommentActivity.class},
            {R.id.btn_myfavorite, FavoriteActivity.class},
    };

    @Test
    public void eachButtonOpensItsDeclaredScreen() {
        // One activity instance serves every row. getNextStartedActivity removes the intent it
        // returns, so each click's intent is used up before the next click. A button that starts
        // nothing leaves the intent null and fails at getComponent, instead of matching an earlier
        // intent.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (Object[] button : BUTTONS) {
            main.findViewById((Integer) button[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            String name = ((Class<?>) button[1]).getName();
            // The class-name check covers only the explicit target. resolveActivity with flags 0
            // also returns null when the class is not registered in the manifest Robolectric
            // loaded, and the class-name check alone would not catch that.
            assertEquals(name, intent.getComponent().getClassName());
            assertNotNull(name + " is declared", main.getPackageManager().resolveActivity(intent, 0));
        }
    }

    @Test
    public void testScreenShowsItsTitle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_goto_test).performClick();
        // Builds TestActivity from the intent the button produced, so any extras MainActivity
        // added reach the new screen. setup runs create, start and resume.
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The title is looked up inside R.id.top_control, so another view with the id tv_title
        // elsewhere in the window cannot match.
        TextView title = test.findViewById(R.id.top_control).findViewById(R.id.tv_title);
        assertEquals(test.getString(R.string.test_title), title.getText().toString());
    }

    @Test
    public void suggestDialogPublishesTheChosenReason() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_suggest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_reason);
        // Position 1 selects the second reason. The null view is passed straight through to the
        // item click listener.
        reasons.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.btn_right).performClick();

        // Choosing position 1 must produce the toast "position=1". lastToast reads this from the
        // toast's own view, which it casts to TextView.
        assertEquals("position=1", lastToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void suggestWithoutReasonStaysOpen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_suggest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing the right button before any reason is chosen must leave the dialog open. The
        // left button then closes it without a selection.
        dialog.findViewById(R.id.btn_right).performClick();

        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomMenuToastsTheChosenAction() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_dialog).performClick();
        // The menu is a PopupWindow, not a Dialog, so it comes from the application shadow's
        // latest popup rather than from ShadowDialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.lv);
        // Four entries are expected. Clicking position 2 picks the third entry, whose label must
        // come back as the toast text, and the click must close the menu.
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(null, 2, 2);

        assertEquals("删除", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
    }

    @Test
    public void sharePopupOffersSixPlatforms() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_dynamic).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Typed as AbsListView, since only getAdapter is needed. Six adapter entries means six
        // share targets, and btn_close must dismiss the popup without choosing one.
        AbsListView platforms = share.getContentView().findViewById(R.id.gridview);
        assertEquals(6, platforms.getAdapter().getCount());
        share.getContentView().findViewById(R.id.btn_close).performClick();

        assertFalse(share.isShowing());
    }

    private static String lastToast() {
        // Throws NullPointerException if no toast was shown, and ClassCastException if the toast's
        // view is not a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
