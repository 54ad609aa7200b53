/*
 * Tests the buyer's side of service orders. Each test makes a new buyer, adds orders from PROVIDER
 * with a starting status, signs in and performs one action. It then checks the status stored in
 * user_orders. Actions go through a confirm dialog or a required text field, and an empty reason
 * or comment is refused with a toast.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.orders.OrdersActivity;
import com.renbevo.mylive.ucenter.orders.RefundReasonActivity;
import com.renbevo.mylive.ucenter.orders.ServiceCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BuyerOrdersTest extends WalletTestBase {

    @Test
    public void cancellingAWaitingOrderAndConfirmingAServedOneMoveThemOnTheServer() throws Exception {
        int buyer = newUser(1);
        int waiting = addOrder(buyer, PROVIDER, 2);
        int served = addOrder(buyer, PROVIDER, 5);
        signIn(buyer);
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_done_recycle_list);

        // Rows 1 and 2 are expected to hold the waiting and served orders in the order they were
        // added. Cancelling moves status 2 to 3, and confirming moves 5 to 1.
        tap(row(list, 1).findViewById(R.id.bt_cancel));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", waiting), "status") == 3);

        tap(row(list, 2).findViewById(R.id.bt_finish));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", served), "status") == 1);
    }

    @Test
    public void aRefundNeedsAReasonAndThenAsksTheProvider() throws Exception {
        int buyer = newUser(1);
        int served = addOrder(buyer, PROVIDER, 5);
        signIn(buyer);
        RefundReasonActivity activity = Robolectric.buildActivity(RefundReasonActivity.class,
                new Intent().putExtra("order_id", served)).setup().get();

        click(activity, R.id.submit);
        // The empty reason is refused at once and the order keeps status 5. With a reason it moves
        // to 7.
        assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(5, intOf(rowWhere("user_orders", "order_id", served), "status"));

        type(activity, R.id.content, "没有按时开始");
        click(activity, R.id.submit);
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", served), "status") == 7);
    }

    @Test
    public void aCommentNeedsTextAndThenIsStored() throws Exception {
        int buyer = newUser(1);
        int finished = addOrder(buyer, PROVIDER, 1);
        signIn(buyer);
        ServiceCommentActivity activity = Robolectric.buildActivity(ServiceCommentActivity.class,
                new Intent().putExtra("order_id", finished)).setup().get();

        click(activity, R.id.submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // With text, the comment is stored on the order and evaluate_status becomes 1.
        type(activity, R.id.context, "很专业");
        click(activity, R.id.submit);
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", finished), "evaluate_status") == 1);
        assertEquals("很专业", rowWhere("user_orders", "order_id", finished).get("comment"));
    }

    @Test
    public void aRefusedRefundCanBeAppealed() throws Exception {
        int buyer = newUser(1);
        int refused = addOrder(buyer, PROVIDER, 8);
        signIn(buyer);
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // The refunds list shares its id with the main list, and findViewById would return the
        // first such view. So it is picked by position among the views with that id. Appealing
        // then moves status 8 to 9.
        RecyclerView refunds = (RecyclerView) nthView(activity.getWindow().getDecorView(), R.id.order_done_recycle_list, 1);

        tap(row(refunds, 1).findViewById(R.id.bt_appeal));
        confirmLatestDialog();
        waitFor(() -> intOf(rowWhere("user_orders", "order_id", refused), "status") == 9);
    }
}
