/*
 * Covers the invitation, favorites, fans, followed-people and level screens of the mine page
 * against ServerRule's state. Tests seed users, follows, favorites and invitations directly, then
 * check both what the screens show and what the server recorded after clicks. Screens load over
 * the network, so each test uses waitFor to wait for a text or an adapter count before asserting.
 * row builds a fresh view from the adapter at a position, so text checks see the adapter's current
 * data rather than laid-out children. lastToast is shared from MineSettingsTest.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.activity.MineSettingsTest.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;

/** Invitation, collections, fans and levels of the mine page. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Throws NullPointerException if root has no view with this id, and ClassCastException if that
     * view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row views, laid out by the adapter. */
    private static View row(ListView list, int position) {
        // Returns a new view on each call, bound by the adapter to its current data. Clicking a
        // button on it runs the listener the adapter set, and seeing the result takes another
        // call.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void inviteFriendShowsTheCodeAndShares() {
        JsonObject me = signIn(server, "13800000011");
        InviteFriendActivity activity = Robolectric.setupActivity(InviteFriendActivity.class);
        // The expected line is the label followed by "GGS" and 1000 plus the user id. For example,
        // user id 7 gives GGS1007.
        String code = "我的邀请码：GGS" + (1000 + me.get("userId").getAsInt());
        waitFor(() -> code.equals(text(activity.getWindow().getDecorView(), R.id.tv_invitation_code)));

        GridView grid = activity.findViewById(R.id.gridview);
        // Five share targets are expected. performItemClick returns true only when an item click
        // listener is set.
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(grid.performItemClick(null, 0, 0));
    }

    @Test
    public void invitationCodeIsFilledOnce() {
        JsonObject inviter = server.state().addUser("13800000012", "123456");
        JsonObject me = signIn(server, "13800000013");
        FillInvitationCodeActivity activity = Robolectric.setupActivity(FillInvitationCodeActivity.class);
        ((EditText) activity.findViewById(R.id.ed_code)).setText("GGS" + (1000 + inviter.get("userId").getAsInt()));
        // Submitting the inviter's code must record the invitation on the server and finish the
        // activity.
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals(inviter.get("userId").getAsString(), server.state().invitedBy.get(me.get("userId").getAsString()));
        // The inviter's coin balance must be 15, compared as a double with delta 0. The signed-in
        // user's wallet must then show 5.
        assertEquals(15, server.state().coins.get(inviter.get("userId").getAsString()), 0);
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        waitFor(() -> "5个".equals(text(wallet.getWindow().getDecorView(), R.id.txt_guo_currency)));

        // A second submission by the same user must be refused with a toast and must leave the
        // screen open.
        FillInvitationCodeActivity again = Robolectric.setupActivity(FillInvitationCodeActivity.class);
        ((EditText) again.findViewById(R.id.ed_code)).setText("GGS" + (1000 + inviter.get("userId").getAsInt()));
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "已填写过邀请码".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void emptyInvitationCodeIsNotSent() {
        signIn(server, "13800000014");
        FillInvitationCodeActivity activity = Robolectric.setupActivity(FillInvitationCodeActivity.class);
        // With an empty code field, submit only shows the prompt toast, so no invitation is
        // stored.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入邀请码", lastToast());
        assertTrue(server.state().invitedBy.isEmpty());
    }

    @Test
    public void favoritesListTheCollectedPosts() {
        JsonObject me = signIn(server, "13800000015");
        JsonObject post = new JsonObject();
        post.addProperty("nickname", "王老师");
        post.addProperty("Content", "今天的班级活动照片");
        post.addProperty("postTime", "2026-12-01 10:00");
        // The post's keys, including capital-C Content, are stored as given, and the favorites
        // rows must read them under those names.
        server.state().favorites.put(me.get("userId").getAsString(), List.of(post));

        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        ListView list = activity.findViewById(R.id.lv_favorite);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("今天的班级活动照片", text(row(list, 0), R.id.tv_content));
        assertEquals("王老师", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void fanIsFollowedBack() {
        JsonObject me = signIn(server, "13800000016");
        JsonObject fan = server.state().addUser("13800000017", "123456");
        fan.addProperty("nickname", "小明妈妈");
        // addFollow(from, to) makes the fan follow me, so my fans list has one row whose button
        // offers to follow.
        server.state().addFollow(fan.get("userId").getAsString(), me.get("userId").getAsString());

        MyFansActivity activity = Robolectric.setupActivity(MyFansActivity.class);
        ListView list = activity.findViewById(R.id.lv_fans);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("小明妈妈", text(row(list, 0), R.id.tv_name));
        Button follow = row(list, 0).findViewById(R.id.btn_attention);
        assertEquals("+关注", follow.getText().toString());

        // Following back must turn the button into the mutual label and record a follow from me to
        // the fan.
        follow.performClick();
        waitFor(() -> "互相关注".equals(text(row(list, 0), R.id.btn_attention)));
        assertTrue(server.state().follow(me.get("userId").getAsString(), fan.get("userId").getAsString()) != null);
    }

    @Test
    public void followedPeopleAreUnfollowedOneByOne() {
        String me = signIn(server, "13800000023").get("userId").getAsString();
        String first = server.state().addUser("13800000024", "123456").get("userId").getAsString();
        String second = server.state().addUser("13800000025", "123456").get("userId").getAsString();
        server.state().addFollow(me, first);
        server.state().addFollow(me, second);

        MyAttentionActivity activity = Robolectric.setupActivity(MyAttentionActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_fans)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3); // the pull-to-refresh header and two rows
        // Row 1 is the first followed user, since position 0 is the header. Its click removes that
        // follow on the server, then the row reverts to the follow label while row 2 still offers
        // unfollow.
        row(list, 1).findViewById(R.id.btn_attention).performClick();
        waitFor(() -> server.state().follow(me, first) == null);
        waitFor(() -> "+关注".equals(text(row(list, 1), R.id.btn_attention)));
        assertEquals("取消关注", text(row(list, 2), R.id.btn_attention));

        row(list, 2).findViewById(R.id.btn_attention).performClick();
        waitFor(() -> "+关注".equals(text(row(list, 2), R.id.btn_attention)));
        assertNull(server.state().follow(me, second));
    }

    @Test
    public void rankShowsLevelFromExperience() {
        JsonObject inviter = server.state().addUser("13800000018", "123456");
        JsonObject me = signIn(server, "13800000019");
        // With this invitation recorded, the rank line must show experience 20. Row 1 of the level
        // list must show the 100-point level.
        server.state().invitedBy.put(me.get("userId").getAsString(), inviter.get("userId").getAsString());

        MyRankActivity activity = Robolectric.setupActivity(MyRankActivity.class);
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_my_rank).length() > 0);
        assertEquals("我的等级：果苗（经验值 20）", text(activity.getWindow().getDecorView(), R.id.tv_my_rank));
        ListView levels = activity.findViewById(R.id.lv_rank);
        assertEquals("果树：100 经验值", text(row(levels, 1), R.id.tv_rank));
    }
}
