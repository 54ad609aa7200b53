/*
 * Tests for the recharge screen. Tapping an amount creates one unpaid wechat recharge order and
 * leaves the balance at 0. An empty payments table, or an amount listed without its id, leads to a
 * refusing toast instead. Each refusal case edits a shared server table under the lock and
 * restores it in a finally block, so that later tests see the original data even if an assertion
 * fails.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RechargeTest extends WalletTestBase {

    @Test
    public void tappingAnAmountCreatesAnOrderThatStaysUnpaid() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        // Row 1 of the amounts list is tapped. The test checks the order this creates, not any
        // payment result.
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView amounts = activity.findViewById(R.id.recharge_recycle);

        tap(row(amounts, 1));

        waitFor(() -> payOrders(buyer, "recharge").size() == 1);
        Map<String, Object> order = payOrders(buyer, "recharge").get(0);
        assertEquals("unpaid", order.get("status"));
        assertEquals("wechat", order.get("payment_type"));
        assertEquals(0, intOf(SERVER.userById(buyer), "balance"));
    }

    /**
     * Waits until the balance text reads "0". It can therefore only be used for a user whose
     * balance is 0, as these new buyers' balances are.
     */
    private static RechargeActivity openAndLoad() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.balance);
        waitFor(() -> "0".equals(balance.getText().toString()));
        return activity;
    }

    @Test
    public void withoutAChannelOrAnAmountTheScreenRefuses() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        // The table's list is taken once. Clearing it and adding the saved rows back both happen
        // under the lock, so this same list object is emptied and refilled.
        List<Map<String, Object>> payments = SERVER.state().table("payments");
        List<Map<String, Object>> saved;
        synchronized (SERVER.state()) {
            saved = new ArrayList<>(payments);
            payments.clear();
        }
        try {
            RechargeActivity activity = openAndLoad();
            click(activity, R.id.tv_wechat);
            assertEquals("支付配置错误，请联系客服", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (SERVER.state()) {
                payments.addAll(saved);
            }
        }

        // an amount the server lists without its id counts as none chosen
        Map<String, Object> unnamed = new LinkedHashMap<>();
        unnamed.put("recharge_gold", 10);
        unnamed.put("give_gold", 0);
        unnamed.put("pay_amount", "1");
        unnamed.put("is_recommend", 0);
        unnamed.put("is_first", 0);
        // The amount without an id is appended last. Index amounts.size() - 1 therefore points to
        // it, as long as the screen lists amounts in table order.
        List<Map<String, Object>> amounts = SERVER.state().table("recharge_amounts");
        synchronized (SERVER.state()) {
            amounts.add(unnamed);
        }
        try {
            RechargeActivity activity = openAndLoad();
            tap(row(activity.findViewById(R.id.recharge_recycle), amounts.size() - 1));
            assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
            // A wait cannot prove that something is absent. The short sleep gives any background
            // request time to land before the test asserts that no order exists.
            Thread.sleep(200);
            assertTrue(payOrders(buyer, "recharge").isEmpty());
        } finally {
            synchronized (SERVER.state()) {
                amounts.remove(unnamed);
            }
        }
    }
}
