/*
 * Opens the wallet, coin record, tutorship balance and recharge screens the way their callers do,
 * with the same intent extras, against a ServerRule test server. setUp signs one user in and books
 * two entries, so every test starts from 280 coins and 135 minutes. Screens load asynchronously,
 * so each test polls with waitFor before asserting. Started activities are read from the launching
 * activity's shadow rather than actually opened.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.bean.RechargeModel;

/** 钱包、辅导余额、果币记录与充值套餐：各界面按调用方的方式打开，对着后端替身。 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivitiesTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Id of the signed-in user, kept so a test can book further entries for the same account.
     */
    private String userId;

    @Before
    public void setUp() {
        JsonObject user = signIn(server, "13800000001");
        userId = user.get("userId").getAsString();
        // Two bookings: +300 coins with 135 minutes, then −20 coins with no minutes. Their sum,
        // 300 − 20 = 280, and 135 = 2 × 60 + 15 minutes are the balances the tests expect.
        server.state().book(userId, "充值", 300, 135);
        server.state().book(userId, "赠送鲜花", -20, 0);
    }

    /**
     * Reads the text of a TextView found by id below root; it throws ClassCastException if the
     * view is not a TextView and NullPointerException if the id is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myWalletShowsBalancesAndOpensRecords() {
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        View root = wallet.getWindow().getDecorView();
        // The coin text stays empty until the balance request returns, so waiting for non-empty
        // text marks the end of loading.
        waitFor(() -> !text(root, R.id.txt_guo_currency).isEmpty());

        assertEquals("280个", text(root, R.id.txt_guo_currency));
        assertEquals("2小时15分", text(root, R.id.txt_time_balance));
        // The coin button is expected to start the record screen; only the component's class name
        // is compared.
        root.findViewById(R.id.btn_guo_currency).performClick();
        assertEquals(GetRecordActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsListNewestFirst() {
        GetRecordActivity records = Robolectric.setupActivity(GetRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals("280", text(records.getWindow().getDecorView(), R.id.tv_guobi));
        View first = list.getAdapter().getView(0, null, list);
        // The later booking is expected at the top, so row 0 checks newest-first order.
        assertEquals("赠送鲜花", text(first, R.id.tv_name));
        assertEquals("-20果币", text(first, R.id.tv_amount));
    }

    @Test
    public void newWalletShowsTutorshipDetails() {
        // from=2 is the extra the tutorship callers pass; the test expects the screen to show
        // minutes, not coins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMyWalletActivity.class).putExtra("from", 2);
        NewMyWalletActivity wallet = Robolectric.buildActivity(NewMyWalletActivity.class, intent).setup().get();
        ListView list = wallet.findViewById(R.id.lv_list);
        // Only the first booking carries minutes, and exactly one row is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("2小时15分", text(wallet.getWindow().getDecorView(), R.id.tv_guobi));
        // The 135 minutes of that booking appear with a plus sign.
        assertEquals("+135分钟", text(list.getAdapter().getView(0, null, list), R.id.tv_amount));
    }

    @Test
    public void newWalletReloadsTheFirstPageAfterARecharge() {
        // Eleven more 10-minute bookings make 12 minute entries in all, two more than the first
        // page of 10 shown next.
        for (int i = 0; i < 11; i++) {
            server.state().book(userId, "充值", 0, 10);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMyWalletActivity.class).putExtra("from", 2);
        NewMyWalletActivity wallet = Robolectric.buildActivity(NewMyWalletActivity.class, intent).setup().get();
        ListView list = wallet.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        PullToRefreshScrollView sv = wallet.findViewById(R.id.sv);
        // Scrolling to a large offset puts the view at its bottom, so the following upward drag
        // counts as pull-up-to-load rather than pull-down-to-refresh.
        sv.getRefreshableView().scrollTo(0, 100000);
        // Down at y=400, a move to 300, then up at 100: a finger moving up by 300 pixels at x=10,
        // which should load the second page of 2 rows.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            sv.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        waitFor(() -> list.getAdapter().getCount() == 12);

        // A broadcast with this action is expected to reload from the first page, which drops the
        // list back to 10 rows.
        wallet.sendBroadcast(new Intent("CounselingBalanceActivity"));
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void counselingBalanceSplitsHoursAndMinutes() {
        CounselingBalanceActivity balance = Robolectric.setupActivity(CounselingBalanceActivity.class);
        View root = balance.getWindow().getDecorView();
        ListView list = balance.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The 135 minutes are split into 2 hours and 15 minutes.
        assertEquals("2", text(root, R.id.hour));
        assertEquals("15", text(root, R.id.minute));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_null).getVisibility());
    }

    @Test
    public void rechargeListOpensPayWithThePackage() {
        // type=1 is expected to reach the pay screen unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("type", 1);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        ListView list = recharge.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Position 1 is the second of the three packages; the test expects its pid to be 2.
        list.performItemClick(null, 1, 1);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, ((RechargeModel) pay.getSerializableExtra("data")).getPid());
        assertEquals(1, pay.getIntExtra("type", 0));
    }

    @Test
    public void guoBiRechargePreselectsFirstAmount() {
        RechargeGuoBiActivity recharge = Robolectric.setupActivity(RechargeGuoBiActivity.class);
        View root = recharge.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.tv_money).isEmpty());

        // The first package is expected to be selected on load, so its price shows without a tap
        // and buying sends pid 1.
        assertEquals("30.0元", text(root, R.id.tv_money));
        root.findViewById(R.id.tv_buy).performClick();
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(1, ((RechargeModel) pay.getSerializableExtra("data")).getPid());
        // Only the presence of the payChannel extra is checked, not its value.
        assertTrue(pay.hasExtra("payChannel"));
    }

    @Test
    public void guoBiRechargeWithNoPackagesAsksForAnAmount() {
        // An empty package list leaves the screen with nothing to select.
        server.state().seed.add("refillList", new JsonArray());
        RechargeGuoBiActivity recharge = Robolectric.setupActivity(RechargeGuoBiActivity.class);
        // The loading dialog is expected to be shown and then dismissed once the empty list
        // arrives; a click before that would race the request.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        recharge.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择您要充值的金额", ShadowToast.getTextOfLatestToast());
        // With nothing selected, buying only shows a toast and starts no activity.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void guoBiBuyWithoutAnAmountAsksForOne() {
        // The next request to user/refillList fails with this message, which the screen is
        // expected to show as a toast.
        server.failNext("user/refillList", "暂无套餐");
        RechargeGuoBiActivity recharge = Robolectric.setupActivity(RechargeGuoBiActivity.class);
        // Waiting for the toast ensures the failed load has finished before buy is tapped.
        waitFor(() -> "暂无套餐".equals(ShadowToast.getTextOfLatestToast()));

        recharge.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择您要充值的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
