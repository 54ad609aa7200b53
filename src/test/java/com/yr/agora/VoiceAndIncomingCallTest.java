/*
 * Tests the voice call screen and the incoming side of calls. A voice call connects, toggles the
 * microphone and speaker through the RTC stub, and closes when the callee leaves. An incoming call
 * is accepted or refused on the goddess's side, and the refusal is then replayed on the boss's
 * side until the busy screen appears. receive rebuilds the incoming screen from the last
 * notification 100 the way receivePhone opens it, and reflection reads the presenter's room id so
 * the refusal is sent only after the caller's screen holds its room.
 */
package com.yr.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.avchatkit.activity.GirlBusyOrRejectActivity;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.video.P2PVideoChatPresenter;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.business.p2p.voice.view.P2PVoiceChatActivity;
import com.yr.base.YRBaseBizAppLike;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import io.agora.rtc.StubRtc;

public class VoiceAndIncomingCallTest extends CallTestBase {

    @Test
    public void aVoiceCallConnectsWithMuteAndSpeakerAndEndsWhenTheOtherSideLeaves() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        ActivityController<P2PVoiceChatActivity> screen = Robolectric.buildActivity(P2PVoiceChatActivity.class,
                callIntent(P2PVoiceChatActivity.class, goddess)).setup();
        waitFor(() -> lastNotification(goddess, 100) != null);
        JSONObject data = lastNotification(goddess, 100).getJSONObject("data");
        // The voice call's invitation carries type 2 in its data, and its inner data string holds
        // the room id.
        assertEquals(2, data.getIntValue("type"));
        String room = JSONObject.parseObject(data.getString("data")).getString("room_id");

        // the callee joins and answers
        waitFor(() -> "女神".equals(((TextView) screen.get().findViewById(R.id.tv_wait_name)).getText().toString()));
        StubRtc.Peer callee = StubRtc.joinAs(room, id(goddess));
        postAs(goddess, "/v4/avchat/answer", "room_id", room);
        waitFor(() -> StubRtc.members(room).contains(id(boss)));
        assertEquals("女神", ((TextView) screen.get().findViewById(R.id.tv_name)).getText().toString());

        // Muting selects the mic button and disables local audio in the RTC stub.
        click(screen.get(), R.id.iv_switch_mic);
        assertTrue(screen.get().findViewById(R.id.iv_switch_mic).isSelected());
        assertFalse(StubRtc.isLocalAudioEnabled());
        // leaving the screen and coming back keeps the microphone muted
        screen.pause().stop();
        screen.restart().start().resume();
        assertTrue(screen.get().findViewById(R.id.iv_switch_mic).isSelected());
        assertFalse(StubRtc.isLocalAudioEnabled());
        // The sound button toggles: the first click mutes remote audio and the second unmutes it.
        click(screen.get(), R.id.iv_switch_sound);
        assertTrue(screen.get().findViewById(R.id.iv_switch_sound).isSelected());
        assertTrue(StubRtc.isRemoteAudioMuted());
        click(screen.get(), R.id.iv_switch_sound);
        assertFalse(StubRtc.isRemoteAudioMuted());

        // the other side hangs up: the screen closes and the call is reported ended
        callee.leave();
        waitFor(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        waitFor(() -> "ended".equals(call(room).get("status")));
    }

    @Test
    public void anIncomingCallIsAcceptedAndTheCallerToldOfIt() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        // The app runs as the goddess, and the boss's call is made straight on the server, so the
        // app sees it only through notification 100.
        runAppAs(goddess);
        postAs(boss, "/v4/avchat/video_call", "to_user_id", String.valueOf(id(goddess)));
        waitFor(() -> lastNotification(goddess, 100) != null);
        ActivityController<P2PVideoChatActivity> screen = receive(P2PVideoChatActivity.class, goddess);
        String room = roomCalledBy(boss);
        assertEquals("老板", ((TextView) screen.get().findViewById(R.id.tv_wait_name)).getText().toString());
        // The caller joins the room through the stub so that its peer can see the goddess join
        // after she accepts.
        StubRtc.Peer caller = StubRtc.joinAs(room, id(boss));

        // The right button accepts: the caller gets notification 1001, the server marks the call
        // as talking, and the goddess joins the room.
        click(screen.get(), R.id.iv_btn_right);
        waitFor(() -> lastNotification(boss, 1001) != null && "talking".equals(call(room).get("status")));
        waitFor(() -> caller.joinedUids().contains(id(goddess)));
        screen.pause().stop().destroy();
    }

    @Test
    public void anIncomingCallIsRefusedAndTheCallerSeesTheBusyScreen() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        // the goddess's side refuses: the caller is told, the call is missed
        runAppAs(goddess);
        postAs(boss, "/v4/avchat/voice_call", "to_user_id", String.valueOf(id(goddess)));
        waitFor(() -> lastNotification(goddess, 100) != null);
        ActivityController<P2PVoiceChatActivity> screen = receive(P2PVoiceChatActivity.class, goddess);
        String room = roomCalledBy(boss);
        // The left button refuses: the screen closes at once, and notification 1002 tells the
        // caller which room was refused.
        click(screen.get(), R.id.iv_btn_left);
        assertTrue(screen.get().isFinishing());
        assertEquals(room, lastNotification(boss, 1002).getJSONObject("data").getString("room_id"));
        screen.pause().stop().destroy();
        waitFor(() -> "missed".equals(call(room).get("status")));

        // the boss's side of a refused call
        StubIM.reset();
        runAppAs(boss);
        ActivityController<P2PVideoChatActivity> calling = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess)).setup();
        // roomCalledBy could still return the first, missed room, so the wait requires a different
        // one.
        waitFor(() -> roomCalledBy(boss) != null && !room.equals(roomCalledBy(boss)));
        String room2 = roomCalledBy(boss);
        // the caller's screen knows its room once the server's answer has reached it
        Field presenter = com.yr.base.mvp.YRBaseActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Field roomId = P2PVideoChatPresenter.class.getDeclaredField("mCurrentChatRoomId");
        roomId.setAccessible(true);
        waitFor(() -> room2.equals(roomId.get(presenter.get(calling.get()))));
        CustomNotification refuse = new CustomNotification();
        refuse.setSessionId(accid(boss));
        refuse.setSessionType(SessionTypeEnum.P2P);
        // The refusal is a custom notification of type 1002 carrying the room id, the same shape
        // the goddess's refuse button sent to the caller in the first half.
        refuse.setContent("{\"type\":1002,\"data\":{\"room_id\":\"" + room2 + "\"}}");
        StubIM.sendCustomNotificationAs(accid(goddess), refuse);
        // On refusal the calling screen shows a toast, closes, and starts the busy or reject
        // screen, which then shows the goddess's name.
        Intent busy = waitForStarted(calling.get());
        assertEquals("已挂断", ShadowToast.getTextOfLatestToast());
        assertTrue(calling.get().isFinishing());
        assertEquals(GirlBusyOrRejectActivity.class.getName(), busy.getComponent().getClassName());
        GirlBusyOrRejectActivity busyScreen = Robolectric.buildActivity(GirlBusyOrRejectActivity.class, busy).setup().get();
        assertEquals("女神", ((TextView) busyScreen.findViewById(R.id.name_text)).getText().toString());
        assertEquals("女神未接听", ((TextView) busyScreen.findViewById(R.id.busy_reject_text)).getText().toString());
    }

    /** The incoming call screen as the IM notification 100 opens it over the screen shown (receivePhone with its data). */
    private <T extends android.app.Activity> ActivityController<T> receive(Class<T> screen, Map<String, Object> callee) {
        // The data field of the last notification 100 holds the call info as a JSON string, parsed
        // here with the app's Gson. Any screen class other than the video one takes the voice
        // path, and the started intent is read back from Robolectric and built into the real
        // incoming screen.
        String json = lastNotification(callee, 100).getJSONObject("data").getString("data");
        AgoraCallInfoData info = YRBaseBizAppLike.getInstance().getGson().fromJson(json, AgoraCallInfoData.class);
        android.app.Activity shown = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        if (screen == P2PVideoChatActivity.class) {
            P2PVideoChatActivity.receivePhone(shown, info);
        } else {
            P2PVoiceChatActivity.receivePhone(shown, info);
        }
        Intent started = shadowOf(shown).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup();
    }
}
