/*
 * Tests PayActivity with Alipay as the payment method. setUp signs in, registers a package under
 * Alipay's name with the shadow package manager, and opens the screen with a RechargeModel of pid
 * 2, money 100 and "4 小时". The tests select Alipay and submit, and the order is stored in the
 * rule's state. PayTask.setNextResultStatus decides whether the pay call reports success, and
 * "9000" is the success code used here. Coins and minutes are credited only when the test itself
 * calls markPaid.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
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
import cn.alrino.oggs.bean.RechargeModel;

/** 付款：订单记在后端替身上，支付宝替身默认未付款；付款成功只由测试自己设定。 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private String userId;
    private PayActivity pay;

    @Before
    public void setUp() {
        JsonObject user = signIn(server, "13800000002");
        userId = user.get("userId").getAsString();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the package so the package manager reports an app under this name as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        RechargeModel model = new RechargeModel();
        model.setPid(2);
        model.setMoney(100);
        model.setTutorshipMinute("4 小时");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("data", model);
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static String toast() {
        // Returns "" when no toast exists, so waitFor can compare text without a
        // NullPointerException.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void unpaidOrderLeavesBalance() {
        // The space in the model's "4 小时" is dropped on screen, giving "4小时".
        assertEquals("购买商品： 4小时", ((TextView) pay.findViewById(R.id.tv_purchase_of_goods)).getText().toString());
        pay.findViewById(R.id.ll_select_alipay).performClick();
        pay.findViewById(R.id.ll_submit_refulling).performClick();
        // Without a status set on PayTask, the pay call ends in failure.
        waitFor(() -> toast().equals("支付失败"));

        JsonObject order = server.state().orders.values().iterator().next();
        // projectId is the model's pid 2, and irrigationDitch is "1" for the Alipay choice.
        assertEquals("2", order.get("projectId").getAsString());
        assertEquals("1", order.get("irrigationDitch").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // An unpaid order leaves the user with no coin entry, which getOrDefault reads as 0.0.
        assertEquals(0, server.state().coins.getOrDefault(userId, 0.0), 0);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidOrderCreditsThePackage() {
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.ll_select_alipay).performClick();
        pay.findViewById(R.id.ll_submit_refulling).performClick();
        waitFor(() -> toast().equals("支付成功"));
        assertTrue(pay.isFinishing());

        String orderId = server.state().orders.keySet().iterator().next();
        // markPaid returns true for the stored order and credits the user. 240 minutes is the
        // package's four hours times 60.
        assertTrue(server.state().markPaid(orderId));
        assertEquals(1100, server.state().coins.get(userId), 0);
        assertEquals(240, (int) server.state().minutes.get(userId));
    }

    @Test
    public void payWithoutChoosingAsksForAMethod() {
        pay.findViewById(R.id.ll_submit_refulling).performClick();
        // Without a method, the screen asks for one and no order reaches the server.
        assertEquals("请选择支付方式", toast());
        assertTrue(server.state().orders.isEmpty());
    }
}
