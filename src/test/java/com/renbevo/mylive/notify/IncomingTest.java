/*
 * Checks what the app shows over whichever screen is in front when IM events arrive for yx_me. It
 * covers a message banner that opens the chat and times out, a toast for a room broadcast, the
 * goddess invitation screen, and the call and hang-up screens started by custom notifications.
 * Banners and toasts are found by scanning windows added through the activity's window manager,
 * and started screens are read with waitForStarted. Most tests begin with showAScreen, which logs
 * in and shows a session list host.
 */
package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.avchatkit.activity.HangUpCalloutInfoActivity;
import com.renbevo.mylive.messagecenter.goddess.GoddessInvitationActivity;
import com.renbevo.mylive.messagecenter.msgreceive.view.NotificationManager;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.yr.agora.CallTestBase;
import com.yr.agora.been.AgoraCallInfoData;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * What reaches user yx_me while a screen of the app is shown: banners, room toasts, invitations
 * and the calls' custom notifications, sent by yx_her (or by the backend in her name).
 */
public class IncomingTest extends AppTestBase {
    private static final String ME = "yx_me";
    private static final String HER = "yx_her";

    /** The banner flag is process-wide too: the next test's process starts with no banner shown. */
    @After
    public void noBannerInTheNextProcess() {
        NotificationManager.setCurrentIsShowNotification(false);
    }

    private SessionListHostActivity showAScreen() throws Exception {
        // Registers her display name with the IM client so the banner can show it, then logs in as
        // ME and waits for the login before building the host screen.
        StubIM.putUser(HER, "小雪", null, null);
        LoginHelper.login(ME, "token");
        waitFor(() -> ME.equals(StubIM.currentAccount()));
        return Robolectric.buildActivity(SessionListHostActivity.class).setup().get();
    }

    /** The text view showing text in a window added over the activity, or null. */
    private static TextView shownOver(Activity activity, String text) {
        // Only windows added through this activity's window manager are searched, and its own
        // decor view is skipped, so a match can only come from something shown over the screen.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view == activity.getWindow().getDecorView()) continue;
            TextView found = find(view, text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Depth-first search for the first TextView whose text equals text exactly; text must not
        // be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void notify(String content) {
        // Builds a P2P custom notification for ME with the given JSON content and delivers it as
        // sent by HER.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(ME);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        StubIM.sendCustomNotificationAs(HER, notification);
    }

    @Test
    public void aMessageShowsABannerThatOpensTheChat() throws Exception {
        SessionListHostActivity screen = showAScreen();
        StubIM.sendTextAs(HER, ME, "在吗");
        waitFor(() -> shownOver(screen, "在吗") != null);
        View banner = shownOver(screen, "在吗");
        // The name view sits in the banner's root view, not under the matched text view; its text
        // starts with her name and may carry more after it.
        TextView name = banner.getRootView().findViewById(R.id.tv_name);
        assertTrue(name.getText().toString().startsWith("小雪"));

        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        banner.performClick();
        Intent started = waitForStarted(screen);
        assertEquals(P2PMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HER, started.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void aBannerLeavesTheScreenWhenItsTimeIsUp() throws Exception {
        SessionListHostActivity screen = showAScreen();
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        StubIM.sendTextAs(HER, ME, "在吗");
        // The banner is recognised as the added window that contains ll_notification, and it must
        // be attached while shown.
        waitFor(() -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.ll_notification) != null));
        View banner = windows.getViews().stream().filter(v -> v.findViewById(R.id.ll_notification) != null).findFirst().get();
        assertTrue(banner.isAttachedToWindow());

        // shown for five seconds, then slides up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Once its time is up, the view is both detached and removed from the window manager's
        // list.
        assertFalse(banner.isAttachedToWindow());
        assertFalse(windows.getViews().contains(banner));
    }

    @Test
    public void aRoomBroadcastShowsAToast() throws Exception {
        SessionListHostActivity screen = showAScreen();
        UserManager users = UserManager.getInstance(screen);
        UserInfo me = users.getUserInfo();
        // The room toast only shows with isshowspeaker set on the local profile.
        me.setIsshowspeaker(true);
        users.updateOrSaveUserInfo(me);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData("room1"));
        StubIM.enterChatRoomAs(HER, "room1");
        // The attachment is a lambda returning fixed JSON; msg_type 21 with a nickname makes the
        // app toast that nickname followed by a fixed suffix.
        MsgAttachment online = send -> "{\"msg_type\":\"21\",\"user_nickname\":\"小雪\",\"user_id\":10002}";
        StubIM.sendChatRoomMessageAs(HER, ChatRoomMessageBuilder.createChatRoomCustomMessage("room1", online));
        waitFor(() -> shownOver(screen, "小雪 上线了") != null);
    }

    @Test
    public void aGoddessInvitationOpensTheInvitationScreen() throws Exception {
        LoginHelper.login("yx10001", "token");
        waitFor(() -> "yx10001".equals(StubIM.currentAccount()));
        SessionListHostActivity screen = Robolectric.buildActivity(SessionListHostActivity.class).setup().get();
        // The invitation comes through the server: user 10002 posts to invite_call for yx10001,
        // and the started screen gets her IM account in its yunxin_accid extra.
        CallTestBase.postAs(SERVER.userById(10002), "/v4/chat/invite_call", "to_yunxin_accid", "yx10001", "type", "1");
        Intent started = waitForStarted(screen);
        assertEquals(GoddessInvitationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("yx10002", started.getStringExtra("yunxin_accid"));
    }

    @Test
    public void callNotificationsOpenTheCallAndTheHangUpScreens() throws Exception {
        SessionListHostActivity screen = showAScreen();
        // Type 100 with inner type 1 carries the caller's details as a JSON string inside data;
        // the app parses it into the AgoraCallInfoData handed to the video call screen.
        notify("{\"type\":100,\"data\":{\"type\":1,\"data\":\"{\\\"yunxin_accid\\\":\\\"yx_her\\\",\\\"user_id\\\":10002,\\\"room_id\\\":\\\"r1\\\"}\"}}");
        Intent call = waitForStarted(screen);
        assertEquals(P2PVideoChatActivity.class.getName(), call.getComponent().getClassName());
        AgoraCallInfoData info = (AgoraCallInfoData) call.getSerializableExtra(P2PVideoChatActivity.EXTRA_ACCEPT_CALL_INFO_DATA);
        assertEquals(HER, info.getYunxin_accid());

        // Type 103 hands its inner data string to the hang-up screen unchanged, as the assert on
        // the data extra shows.
        notify("{\"type\":103,\"data\":{\"caller\":1,\"data\":\"{\\\"duration\\\":60}\"}}");
        Intent summary = waitForStarted(screen);
        assertEquals(HangUpCalloutInfoActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("{\"duration\":60}", summary.getStringExtra("data"));
    }
}
