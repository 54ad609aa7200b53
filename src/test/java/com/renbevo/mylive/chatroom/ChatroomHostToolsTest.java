/*
 * Walks the host, user 10002, through three tools of a chat room and checks each outcome on the
 * test server or the IM cloud: dispatching an order to the seated boss, editing the room's name,
 * announcement and welcome text, and muting then unmuting a member.
 */
package com.renbevo.mylive.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StubIM;
import com.renbevo.mylive.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Dispatching an order, editing the room, muting members. */
public class ChatroomHostToolsTest extends ChatroomTestBase {

    @Test
    public void theHostDispatchesAnOrderForAChosenGame() throws Exception {
        ChatroomActivity activity = enterRoomAs(10002);
        takeHostMic(activity);
        click(activity, R.id.host_bottom_distribute_orders);
        // No boss is seated yet, so dispatching is refused.
        assertEquals("请等待老板上麦", ShadowToast.getTextOfLatestToast());
        // The first room screen is torn down, so enterRoomAs after seating the boss starts a new
        // one.
        controller.pause().stop().destroy();

        seat("boss", 10001);
        activity = enterRoomAs(10002);
        click(activity, R.id.host_bottom_distribute_orders);
        // Waits until the latest dialog is one holding the game list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fl_games) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.distribute_bt).performClick();
        // With no game chosen, the dialog refuses to send.
        assertEquals("请选择游戏类型", ShadowToast.getTextOfLatestToast());

        TagFlowLayout games = dialog.findViewById(R.id.fl_games);
        games.getChildAt(0).performClick();
        // The girl choice sets the wanted gender, stored as 2 below, the code LoginGenderTypeEnum
        // uses for Woman.
        dialog.findViewById(R.id.girl).performClick();
        dialog.findViewById(R.id.distribute_bt).performClick();
        waitForToast("派单成功");
        Map<String, Object> order = SERVER.state().table("chatroom_orders").get(0);
        assertEquals(1, num(order.get("skill_id")));
        assertEquals(2, num(order.get("gender")));
        // The order names the seated boss, 10001, and skill_id 1 comes from the first game tag.
        assertEquals(10001, num(order.get("boss_id")));
    }

    @Test
    public void theHostEditsNameAnnouncementAndWelcome() throws Exception {
        ChatroomActivity activity = enterRoomAs(10002);
        takeHostMic(activity);
        click(activity, R.id.menu_click);
        click(activity, R.id.host_in_menu_edit);
        // The edit screen's intent carries room id 1; the screen is built here from that intent,
        // since Robolectric starts no activity by itself.
        Intent editIntent = waitForStarted(activity);
        assertEquals(1, editIntent.getIntExtra("room_id", 0));
        ActivityController<EditChatRoomActivity> edit = Robolectric.buildActivity(EditChatRoomActivity.class, editIntent).setup();
        TextView name = edit.get().findViewById(R.id.room_name);
        // The current name loads from the server after setup, hence the wait.
        waitFor(() -> "王者开黑房".contentEquals(name.getText()));

        edit.get().findViewById(R.id.edit_room_name).performClick();
        EditRoomNameActivity nameEditor = Robolectric.buildActivity(EditRoomNameActivity.class, waitForStarted(edit.get())).setup().get();
        type(nameEditor, R.id.input_name, "");
        click(nameEditor, R.id.submit);
        // An empty name is refused with a toast before the valid one is tried.
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        type(nameEditor, R.id.input_name, "周末开黑");
        click(nameEditor, R.id.submit);
        waitFor(nameEditor::isFinishing);
        // The server's room row holds the new name once the editor has finished.
        assertEquals("周末开黑", room().get("name"));

        edit.get().findViewById(R.id.edit_room_announcement).performClick();
        EditRoomAnncementActivity announcement = Robolectric.buildActivity(EditRoomAnncementActivity.class, waitForStarted(edit.get())).setup().get();
        type(announcement, R.id.input_name, "");
        click(announcement, R.id.submit);
        assertEquals("请输入房间公告", ShadowToast.getTextOfLatestToast());
        type(announcement, R.id.input_name, "今晚八点开黑");
        click(announcement, R.id.submit);
        waitFor(announcement::isFinishing);

        edit.get().findViewById(R.id.edit_room_welcome).performClick();
        EditRoomWelcomeActivity welcome = Robolectric.buildActivity(EditRoomWelcomeActivity.class, waitForStarted(edit.get())).setup().get();
        type(welcome, R.id.input_name, "");
        click(welcome, R.id.submit);
        assertEquals("请输入欢迎语", ShadowToast.getTextOfLatestToast());
        type(welcome, R.id.input_name, "来了就是朋友");
        click(welcome, R.id.submit);
        waitFor(welcome::isFinishing);

        // Pausing and resuming the edit screen makes it show the saved values, which the checks
        // below read.
        edit.pause().resume();
        waitFor(() -> "周末开黑".contentEquals(name.getText()));
        assertEquals("今晚八点开黑", ((TextView) edit.get().findViewById(R.id.text_announcement)).getText().toString());
        assertEquals("来了就是朋友", ((TextView) edit.get().findViewById(R.id.text_welcome)).getText().toString());
    }

    @Test
    public void aMemberIsMutedFromTheMemberListAndUnmutedFromTheMutedList() throws Exception {
        // Member 10003 is in the IM room before the host enters, so the member list shows them.
        StubIM.enterChatRoomAs(accid(10003), YX_ROOM);
        ChatroomActivity activity = enterRoomAs(10002);
        takeHostMic(activity);

        click(activity, R.id.menu_click);
        click(activity, R.id.host_in_member_list);
        RoomMemberlistActivity members = Robolectric.buildActivity(RoomMemberlistActivity.class, waitForStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the row whose id text is 10003's IM account and taps its button, which here mutes.
        rowWith(members.findViewById(R.id.friend_fans_recycle_list), R.id.id, accid(10003)).findViewById(R.id.clear_name).performClick();
        waitForToast("禁言成功");
        // The IM cloud refuses a muted member's message with RES_CHATROOM_MUTED.
        assertEquals(ResponseCode.RES_CHATROOM_MUTED, StubIM.sendChatRoomTextAs(accid(10003), YX_ROOM, "说话"));

        click(activity, R.id.menu_click);
        click(activity, R.id.host_in_mute_list);
        ChatRoomMutedListActivity muted = Robolectric.buildActivity(ChatRoomMutedListActivity.class, waitForStarted(activity)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same button in the muted list unmutes.
        rowWith(muted.findViewById(R.id.friend_fans_recycle_list), R.id.id, accid(10003)).findViewById(R.id.clear_name).performClick();
        waitForToast("解禁成功");
        // After unmuting, the same message is accepted.
        assertEquals(ResponseCode.RES_SUCCESS, StubIM.sendChatRoomTextAs(accid(10003), YX_ROOM, "说话"));
    }
}
