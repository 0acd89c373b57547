/*
 * Checks two rules under Robolectric. PayResult reads resultStatus and result from Alipay's string
 * in either order and leaves them null for empty input. LatelySendGiftAdapter shows at most five
 * items of the list it is given.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.bean.LatelySendGiftAdapter;
import cn.alrino.oggs.bean.RecentModel;
import cn.alrino.oggs.util.PayResult;

/** 付款与礼物界面依赖的规则：支付宝结果串的解析，最近赠送最多五人。 */
@RunWith(RobolectricTestRunner.class)
public class GiftsWalletRulesTest {

    @Test
    public void payResultReadsStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"GGS1\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=\"GGS1\"", paid.getResult());

        // With result placed first, this shows that the resultStatus entry is not taken by the
        // result branch.
        PayResult reversed = new PayResult("result={x};resultStatus={6001}");
        assertEquals("6001", reversed.getResultStatus());
        assertEquals("x", reversed.getResult());

        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void latelySentShowsAtMostFive() {
        List<RecentModel> recent = new ArrayList<>();
        // The adapter is built while the list is empty and the items are added afterward, so the
        // counts depend on it reading the passed list as it changes.
        LatelySendGiftAdapter adapter = new LatelySendGiftAdapter(RuntimeEnvironment.getApplication(), recent);
        for (int i = 0; i < 3; i++) {
            recent.add(new RecentModel());
        }
        assertEquals(3, adapter.getCount());
        // 3 plus 5 makes 8 items, which the adapter caps at 5.
        for (int i = 0; i < 5; i++) {
            recent.add(new RecentModel());
        }
        assertEquals(5, adapter.getCount());
    }
}
