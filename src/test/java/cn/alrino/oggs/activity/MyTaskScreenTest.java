/*
 * Tests the task list. The test waits for five rows, checks the header and task texts, and taps
 * the invitation-code task. It then records an inviter in the rule's state and sends the
 * "MyTaskActivity" broadcast, which makes the screen reload until that row shows its finished
 * marker. The helpers ask the adapter for a freshly built row on each call, so every read reflects
 * the adapter's current data.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;

/** 我的任务：每日任务与成长任务，填写邀请码后刷新进度。 */
@RunWith(RobolectricTestRunner.class)
public class MyTaskScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static View view(ListView list, int row, int id) {
        // Passing null as the convertView makes the adapter build a new row, so no recycled view
        // with stale content is read.
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    @Test
    public void tasksListedAndRefreshedAfterAnInvitationCode() {
        JsonObject user = signIn(server, "13900000021");
        MyTaskActivity tasks = Robolectric.setupActivity(MyTaskActivity.class);
        ListView list = tasks.findViewById(R.id.lv);
        // The count of five includes the section header, because row 0 holds the "每日任务" title and
        // tasks start at row 1.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("每日任务", text(list, 0, R.id.tv_title));
        assertEquals("关注一位用户", text(list, 1, R.id.tv_content));
        assertEquals("填写邀请码", text(list, 3, R.id.tv_content));
        // Before any inviter is recorded, the invitation task shows zero of one done.
        assertEquals("0/1", text(list, 3, R.id.tv_complete_schedule));

        // Row 3 is clicked with position 3 and id 3. It must start the screen for filling in the
        // code.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(FillInvitationCodeActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        // Setting invitedBy and then sending the broadcast makes the screen fetch the tasks again,
        // now with the invitation counted.
        server.state().invitedBy.put(user.get("userId").getAsString(), "9");
        tasks.sendBroadcast(new Intent("MyTaskActivity"));
        // The row is rebuilt on every poll, so the change becomes visible once the reloaded data
        // reaches the adapter.
        waitFor(() -> view(list, 3, R.id.is_finish).getVisibility() == View.VISIBLE);
    }
}
