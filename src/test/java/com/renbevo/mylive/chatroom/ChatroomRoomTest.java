/*
 * Drives ChatroomActivity under Robolectric against the shared server state and the IM stubs,
 * using the helpers of ChatroomTestBase. Each test seeds seats or other IM members, enters room 1
 * as user 10001 through enterRoomAs, then works the views and checks both the screen and the
 * server tables or StubIM records. Server replies arrive asynchronously, so checks that depend on
 * them go through waitFor. The tests rely on resetRoom emptying seats, favourites and follows
 * first, and on closeFloatWindow tearing the activity and any float window down afterwards.
 */
package com.renbevo.mylive.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.renbevo.mylive.R;
import com.renbevo.mylive.chatroom.demo.entertainment.activity.InputActivity;
import com.renbevo.mylive.myutils.float_view.DraggableFloatWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Entering, messages, favourite and user card, leaving with the float window. */
public class ChatroomRoomTest extends ChatroomTestBase {

    @Test
    public void enteringShowsTheRoomItsSeatsAndWhoIsOnline() throws Exception {
        // With 10002 in the host seat the room shows a host name; without it the host_name wait
        // below would never be met.
        seat("compere", 10002);
        // A second member already inside the IM room, so the online count reads 2: this one plus
        // 10001.
        StubIM.enterChatRoomAs(accid(10003), YX_ROOM);
        ChatroomActivity activity = enterRoomAs(10001);
        // The host name is filled from a reply that comes after entry, so waiting for it makes
        // sure the room data is applied before the reads below.
        waitFor(() -> "小雪".equals(((TextView) activity.findViewById(R.id.host_name)).getText().toString()));

        assertEquals("王者开黑房", ((TextView) activity.findViewById(R.id.room_title)).getText().toString());
        assertEquals("在线：2人", ((TextView) activity.findViewById(R.id.room_inline)).getText().toString());
        assertEquals("小雪", ((TextView) activity.findViewById(R.id.host_name)).getText().toString());
        assertEquals("老板位", ((TextView) activity.findViewById(R.id.boss_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audience_bottom_bt_layout).getVisibility());
        // The latest toast is the one shown when the IM room entry succeeds.
        assertEquals("进入聊天室成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageGoesOutThroughTheInputScreenAndOthersMessagesShow() throws Exception {
        StubIM.enterChatRoomAs(accid(10003), YX_ROOM);
        ChatroomActivity activity = enterRoomAs(10001);

        // The message icon only starts InputActivity; waitForStarted hands back its intent, which
        // is then built by hand because Robolectric does not run started activities.
        click(activity, R.id.bottom_message_icon);
        InputActivity input = Robolectric.buildActivity(InputActivity.class, waitForStarted(activity)).setup().get();
        click(input, R.id.buttonSendMessage);
        // An empty send is refused with a toast; the input screen is not checked as finishing
        // here.
        assertEquals("不要输入空消息！", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.bottom_message_icon);
        // A fresh InputActivity is built for the second attempt from the intent the icon starts
        // again.
        input = Robolectric.buildActivity(InputActivity.class, waitForStarted(activity)).setup().get();
        type(input, R.id.editTextMessage, "大家好");
        click(input, R.id.buttonSendMessage);
        assertTrue(input.isFinishing());
        // Scans every recorded room message for one from 10001 with this text; the |= makes the
        // order and any other messages in the room irrelevant.
        boolean sent = false;
        for (ChatRoomMessage m : StubIM.chatRoomMessagesOf(YX_ROOM)) {
            sent |= "大家好".equals(m.getContent()) && accid(10001).equals(m.getFromAccount());
        }
        assertTrue(sent);

        StubIM.sendChatRoomTextAs(accid(10003), YX_ROOM, "欢迎欢迎");
        RecyclerView list = activity.findViewById(R.id.messageListView);
        // The list must reach two rows; the assertion below reads the second row as the message
        // from 10003.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes it bind its rows, so getChildAt returns views;
        // measure(0, 0) passes unspecified size specs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("欢迎欢迎", ((TextView) list.getChildAt(1).findViewById(R.id.msg_content)).getText().toString());
    }

    @Test
    public void favouriteTogglesAndTheUserCardFollows() throws Exception {
        seat("compere", 10002);
        ChatroomActivity activity = enterRoomAs(10001);

        // Each tap on the favourite icon toggles both its selected state and the single row of
        // chatroom_favs for this user.
        click(activity, R.id.collection_iv);
        waitForToast("收藏成功");
        assertTrue(activity.findViewById(R.id.collection_iv).isSelected());
        assertEquals(1, SERVER.state().table("chatroom_favs").size());
        click(activity, R.id.collection_iv);
        waitForToast("取消收藏成功");
        assertFalse(activity.findViewById(R.id.collection_iv).isSelected());
        assertTrue(SERVER.state().table("chatroom_favs").isEmpty());

        // Tapping the host avatar opens the user card as a dialog, reached through ShadowDialog
        // once it is showing.
        click(activity, R.id.host_img);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        TextView follow = card.findViewById(R.id.audience_avatar_click_gz);
        assertEquals("小雪", ((TextView) card.findViewById(R.id.id)).getText().toString());
        assertEquals("关注", follow.getText().toString());
        // The follow label and the follows table flip together on each tap, checked once on and
        // once back off.
        follow.performClick();
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals(1, SERVER.state().table("follows").size());
        follow.performClick();
        waitFor(() -> "关注".contentEquals(follow.getText()));
        assertTrue(SERVER.state().table("follows").isEmpty());
    }

    @Test
    public void leavingKeepsAFloatWindowThatReturnsToTheRoom() throws Exception {
        // Overlay permission is granted so that leaving can show the float window.
        ShadowSettings.setCanDrawOverlays(true);
        ChatroomActivity activity = enterRoomAs(10001);

        activity.onBackPressed();
        // Idling the main looper runs the work posted by the back press before the float window is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DraggableFloatWindow window = DraggableFloatWindow.getDraggableFloatWindow();
        assertNotNull(window);
        assertTrue(window.isShowing());
        // The float window keeps the id of the room that was left, room 1.
        assertEquals(1, DraggableFloatWindow.getChatroom_roomid());

        // Tapping the float view starts ChatroomActivity again with room_id 1 and hides the
        // window.
        window.getFloatView().findViewById(com.yr.uikit.R.id.float_view).performClick();
        Intent back = waitForStarted(activity);
        assertEquals(ChatroomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("room_id", 0));
        assertFalse(window.isShowing());
    }

    @Test
    public void leavingFromTheMenuExitsTheImRoom() throws Exception {
        StubIM.enterChatRoomAs(accid(10003), YX_ROOM);
        ChatroomActivity activity = enterRoomAs(10001);

        click(activity, R.id.menu_click);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audience_in_menu_click_layout).getVisibility());
        click(activity, R.id.audience_in_menu_leave);
        assertTrue(activity.isFinishing());
        // Destroying the activity runs its teardown; closeFloatWindow later skips it because it is
        // already destroyed.
        controller.pause().stop().destroy();
        StubIM.sendChatRoomTextAs(accid(10003), YX_ROOM, "还在吗");
        // After leaving, 10003 can still post in the room, while a send as 10001 is answered with
        // RES_CHATROOM_NOT_IN.
        assertEquals(ResponseCode.RES_CHATROOM_NOT_IN, StubIM.sendChatRoomTextAs(accid(10001), YX_ROOM, "在"));
    }
}
