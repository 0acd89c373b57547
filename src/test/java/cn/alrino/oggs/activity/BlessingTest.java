/*
 * Seeds a pupil with a nickname and a booking, signs in as the teacher, and adds one blessing from
 * pupil to teacher: two of the first seeded gift with a message. The tests read it back in two
 * places. One is MyBlessingActivity's pull-to-refresh list, whose adapter puts a header at
 * position 0. The other is BlessFragment, hosted in a bare FragmentActivity.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.fragment.BlessFragment;

/** 祝福：我收到的祝福(MyBlessingActivity)与老师主页的祝福列表(BlessFragment)。 */
@RunWith(RobolectricTestRunner.class)
public class BlessingTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject teacher;

    @Before
    public void setUp() {
        JsonObject pupil = server.state().addUser("13800000003", "123456");
        pupil.addProperty("nickname", "小明");
        teacher = signIn(server, "13800000004");
        String pupilId = pupil.get("userId").getAsString();
        server.state().book(pupilId, "充值", 100, 0);
        // The first gift in the seed is used; its name and the count 2 later appear in the row as
        // "鲜花 x2".
        JsonObject flower = server.state().seed.getAsJsonArray("gifts").get(0).getAsJsonObject();
        server.state().addBlessing(pupilId, teacher.get("userId").getAsString(), flower, 2, "老师辛苦了");
    }

    /**
     * Reads the text of one view in a row that the adapter built.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myBlessingsListsReceivedGifts() {
        MyBlessingActivity blessings = Robolectric.setupActivity(MyBlessingActivity.class);
        PullToRefreshListView pull = blessings.findViewById(R.id.listview);
        ListView lv = pull.getRefreshableView();
        // 第 0 行是下拉刷新的表头
        waitFor(() -> lv.getAdapter().getCount() == 2);

        // getView with no view to reuse builds a fresh row, so the adapter's output is read
        // without laying out or scrolling the list.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("小明", text(row, R.id.tv_name));
        assertEquals("鲜花 x2", text(row, R.id.tv_props));
        assertEquals(80, server.state().coins.get("1"), 0);
    }

    @Test
    public void comingBackToMyBlessingsLeavesNoLoadingDialog() {
        ActivityController<MyBlessingActivity> screen = Robolectric.buildActivity(MyBlessingActivity.class).setup();
        ListView lv = ((PullToRefreshListView) screen.get().findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Runs the activity from visible to stopped and back again. After that the most recent
        // dialog must not be showing; if no dialog had ever been shown, getLatestDialog would be
        // null and this line would throw.
        screen.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noBlessingsShowsTheEmptyView() {
        // With the server's blessings cleared, the list must be swapped for the rl_no view.
        server.state().blessings.clear();
        MyBlessingActivity blessings = Robolectric.setupActivity(MyBlessingActivity.class);
        View empty = blessings.findViewById(R.id.rl_no);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, blessings.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void teacherPageListsBlessings() {
        // The teacher's id goes on the host's Intent under ApiConstants.KEY_PID, where the
        // fragment is expected to find it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra(ApiConstants.KEY_PID, teacher.get("userId").getAsString());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlessFragment()).commit();
        // Runs the commit now, so the fragment's views exist before findViewById.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = host.findViewById(R.id.lv_bless_list);
        // This list has no refresh header, so the single blessing sits at position 0.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("老师辛苦了", text(list.getAdapter().getView(0, null, list), R.id.tv_memo));
    }
}
