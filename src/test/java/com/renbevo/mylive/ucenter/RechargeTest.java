package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class RechargeTest extends WalletTestBase {

    @Test
    public void tappingAnAmountCreatesAnOrderThatStaysUnpaid() throws Exception {
        int buyer = newUser(1);
        signIn(buyer);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView amounts = activity.findViewById(R.id.recharge_recycle);

        tap(row(amounts, 1));

        waitFor(() -> payOrders(buyer, "recharge").size() == 1);
        Map<String, Object> order = payOrders(buyer, "recharge").get(0);
        assertEquals("unpaid", order.get("status"));
        assertEquals("wechat", order.get("payment_type"));
        assertEquals(0, intOf(SERVER.userById(buyer), "balance"));
    }
}
