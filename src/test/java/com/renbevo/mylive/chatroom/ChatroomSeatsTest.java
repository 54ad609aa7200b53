/*
 * Covers the seat flow of room 1: audience members queueing in the cloud queue, the host taking
 * the mic, and host commands that travel as P2P custom notifications whose JSON holds roomid,
 * command and type. queueItem builds a queue value like the one the host's wait lists read.
 * commandFromHost sends a command as 10002 so audience-side handling can be tested without a host
 * screen. lastNotificationTo reads what a host screen sent. Outcomes are checked on the views, in
 * the room row of the server and in the StubCloud queue.
 */
package com.renbevo.mylive.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.SeatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The mic queue, the host seat, and the host's commands to the seats. */
public class ChatroomSeatsTest extends ChatroomTestBase {

    /**
     * Queue entry value with the server nickname, the IM account and a type; the tests show type 2
     * landing in the boss wait tab and type 3 in the gamer wait tab.
     */
    private static String queueItem(int userId, int type) {
        JSONObject item = new JSONObject();
        item.put("nickname", SERVER.userById(userId).get("nickname"));
        item.put("yunxin_id", accid(userId));
        item.put("type", type);
        return item.toString();
    }

    /**
     * The sender is always 10002's IM account and the session is the target user's account, so the
     * activity of the target user receives it as a P2P notification.
     */
    private static void commandFromHost(int toUserId, int command, int type) {
        JSONObject content = new JSONObject();
        content.put("roomid", YX_ROOM);
        content.put("command", command);
        content.put("type", type);
        CustomNotification n = new CustomNotification();
        n.setSessionId(accid(toUserId));
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content.toString());
        StubIM.sendCustomNotificationAs(accid(10002), n);
    }

    @Test
    public void anAudienceQueuesForTheBossSeatIsPulledUpAndPutDown() throws Exception {
        seat("compere", 10002);
        ChatroomActivity activity = enterRoomAs(10001);
        // Without okami_status on the user row, the gamer queue button starts disabled.
        assertFalse(activity.findViewById(R.id.audience_me_be_gamer).isEnabled());

        // After confirming, the boss button text becomes the queue count "1" and the cloud queue
        // holds one entry keyed by 10001's IM account.
        click(activity, R.id.audience_me_be_boss);
        confirm();
        TextView boss = activity.findViewById(R.id.audience_me_be_boss);
        waitFor(() -> "1".contentEquals(boss.getText()));
        assertEquals(1, StubCloud.get().fetchQueue(YX_ROOM).result().size());
        assertEquals(accid(10001), StubCloud.get().fetchQueue(YX_ROOM).result().get(0).key);

        // Command 3 with type 2 puts 10001 on the boss seat: the boss bottom bar shows, the room
        // row's boss becomes 10001 and the queue empties.
        commandFromHost(10001, 3, 2);
        waitFor(() -> activity.findViewById(R.id.boss_bottom_bt_layout).getVisibility() == View.VISIBLE);
        waitFor(() -> num(room().get("boss")) == 10001);
        waitFor(() -> StubCloud.get().fetchQueue(YX_ROOM).result().isEmpty());

        // Command 6 mutes the local audio; command 4 then takes the user down, with its toast and
        // the audience bar back in place of the boss bar.
        commandFromHost(10001, 6, 0);
        waitFor(() -> AVChatManager.getInstance().isLocalAudioMuted());
        commandFromHost(10001, 4, 0);
        waitForToast("下麦成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audience_bottom_bt_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.boss_bottom_bt_layout).getVisibility());
    }

    @Test
    public void theHostTakesTheSeatPullsUpRemovesMutesAndPutsDown() throws Exception {
        // 10003 sits in okami seat 0 and below also joins the room's voice meeting, so that
        // leaving the meeting later frees the seat.
        seatOkami(0, 10003);
        StubIM.enterChatRoomAs(accid(10001), YX_ROOM);
        StubIM.enterChatRoomAs(accid(10003), YX_ROOM);
        // The voice meeting name is read from the room row, the same name the activity joins.
        String meeting = (String) room().get("meeting_name");
        AVChatManager.getInstance().joinRoomAs(accid(10003), meeting);
        ChatroomActivity activity = enterRoomAs(10002);
        takeHostMic(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.host_bottom_bt_layout).getVisibility());

        // 10001 queues for the boss seat through an IM queue update; the host's boss tab title
        // then carries the count 1.
        StubIM.updateChatRoomQueueAs(accid(10001), YX_ROOM, accid(10001), queueItem(10001, 2), true);
        TextView bossTab = activity.findViewById(R.id.host_tab_1);
        waitFor(() -> "等待老板(1)".contentEquals(bossTab.getText()));
        click(activity, R.id.host_avatars_in_line);
        RecyclerView bossList = activity.findViewById(R.id.boss_inline_list);
        // Pulling up from the wait list asks for confirmation, then sends 10001 command 3 with
        // type 2 and this room's id.
        rowWith(bossList, R.id.name, "阿明").findViewById(R.id.to_mic).performClick();
        confirm();
        waitFor(() -> lastNotificationTo(10001) != null);
        JSONObject command = JSONObject.parseObject(lastNotificationTo(10001));
        assertEquals(3, command.getIntValue("command"));
        assertEquals(2, command.getIntValue("type"));
        assertEquals(YX_ROOM, command.getString("roomid"));

        // Removing from the wait list, after confirming, leaves the cloud queue empty.
        rowWith(bossList, R.id.name, "阿明").findViewById(R.id.away_mic).performClick();
        confirm();
        waitFor(() -> StubCloud.get().fetchQueue(YX_ROOM).result().isEmpty());

        GridView seats = activity.findViewById(R.id.seats_gridview);
        // Clicking grid position 0 opens the host's action panel for okami seat 0.
        seats.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.host_in_avatar_click).getVisibility());
        // Turning the seat's mic off sends command 6 to the seated user.
        click(activity, R.id.host_turn_off_the_microphone);
        waitFor(() -> lastNotificationTo(10003) != null);
        assertEquals(6, JSONObject.parseObject(lastNotificationTo(10003)).getIntValue("command"));
        seats.performItemClick(null, 0, 0);
        // Cancelling the seat sends command 4; the seat view still shows the name until the user
        // leaves the voice channel.
        click(activity, R.id.host_onMicCanceling);
        waitFor(() -> JSONObject.parseObject(lastNotificationTo(10003)).getIntValue("command") == 4);
        // 晓婷 leaves the voice channel: her seat is freed on the host's screen
        assertEquals("晓婷", ((SeatView) seats.getChildAt(0)).getName().toString());
        AVChatManager.getInstance().leaveRoomAs(accid(10003), meeting);
        waitFor(() -> ((SeatView) seats.getChildAt(0)).getName().length() == 0);

        // The host leaving the mic needs a confirmation, then switches the host screen back to the
        // audience bar.
        click(activity, R.id.host_away_from_the_microphone);
        confirm();
        waitForToast("下麦成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audience_bottom_bt_layout).getVisibility());
    }

    @Test
    public void queueingNeedsAHostAndTheGamerQueueNeedsOkamiStatus() throws Exception {
        // With no host (compere 0), both queue buttons give the same toast and nothing enters the
        // cloud queue.
        ChatroomActivity activity = enterRoomAs(10001);
        click(activity, R.id.audience_me_be_boss);
        assertEquals("请等待主持人上麦", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.audience_me_be_gamer);
        assertEquals("请等待主持人上麦", ShadowToast.getTextOfLatestToast());
        assertTrue(StubCloud.get().fetchQueue(YX_ROOM).result().isEmpty());
        // The first activity is destroyed before entering again, since enterRoomAs replaces the
        // controller.
        controller.pause().stop().destroy();

        // okami_status 1 enables the gamer queue; once queued as a gamer, the boss button is
        // disabled.
        SERVER.userById(10001).put("okami_status", 1);
        seat("compere", 10002);
        activity = enterRoomAs(10001);
        assertTrue(activity.findViewById(R.id.audience_me_be_gamer).isEnabled());
        click(activity, R.id.audience_me_be_gamer);
        confirm();
        TextView gamer = activity.findViewById(R.id.audience_me_be_gamer);
        waitFor(() -> "1".contentEquals(gamer.getText()));
        assertFalse(activity.findViewById(R.id.audience_me_be_boss).isEnabled());
    }

    @Test
    public void pullingUpIsRefusedWhenTheSeatsAreFull() throws Exception {
        // The boss seat and all eight okami seats are taken by 10003, so both kinds of pull-up
        // have no free seat.
        seat("boss", 10003);
        for (int i = 0; i < 8; i++) {
            seatOkami(i, 10003);
        }
        StubIM.enterChatRoomAs(accid(10001), YX_ROOM);
        ChatroomActivity activity = enterRoomAs(10002);
        takeHostMic(activity);
        StubIM.updateChatRoomQueueAs(accid(10001), YX_ROOM, accid(10001), queueItem(10001, 2), true);
        waitFor(() -> "等待老板(1)".contentEquals(((TextView) activity.findViewById(R.id.host_tab_1)).getText()));
        // With the boss seat taken the refusal toast shows at once, with no confirmation dialog.
        rowWith(activity.findViewById(R.id.boss_inline_list), R.id.name, "阿明").findViewById(R.id.to_mic).performClick();
        assertEquals("老板位已满", ShadowToast.getTextOfLatestToast());

        // The same key is updated with type 3, so 10001 now shows in the gamer wait tab.
        StubIM.updateChatRoomQueueAs(accid(10001), YX_ROOM, accid(10001), queueItem(10001, 3), true);
        waitFor(() -> "等待大神(1)".contentEquals(((TextView) activity.findViewById(R.id.host_tab_2)).getText()));
        click(activity, R.id.host_tab_2);
        rowWith(activity.findViewById(R.id.gamer_inline_list), R.id.name, "阿明").findViewById(R.id.to_mic).performClick();
        assertEquals("大神位已满", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent any command to 10001.
        assertEquals(null, lastNotificationTo(10001));
    }
}
