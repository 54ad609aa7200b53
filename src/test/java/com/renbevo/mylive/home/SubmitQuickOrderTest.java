/*
 * Drives the quick-order payment screen against the test server. grabbed seeds a provider and a
 * robbing_orders row for the buyer, and open starts the screen with that row's id and waits until
 * the price shows. Each test then taps submit and checks the server's user_orders table and the
 * buyer's balance. The three cases are paying from the balance, a balance too low to pay, and
 * choosing WeChat, which records an order without taking any coins.
 */
package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quick.SubmitQuickOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Paying a quick order that a provider grabbed (SubmitQuickOrderActivity). */
public class SubmitQuickOrderTest extends HomeScreensTestBase {
    /**
     * Robbing-order ids start here and go up by one on each call to grabbed, so every grabbed row
     * in a run gets its own id.
     */
    private static int nextId = 8001;

    /** The buyer's order request for 2 hours at 30 coins an hour, grabbed by a new provider. */
    private static int grabbed(int buyer) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", "小鹿");
        fields.put("gender", 2);
        // The provider is a fresh user, so the nickname checked on screen can only come from this
        // row.
        int provider = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        Map<String, Object> r = new HashMap<>();
        r.put("robbing_order_id", nextId);
        r.put("user_id", buyer);
        r.put("robber_id", provider);
        r.put("skill_name", "英雄联盟");
        r.put("duration", "2小时");
        r.put("price_text", "30金币/小时");
        // The shared table is changed under the state's lock, as are the other writes to the
        // server state in these tests.
        synchronized (SERVER.state()) {
            SERVER.state().table("robbing_orders").add(r);
        }
        // Returns the id just used and then advances the counter, so the next grab gets this id
        // plus one.
        return nextId++;
    }

    private static SubmitQuickOrderActivity open(int robbingOrderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitQuickOrderActivity.class);
        intent.putExtra("robbing_order_id", robbingOrderId);
        SubmitQuickOrderActivity activity = Robolectric.buildActivity(SubmitQuickOrderActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.actual_price);
        // The order loads asynchronously; 2 hours at 30 coins an hour gives 60, so this text means
        // the order's details have arrived.
        waitFor(() -> "60金币".equals(price.getText().toString()));
        return activity;
    }

    /**
     * The newest order is taken to be the last row of user_orders; on an empty table the get
     * throws.
     */
    private static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = SERVER.state().table("user_orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void payingFromTheBalancePlacesTheOrderWithTheProvider() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("balance", 100);
        int me = login(fields);
        SubmitQuickOrderActivity activity = open(grabbed(me));
        assertEquals("小鹿", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        click(activity, R.id.submit);
        Intent started = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.ucenter.orders.OrderDetailActivity", started.getComponent().getClassName());
        // A balance of 100 coins minus the 60 paid leaves 40.
        assertEquals(40, ((Number) SERVER.userById(me).get("balance")).intValue());
        // The detail screen must have been opened for the order row that was just written.
        assertEquals(started.getIntExtra("order_id", 0), ((Number) lastOrder().get("order_id")).intValue());
        assertEquals("60", lastOrder().get("actual_amount"));
    }

    @Test
    public void withoutEnoughBalanceNothingIsPaid() throws Exception {
        // login() is called with no balance field, and the test expects the user to fall short of
        // the 60 coins.
        int me = login();
        SubmitQuickOrderActivity activity = open(grabbed(me));
        // The rows are counted after the screen has loaded, so the comparison only covers rows a
        // submit would add.
        int before = SERVER.state().table("user_orders").size();
        click(activity, R.id.submit);
        waitForToast("余额不足，请先充值");
        assertEquals(before, SERVER.state().table("user_orders").size());
    }

    @Test
    public void aWeChatPaymentLeavesTheOrderUnpaid() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("balance", 100);
        int me = login(fields);
        SubmitQuickOrderActivity activity = open(grabbed(me));
        click(activity, R.id.wei_pay);
        // The rows are counted after WeChat is chosen, so the wait below measures only the
        // submit's row.
        int before = SERVER.state().table("user_orders").size();
        click(activity, R.id.submit);
        // Waits for exactly one new row; no started screen is awaited in this case.
        waitFor(() -> SERVER.state().table("user_orders").size() == before + 1);
        // A pay_status of 0 marks the row unpaid, and the balance stays at 100 because no coins
        // were taken.
        assertEquals(0, ((Number) lastOrder().get("pay_status")).intValue());
        assertEquals(100, ((Number) SERVER.userById(me).get("balance")).intValue());
    }
}
