/*
 * Covers one tutorship, ts1, between the signed-in student and teacher t1001, seeded as a
 * JsonObject in the server's tutorships map. CoachCommentPostActivity loads it by pid and posts an
 * assessment. The server stores that assessment under "assess" on this same object, and the post
 * screen then opens CoachCommentinfoActivity with the pid. The info screen shows the teacher and
 * either the comment or a prompt leading back to the post screen. When the tutorship cannot be
 * loaded, the info screen can still open a chat from its contactid extra.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;

@RunWith(RobolectricTestRunner.class)
public class CoachCommentTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Kept so the assertions can read the "assess" the server attaches to this very object.
     */
    private JsonObject tutorship;

    @Before
    public void setUp() {
        JsonObject user = signIn(server, "13800000001");
        tutorship = new JsonObject();
        tutorship.addProperty("pid", "ts1");
        tutorship.addProperty("studentId", user.get("userId").getAsString());
        tutorship.addProperty("teacherId", "t1001");
        // beginTime is in epoch milliseconds; minutes 45 is what the post screen shows as
        // "本次辅导时间45分钟".
        tutorship.addProperty("beginTime", 1_700_000_000_000L);
        tutorship.addProperty("minutes", 45);
        tutorship.addProperty("status", 3);
        server.state().tutorships.put("ts1", tutorship);
    }

    /**
     * Builds the explicit Intent each screen is opened with; pid "ts1" is its only extra.
     */
    private Intent withPid(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("pid", "ts1");
    }

    @Test
    public void postedCommentIsStoredAndShown() {
        CoachCommentPostActivity post = Robolectric.buildActivity(CoachCommentPostActivity.class,
                withPid(CoachCommentPostActivity.class)).setup().get();
        TextView name = post.findViewById(R.id.user_name);
        // The teacher's name comes from the server, so the test waits for it before filling in the
        // form.
        waitFor(() -> "王丽".contentEquals(name.getText()));
        assertEquals("本次辅导时间45分钟", ((TextView) post.findViewById(R.id.coach_time_count_tv)).getText().toString());

        ((RatingBar) post.findViewById(R.id.star_comment_1)).setRating(5);
        ((RatingBar) post.findViewById(R.id.star_comment_2)).setRating(4);
        ((RatingBar) post.findViewById(R.id.star_comment_3)).setRating(3);
        // radio_usually is the choice the server must record as assess type 2.
        post.findViewById(R.id.radio_usually).performClick();
        ((EditText) post.findViewById(R.id.et_content)).setText("讲得很清楚");
        post.findViewById(R.id.txt_right).performClick();
        waitFor(post::isFinishing);

        JsonObject assess = tutorship.getAsJsonObject("assess");
        // The first and third rating bars end up as effectiveness 5 and serviceAttitude 3; the
        // second bar's 4 is not asserted.
        assertEquals(2, assess.get("type").getAsInt());
        assertEquals(5, assess.get("effectiveness").getAsInt());
        assertEquals(3, assess.get("serviceAttitude").getAsInt());
        assertEquals("讲得很清楚", assess.get("content").getAsString());
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(CoachCommentinfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ts1", next.getStringExtra("pid"));

        CoachCommentinfoActivity info = Robolectric.buildActivity(CoachCommentinfoActivity.class, next).setup().get();
        TextView content = info.findViewById(R.id.comment_context_tv);
        // The wait ends once the server's stored comment is shown; contentEquals compares the
        // CharSequence from getText without converting it.
        waitFor(() -> "讲得很清楚".contentEquals(content.getText()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_comment).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_no_comment).getVisibility());
    }

    @Test
    public void unassessedTutorshipShowsNoComment() {
        CoachCommentinfoActivity info = Robolectric.buildActivity(CoachCommentinfoActivity.class,
                withPid(CoachCommentinfoActivity.class)).setup().get();
        View none = info.findViewById(R.id.ll_no_comment);
        waitFor(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("王丽", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        assertEquals("12年教龄", ((TextView) info.findViewById(R.id.tv_seniority)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.rl_comment).getVisibility());
        // With no assessment, rl_commit opens the post screen.
        info.findViewById(R.id.rl_commit).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CoachCommentPostActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectOpensTheChatWhenTheDetailDidNotLoad() {
        // Removing ts1 leaves the detail unloadable; the wait on a toast is how the test knows the
        // screen has dealt with that.
        server.state().tutorships.remove("ts1");
        // IM is flagged as signed in on the application before the screen opens; this is the state
        // in which rl_connect is expected to start the chat.
        MainApplication.getInstance().setYunTxSucceed(true);
        CoachCommentinfoActivity info = Robolectric.buildActivity(CoachCommentinfoActivity.class,
                withPid(CoachCommentinfoActivity.class).putExtra("contactid", "voip_wangli")).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        info.findViewById(R.id.rl_connect).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        // The chat is started by ChattingFragment's class name and receives the contactid the info
        // screen was given.
        assertEquals(ChattingFragment.class.getName(), chat.getComponent().getClassName());
        assertEquals("voip_wangli", chat.getStringExtra("contactid"));
    }
}
