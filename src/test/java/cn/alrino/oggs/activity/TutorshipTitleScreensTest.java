/*
 * Opens two screens with no extras and no server and checks only the title each shows in its top
 * bar. title() looks up the text view inside the top_control container, so a tv_title elsewhere in
 * the layout is not picked up.
 */
package cn.alrino.oggs.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.R;

/** Screens that only show their title. */
@RunWith(RobolectricTestRunner.class)
public class TutorshipTitleScreensTest {

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.top_control).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void noCommentScreenShowsItsTitle() {
        assertEquals("辅导详情", title(Robolectric.setupActivity(CoachNoCommentActivity.class)));
    }

    @Test
    public void myTutorshipScreenShowsItsTitle() {
        assertEquals("我的辅导", title(Robolectric.setupActivity(MyTutorshipActivity.class)));
    }
}
