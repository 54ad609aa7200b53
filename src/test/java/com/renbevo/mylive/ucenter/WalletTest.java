/*
 * Checks that the wallet screen shows the balance SERVER holds for a new user, here 120, and that
 * the charge-history entry starts RechargeDetailActivity. The balance is polled because it arrives
 * after setup, from an asynchronous request.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.packet.MyPacketActivity;
import com.renbevo.mylive.ucenter.packet.RechargeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletTest extends WalletTestBase {

    @Test
    public void walletShowsTheServersBalanceAndOpensTheRechargeLog() throws Exception {
        int buyer = newUser(1);
        SERVER.setUserField(buyer, "balance", 120);
        signIn(buyer);
        MyPacketActivity activity = Robolectric.buildActivity(MyPacketActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.account_number);
        waitFor(() -> "120".equals(balance.getText().toString()));

        click(activity, R.id.tx_charge_history);
        assertEquals(RechargeDetailActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }
}
