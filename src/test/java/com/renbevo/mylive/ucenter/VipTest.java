/*
 * Exercises the VIP purchase screens against SERVER without completing any payment. Picking a plan
 * or tier and pressing buy must create exactly one unpaid pay order of the matching kind, while
 * the user's VIP fields stay at 0. Each test makes a fresh user and signs in through
 * WalletTestBase.signIn, so payOrders, filtered by user id, sees only that test's orders. One test
 * moves the web payment channel to the front of the shared payments table and puts it back in a
 * finally block.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.UWebViewActivity;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class VipTest extends WalletTestBase {

    @Test
    public void aVipPlanOrderIsCreatedAndStaysUnpaid() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        BeVIPActivity activity = Robolectric.buildActivity(BeVIPActivity.class,
                new Intent().putExtra("origin", 7)).setup().get();
        RecyclerView plans = activity.findViewById(R.id.vip_lists_recyclerview);
        // The returned row is not used: this call only waits until the plan list has a third row
        // laid out, that is, until the plans have loaded.
        row(plans, 2);

        click(activity, R.id.rl_button);

        waitFor(() -> payOrders(buyer, "vip").size() == 1);
        Map<String, Object> order = payOrders(buyer, "vip").get(0);
        assertEquals("unpaid", order.get("status"));
        assertEquals("7", order.get("origin"));
        // is_vip stays 0 because nothing pays the order.
        assertEquals(0, intOf(SERVER.userById(buyer), "is_vip"));
    }

    @Test
    public void aMiZuTierOrderIsCreatedAndStaysUnpaid() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        BeMiZuVipActivity activity = Robolectric.buildActivity(BeMiZuVipActivity.class).setup().get();
        RecyclerView tiers = activity.findViewById(R.id.vip_lists_recyclerview);
        row(tiers, 0);

        // the tier gives a recharge bonus: its tile explains it
        click(activity, R.id.rl_rice_power5);
        // assertNotNull names the failure when the tile opens no dialog, instead of leaving a
        // NullPointerException on the next line.
        Dialog power = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", power);
        assertEquals("充值赠送", ((TextView) power.findViewById(R.id.im_mizu_dialog_title)).getText().toString());
        power.dismiss();

        click(activity, R.id.tx_tobe_vip);

        // Tier orders are of kind "rice", where plan orders are "vip".
        waitFor(() -> payOrders(buyer, "rice").size() == 1);
        assertEquals("unpaid", payOrders(buyer, "rice").get(0).get("status"));
        assertEquals(0, intOf(SERVER.userById(buyer), "rice_level"));
    }

    @Test
    public void afterComingBackTheOrderGoesWithTheFirstPaymentShownSelected() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        // The controller is kept so that the same activity instance can be paused and resumed.
        ActivityController<BeVIPActivity> controller = Robolectric.buildActivity(BeVIPActivity.class).setup();
        BeVIPActivity activity = controller.get();
        row(activity.findViewById(R.id.vip_lists_recyclerview), 2);
        TextView first = activity.findViewById(R.id.tv_wechat);
        // Choosing Alipay turns the WeChat label grey (#C4C3C3); after the resume the test waits
        // for #333333 again.
        click(activity, R.id.tv_alipay);
        assertEquals(Color.parseColor("#C4C3C3"), first.getCurrentTextColor());

        // back from another screen the page reloads with the first payment drawn selected
        controller.pause().resume();
        waitFor(() -> first.getCurrentTextColor() == Color.parseColor("#333333"));
        click(activity, R.id.rl_button);

        waitFor(() -> payOrders(buyer, "vip").size() == 1);
        // The order goes out as wechat even though Alipay was picked before the pause, so the
        // reset selection is what buying uses.
        assertEquals("wechat", payOrders(buyer, "vip").get(0).get("payment_type"));
    }

    @Test
    public void aWebPaymentOpensItsPageWithThePlan() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        List<Map<String, Object>> payments = SERVER.state().table("payments");
        // The table list is fetched first and changed only under the lock; placing payment 5 at
        // index 0 makes it the first channel the screen shows.
        Map<String, Object> web = rowWhere("payments", "payment_id", 5);
        synchronized (SERVER.state()) {
            payments.remove(web);
            payments.add(0, web);
        }
        try {
            BeVIPActivity activity = Robolectric.buildActivity(BeVIPActivity.class).setup().get();
            RecyclerView plans = activity.findViewById(R.id.vip_lists_recyclerview);
            row(plans, 2);

            click(activity, R.id.rl_button);

            // A web channel opens UWebViewActivity with a URL that carries channel=web and the vip
            // id, and records no pay order.
            Intent page = waitForStarted(activity);
            assertEquals(UWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/pay/web.html?channel=web&vip_id="));
            assertTrue(payOrders(buyer, "vip").isEmpty());
        } finally {
            // Runs even when an assertion fails, moving payment 5 to the end of the table so that
            // other tests see it among the channels.
            synchronized (SERVER.state()) {
                payments.remove(web);
                payments.add(web);
            }
        }
    }
}
