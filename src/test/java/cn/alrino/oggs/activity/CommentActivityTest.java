/*
 * Opens CommentActivity as a homework comment on work "102" for a signed-in user. A non-blank
 * comment is sent to the server, which adds it to homeworkComments, and the screen finishes with
 * RESULT_OK. A blank one is refused at the click. setUp runs before each test, so each test gets a
 * fresh activity and server state.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private CommentActivity activity;

    @Before
    public void setUp() {
        signIn(server, "13800000001");
        // as HomeWorkDetailActivity opens it for a homework
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("pid", "102").putExtra("type", "1").putExtra("source", 2);
        activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheCommentAndReturnsOk() {
        ((EditText) activity.findViewById(R.id.ed_comment)).setText("今天的作业有点多");
        activity.findViewById(R.id.txt_right).performClick();
        waitFor(() -> activity.isFinishing());

        // The server records the pid "102" from the Intent as the comment's workId.
        JsonObject comment = server.state().homeworkComments.get(0);
        assertEquals("102", comment.get("workId").getAsString());
        assertEquals("今天的作业有点多", comment.get("content").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyCommentIsNotSent() {
        ((EditText) activity.findViewById(R.id.ed_comment)).setText("  ");
        activity.findViewById(R.id.txt_right).performClick();

        assertFalse(activity.isFinishing());
        assertTrue(server.state().homeworkComments.isEmpty());
    }
}
