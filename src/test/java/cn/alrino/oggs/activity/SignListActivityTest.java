/*
 * Robolectric tests for the list of parents who signed a homework, built on SchoolTestBase's
 * server and class helpers. Sign records are added straight into the server state's homeworkSigns
 * list. The screen is then opened with an isSign flag and homework pid 101, and the test waits for
 * either the adapter or the empty view. One test checks the summary and rows derived from two
 * signs, the other the empty state.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alrino.oggs.R;

@RunWith(RobolectricTestRunner.class)
public class SignListActivityTest extends SchoolTestBase {
    /**
     * Builds a sign record in the shape the server state keeps.
     */
    private void addSign(JsonObject user, int duration) {
        JsonObject sign = new JsonObject();
        // homeworkNextId is post-incremented, so each sign gets a distinct pid.
        sign.addProperty("pid", String.valueOf(server.state().homeworkNextId++));
        // The workId of 101 matches the pid the screen is opened with.
        sign.addProperty("workId", "101");
        sign.add("userId", user.get("userId"));
        sign.addProperty("duration", duration);
        sign.addProperty("content", "");
        sign.addProperty("voice", "");
        sign.addProperty("picIds", "");
        sign.addProperty("timeCreated", System.currentTimeMillis());
        server.state().homeworkSigns.add(sign);
    }

    private SignListActivity open(String isSign) {
        // isSign is passed through unchanged; the tests use "1" when signs exist and "2" when none
        // do.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignListActivity.class)
                .putExtra("isSign", isSign).putExtra("pid", "101");
        return Robolectric.buildActivity(SignListActivity.class, intent).setup().get();
    }

    @Test
    public void showsSignersAndHowFastTheChildWas() {
        JsonObject other = server.state().addUser("13800000002", "123456");
        inClass(other, "1", "小红的妈妈");
        addSign(other, 60);
        // The signed-in pupil signed after 30 minutes and the other pupil after 60.
        JsonObject me = signIn("13800000001", "1");
        inClass(me, "1", "小明的爸爸");
        addSign(me, 30);

        SignListActivity activity = open("1");
        ListView list = activity.findViewById(R.id.lv_item);
        // The adapter stays null until the server's answer is handled, so its presence marks that
        // the screen has loaded.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_end).getVisibility());
        // With durations of 60 and 30 the signed-in pupil is the fastest, shown as 100%, and the
        // average is (60 + 30) / 2 = 45 minutes.
        assertEquals("小明 的作业完成速度已超过100%的同学哦！",
                ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("超级学霸", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已签字人数2人", ((TextView) activity.findViewById(R.id.tv_sign_count)).getText().toString());
        assertEquals("平均时长45分钟", ((TextView) activity.findViewById(R.id.tv_avgtime)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("小红的妈妈", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        // The first row belongs to the first sign added, so the click must start SignInfoActivity
        // with that sign's pid.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.alrino.oggs.activity.SignInfoActivity", next.getComponent().getClassName());
        assertEquals(server.state().homeworkSigns.get(0).get("pid").getAsString(), next.getStringExtra("signId"));
    }

    @Test
    public void noSignsShowsTheEmptyView() {
        inClass(signIn("13800000001", "1"), "1", "小明的家长");

        SignListActivity activity = open("2");
        View empty = activity.findViewById(R.id.ll_null);
        // With no signs the screen shows the empty view instead of the list.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The summary footer is hidden, and the list never receives an adapter.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_end).getVisibility());
        assertTrue(((ListView) activity.findViewById(R.id.lv_item)).getAdapter() == null);
    }
}
