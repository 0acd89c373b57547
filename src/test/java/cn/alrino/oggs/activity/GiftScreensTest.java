/*
 * Robolectric tests for sending wishes and gifts to a teacher and for the blessing rank. setUp
 * seeds a teacher account and a signed-in pupil and puts both into class "1" in the fake server
 * state. The tests move from the wishes screen to the teacher picker to the gift screen by taking
 * each started intent and building the next activity from it. Coin balances are seeded with book,
 * and the results are checked in the server's blessings and coins records.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.sp.UserSpService;

/** 送祝福、选老师、送礼物与祝福排行。 */
@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {
    /**
     * A fresh rule, and so fresh server state, for each test.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject pupil;
    private JsonObject teacher;

    @Before
    public void setUp() {
        // The teacher is only added to the server with type "2"; the pupil is the one signed in,
        // so the app acts as the pupil.
        teacher = server.state().addUser("13900000001", "123456");
        teacher.addProperty("type", "2");
        teacher.addProperty("nickname", "王老师");
        pupil = signIn(server, "13900000002");
        join(teacher, "王老师");
        join(pupil, "小明的爸爸");
    }

    /**
     * Adds a class "1" member row with the given name card; both users get identity "4".
     */
    private void join(JsonObject user, String nameCard) {
        JsonObject m = new JsonObject();
        m.addProperty("classId", "1");
        m.addProperty("userId", id(user));
        m.addProperty("nameCard", nameCard);
        m.addProperty("identity", "4");
        server.state().classMembers.add(m);
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the class of the next started intent, then builds and sets up that activity with the
     * same intent so its extras carry over; with nothing started the intent is null and this
     * throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView teacherList(SelectTeacherActivity select) {
        ListView list = select.findViewById(R.id.lv_teacher);
        // Waits for exactly one row, the one teacher of the class.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    private static String lastMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // Gives null when the latest dialog has no tv_message, so polls on other dialogs keep
        // waiting.
        return message == null ? null : message.getText().toString();
    }

    /** Taps the first gift of the first page and sends it from the gift dialog. */
    private static void sendFirstGift(IargessGiftActivity gift) {
        ViewPager pager = gift.findViewById(R.id.viewpager);
        waitFor(() -> {
            // The ViewPager creates its page views only when measured, so each poll measures it at
            // a fixed 480 by 800 until a page exists.
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            return pager.getChildCount() > 0;
        });
        GridView grid = (GridView) pager.getChildAt(0);
        // A row view is built from the adapter to pass as the clicked view; position and id are
        // both 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The grid click opens the gift dialog, and its send button sends the gift.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void wishesPickATeacherAndSendAGift() {
        // 100 coins are booked; after one gift the balance must be 90, so the first gift costs 10.
        server.state().book(id(pupil), "充值", 100, 0);
        DefaultClassModel inClass = new DefaultClassModel();
        inClass.setClassId("1");
        // Storing a default class with id 1 lets the wishes screen go on to the teacher picker.
        UserSpService.writeDefaultClass(inClass);
        SendBestWishesActivity wishes = Robolectric.setupActivity(SendBestWishesActivity.class);
        wishes.findViewById(R.id.ll_bestwishes).performClick();

        SelectTeacherActivity select = next(wishes, SelectTeacherActivity.class);
        ListView list = teacherList(select);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王老师", text(row, R.id.tv_name));
        // The class line is the school name, two spaces, then the class name.
        assertEquals("武昌实验小学  一年级1班", text(row, R.id.tv_class));
        list.performItemClick(row, 0, 0);

        IargessGiftActivity gift = next(select, IargessGiftActivity.class);
        TextView name = gift.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王老师", name.getText().toString());
        sendFirstGift(gift);
        waitFor(() -> "您送的祝福，老师已经收到了哦!".equals(lastMessage()));
        // The recorded blessing goes to the teacher's user id.
        assertEquals(id(teacher), server.state().blessings.get(0).get("toUserId").getAsString());
        assertEquals(90, server.state().coins.get(id(pupil)), 0);
    }

    @Test
    public void wishesWithoutAClassAskToJoinOne() {
        // An empty stored class makes the wishes screen show a dialog and start nothing; its left
        // button closes it.
        UserSpService.putStirng("defaultClass", "");
        SendBestWishesActivity wishes = Robolectric.setupActivity(SendBestWishesActivity.class);
        wishes.findViewById(R.id.ll_bestwishes).performClick();

        assertEquals("您还未加入任何班级!", lastMessage());
        assertNull(shadowOf(wishes).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGiftScreenTakesTheTeacherPickedForIt() {
        server.state().book(id(pupil), "充值", 100, 0);
        JsonObject other = server.state().addUser("13900000003", "123456");
        // The gift screen starts for another user; picking a teacher through ll_teacher replaces
        // that recipient.
        IargessGiftActivity gift = Robolectric.buildActivity(IargessGiftActivity.class,
                new Intent().putExtra("pid", id(other)).putExtra("username", "13900000003")).setup().get();
        gift.findViewById(R.id.ll_teacher).performClick();
        Intent pick = shadowOf(gift).getNextStartedActivity();
        SelectTeacherActivity select = Robolectric.buildActivity(SelectTeacherActivity.class, pick).setup().get();
        ListView list = teacherList(select);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The picker finishes with result code 4; passing that result back to the gift screen sets
        // the teacher's name.
        assertEquals(4, shadowOf(select).getResultCode());
        shadowOf(gift).receiveResult(pick, 4, shadowOf(select).getResultIntent());
        assertEquals("王老师", text(gift.getWindow().getDecorView(), R.id.tv_name));
        sendFirstGift(gift);
        waitFor(() -> "您送的祝福，老师已经收到了哦!".equals(lastMessage()));
        // The blessing goes to the picked teacher, not to the user the screen was started with.
        assertEquals(id(teacher), server.state().blessings.get(0).get("toUserId").getAsString());
    }

    @Test
    public void tooFewCoinsOfferRechargeOrTasks() {
        // No coins are booked, so sending opens the low-coins dialog instead of sending.
        IargessGiftActivity gift = Robolectric.buildActivity(IargessGiftActivity.class,
                new Intent().putExtra("pid", id(teacher))).setup().get();
        sendFirstGift(gift);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_task).performClick();
        assertEquals(MyTaskActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
        // Choosing tasks from that dialog records no blessing.
        assertTrue(server.state().blessings.isEmpty());
    }

    @Test
    public void rankListsClassesByCharmThenMine() {
        // The third seeded gift is sent once, which gives the class a charm value of 10.
        JsonObject cup = server.state().seed.getAsJsonArray("gifts").get(2).getAsJsonObject();
        server.state().book(id(pupil), "充值", 100, 0);
        server.state().addBlessing(id(pupil), id(teacher), cup, 1, "最好的老师");
        BlessingRankActivity rank = Robolectric.setupActivity(BlessingRankActivity.class);
        ListView list = rank.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);

        // Three rows: the top class, a row carrying the my-class label, then the user's own class
        // at rank 1.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(first, R.id.tv_ranking));
        assertEquals("武昌实验小学 一年级1班", text(first, R.id.tv_class));
        assertEquals("魅力值 10", text(first, R.id.tv_charm));
        assertEquals(rank.getString(R.string.blessing_rank_my_class), text(list.getAdapter().getView(1, null, list), R.id.tv_class));
        assertEquals("1", text(list.getAdapter().getView(2, null, list), R.id.tv_ranking));
    }
}
