/*
 * Drives a chat room's gift panel as user 10001 and checks the results on the test server and
 * screen: the balance charged, the gift record, the banner and animation shown, and the refusals
 * for a bad recipient or too little money.
 */
package com.renbevo.mylive.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.circle_recycle.CircleRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Giving a gift to a seat. */
public class ChatroomGiftTest extends ChatroomTestBase {

    /**
     * Opens the gift panel and lays out the window so the gift wheel has children, then waits
     * until the wheel reports a centered item, from which later steps read the chosen gift.
     */
    private static void openGifts(ChatroomActivity activity) throws Exception {
        click(activity, R.id.bottom_gift_icon);
        waitFor(() -> activity.findViewById(R.id.gift_layout).getVisibility() == View.VISIBLE);
        CircleRecyclerView gifts = activity.findViewById(R.id.cir_rv);
        layout(activity.getWindow().getDecorView());
        waitFor(() -> gifts.findViewAtCenter() != null);
    }

    @Test
    public void aGiftToTheHostIsPaidFromTheBalance() throws Exception {
        seat("compere", 10002);
        SERVER.setUserField(10001, "balance", 100);
        ChatroomActivity activity = enterRoomAs(10001);
        openGifts(activity);
        // With 10002 seated as host, the recipient shown is the host's name, and the balance shown
        // is the 100 set on the server.
        assertEquals("小雪", ((TextView) activity.findViewById(R.id.choose_gift_to_tv)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.chat_recharge_price)).getText().toString());

        click(activity, R.id.send_gift_tv);
        waitForToast("赠送成功");
        // The balance drops from 100 to 90, so the gift selected when the panel opens costs 10
        // here.
        assertEquals(90, balanceOf(10001));
        Map<String, Object> record = SERVER.state().table("chatroom_gift_records").get(
                SERVER.state().table("chatroom_gift_records").size() - 1);
        assertEquals(10002, num(record.get("to_user_id")));
        waitFor(() -> activity.findViewById(R.id.gift_banner_text) != null);
        assertEquals("阿明 送给 小雪 x1", ((TextView) activity.findViewById(R.id.gift_banner_text)).getText().toString());

        // 爱心 plays its animation over the room, and the room's layer clears after it stops
        CircleRecyclerView gifts = activity.findViewById(R.id.cir_rv);
        rowWith(gifts, R.id.wheel_menu_item_tv, "爱心").performClick();
        // Clicking a row scrolls the wheel; the clock is advanced in 100 ms steps until 爱心, gift
        // id 4, sits at the center.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "4".contentEquals(((TextView) gifts.findViewAtCenter().findViewById(R.id.gift_id)).getText());
        });
        click(activity, R.id.send_gift_tv);
        SVGAImageView layer = activity.findViewById(R.id.svga_image);
        waitFor(() -> layer.getDrawable() != null);
        // A second 10 is taken, from 90 down to 80.
        assertEquals(80, balanceOf(10001));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(layer.getDrawable());
    }

    @Test
    public void eachOfThreeGiftsInARowKeepsItsBannerForItsFullTime() throws Exception {
        seat("compere", 10002);
        SERVER.setUserField(10001, "balance", 100);
        ChatroomActivity activity = enterRoomAs(10001);
        openGifts(activity);
        CircleRecyclerView gifts = activity.findViewById(R.id.cir_rv);
        // Waits until the wheel has stopped scrolling with the rose, gift id 1, at its center.
        rowWith(gifts, R.id.wheel_menu_item_tv, "玫瑰").performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return gifts.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && "1".contentEquals(((TextView) gifts.findViewAtCenter().findViewById(R.id.gift_id)).getText());
        });

        // three roses a second apart: their banners take the lower, upper, then lower place
        ViewGroup down = activity.findViewById(R.id.gift_animation_view);
        ViewGroup up = activity.findViewById(R.id.gift_animation_view_up);
        for (ViewGroup place : new ViewGroup[]{down, up, down}) {
            // The banner already in this place, if any, so the wait below can tell a new banner
            // from an old one.
            View shown = place.getChildAt(0);
            layout(activity.getWindow().getDecorView()); // the wheel as the rose was chosen
            click(activity, R.id.send_gift_tv);
            waitFor(() -> place.getChildCount() == 1 && place.getChildAt(0) != shown);
            // One simulated second passes between sends, so the three go out at about 0 s, 1 s and
            // 2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // 3.1 s after the first rose, 1.1 s after the third: the third's banner still shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, down.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 3.1 s after the third send the lower place is empty, so a banner lasts more than 1.1
        // s and at most 3.1 s.
        assertEquals(0, down.getChildCount());
    }

    @Test
    public void emptySeatsSelfAndAShortBalanceAreRefused() throws Exception {
        seat("compere", 10002);
        // The user himself is seated here, which the c_seat_12 click below reports as choosing
        // oneself.
        seatOkami(1, 10001);
        ChatroomActivity activity = enterRoomAs(10001);
        openGifts(activity);

        click(activity, R.id.c_seat_11);
        assertEquals("当前麦位还没有人", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.c_seat_12);
        assertEquals("不能选择自己", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.send_gift_tv);
        waitForToast("余额不足，请先充值");
        // The refused gift leaves the balance at 0, since no balance was set for 10001 in this
        // test.
        assertEquals(0, balanceOf(10001));
    }
}
