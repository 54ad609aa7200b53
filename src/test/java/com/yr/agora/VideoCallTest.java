/*
 * Tests the caller's video call screen against the server and the RTC and IM stubs: a call is
 * answered, timed and settled; a call is left unanswered until it times out; screens close for
 * missing ids or a missing camera permission; and calls are refused for a low balance or a busy
 * callee. The app runs as the caller, and the callee's part is played through server posts and
 * StubRtc peers.
 */
package com.yr.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renbevo.mylive.avchatkit.activity.HangUpCalloutInfoActivity;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.agora.rtc.StubRtc;

public class VideoCallTest extends CallTestBase {

    @Test
    public void aVideoCallIsAnsweredTalkedAndHungUpWithTheCostSettled() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        ActivityController<P2PVideoChatActivity> screen = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess)).setup();

        // the callee's account is told of the call, with the caller's data and the channel
        waitFor(() -> lastNotification(goddess, 100) != null);
        // The invitation's data field holds the call information as a JSON string, so it is parsed
        // a second time to read room_id and the caller's nickname.
        JSONObject invite = JSONObject.parseObject(lastNotification(goddess, 100).getJSONObject("data").getString("data"));
        String room = invite.getString("room_id");
        assertEquals("老板", invite.getString("nickname"));
        // The server row goes to calling, then to talking on answer, then to ended on hang-up.
        assertEquals("calling", call(room).get("status"));

        // the callee answers and joins the channel; both ends see each other
        waitFor(() -> "女神".equals(((TextView) screen.get().findViewById(R.id.tv_wait_name)).getText().toString()));
        // The callee joins before answering, and the wait then needs both views of the room: the
        // caller among the room's members, and the callee's peer having seen the caller join.
        StubRtc.Peer callee = StubRtc.joinAs(room, id(goddess));
        assertEquals("已接通", postAs(goddess, "/v4/avchat/answer", "room_id", room).getString("success_msg"));
        waitFor(() -> StubRtc.members(room).contains(id(boss)) && callee.joinedUids().contains(id(boss)));
        assertEquals("女神", ((TextView) screen.get().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("talking", call(room).get("status"));

        // Sixty-five seconds of talking puts the duration label at 01:05, hence the 01: prefix,
        // and it makes the settlement two started minutes.
        ShadowLooper.idleMainLooper(65, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(((TextView) screen.get().findViewById(R.id.tv_calling_duration)).getText().toString().startsWith("01:"));

        // hanging up ends it for both and settles two minutes at 60
        click(screen.get(), R.id.iv_hang_up);
        waitFor(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        waitFor(() -> "ended".equals(call(room).get("status")) && callee.offlineUids().contains(id(boss)));
        // Two minutes at 60 each: 500 - 120 = 380 for the caller, and the callee's income becomes
        // 120.
        assertEquals(380, balance(boss));
        assertEquals("120", SERVER.userById(id(goddess)).get("income"));
        assertTrue(lastNotification(goddess, 103) != null);

        // the caller's summary, from the settlement the caller received
        JSONObject settlement = lastNotification(boss, 103).getJSONObject("data");
        assertEquals(1, settlement.getIntValue("caller"));
        HangUpCalloutInfoActivity summary = Robolectric.buildActivity(HangUpCalloutInfoActivity.class,
                new Intent().putExtra("data", settlement.getString("data"))).setup().get();
        assertEquals("120", ((TextView) summary.findViewById(R.id.gold)).getText().toString());
        assertEquals("女神", ((TextView) summary.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void anUnansweredCallEndsAfterSixtySecondsAndIsMissed() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        ActivityController<P2PVideoChatActivity> screen = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess)).setup();
        waitFor(() -> roomCalledBy(boss) != null);
        String room = roomCalledBy(boss);

        // Still open after 59 seconds and closed by 61, so the unanswered timeout lies between the
        // two; the balance stays at 500 because nobody talked.
        ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!screen.get().isFinishing());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        waitFor(() -> "missed".equals(call(room).get("status")));
        // the callee's ringing screen is told the caller hung up
        waitFor(() -> lastNotification(goddess, 102) != null);
        assertEquals(500, balance(boss));
    }

    @Test
    public void missingIdsOrPermissionsCloseTheScreen() throws Exception {
        Map<String, Object> boss = boss(500);
        runAppAs(boss);
        P2PVideoChatActivity noIds = Robolectric.buildActivity(P2PVideoChatActivity.class,
                new Intent().putExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID, "yx1")).setup().get();
        assertTrue(noIds.isFinishing());
        assertEquals("参数异常，请稍后重新尝试", ShadowToast.getTextOfLatestToast());

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions(android.Manifest.permission.CAMERA);
        P2PVideoChatActivity noCamera = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess())).setup().get();
        assertTrue(noCamera.isFinishing());
        assertEquals("请打开必要的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, roomCalledBy(boss));
    }

    @Test
    public void aCallerWithTooLittleBalanceOrABusyCalleeIsRefused() throws Exception {
        // A balance of 10 is refused before any room is created.
        Map<String, Object> poor = boss(10);
        Map<String, Object> goddess = goddess();
        runAppAs(poor);
        P2PVideoChatActivity screen = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess)).setup().get();
        waitForToast("您的余额不足，请先充值");
        assertTrue(screen.isFinishing());
        assertEquals(null, roomCalledBy(poor));

        Map<String, Object> other = boss(500);
        // Another caller's call, made straight on the server, leaves the goddess in a call, so a
        // third user's call to her is refused as busy.
        postAs(other, "/v4/avchat/video_call", "to_user_id", String.valueOf(id(goddess)));
        Map<String, Object> boss = boss(500);
        runAppAs(boss);
        P2PVideoChatActivity busy = Robolectric.buildActivity(P2PVideoChatActivity.class,
                callIntent(P2PVideoChatActivity.class, goddess)).setup().get();
        waitForToast("对方正在通话中，请稍后再拨");
        assertTrue(busy.isFinishing());
    }
}
