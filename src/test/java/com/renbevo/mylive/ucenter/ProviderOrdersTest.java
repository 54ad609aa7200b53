/*
 * A provider answers three orders from BUYER on the order records screen. One order starts at
 * status 2, and two start at status 7. The screen holds two lists that share the id records_list,
 * and nthView tells them apart by order: index 0 lists all orders and index 1 lists refunds. Each
 * tap is confirmed in a dialog, and then the server's row status must change: accept 2→5, agree to
 * a refund 7→6, deny a refund 7→8. The row positions rely on the order in which the screen lists
 * these orders.
 */
package com.renbevo.mylive.ucenter;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.okamiorders.OrderRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProviderOrdersTest extends WalletTestBase {

    @Test
    public void theProviderAcceptsAnOrderAndAnswersRefunds() throws Exception {
        int provider = newUser(3);
        int waiting = addOrder(BUYER, provider, 2);
        int agreed = addOrder(BUYER, provider, 7);
        int refused = addOrder(BUYER, provider, 7);
        signIn(provider);
        OrderRecordsActivity activity = Robolectric.buildActivity(OrderRecordsActivity.class).setup().get();
        RecyclerView all = (RecyclerView) nthView(activity.getWindow().getDecorView(), R.id.records_list, 0);
        RecyclerView refunds = (RecyclerView) nthView(activity.getWindow().getDecorView(), R.id.records_list, 1);

        tap(row(all, 1).findViewById(R.id.bt_take_order));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", waiting), "status") == 5);

        tap(row(refunds, 1).findViewById(R.id.bt_take_drawback));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", agreed), "status") == 6);

        tap(row(refunds, 2).findViewById(R.id.bt_deny_drawback));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", refused), "status") == 8);
    }
}
