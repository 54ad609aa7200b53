/*
 * Exercises the chat screen's action buttons end to end: sending a gift, placing video and voice
 * calls, and sending a private photo. Each test sets user fields on the shared test server and
 * opens the chat through openChat. It then taps a button by its label with clickAction and waits
 * on dialogs, toasts or started activities, checking balances and server tables afterward.
 * clickAction and find are package-visible so CustomMessagesTest reuses them, and a test that
 * changes server rows puts them back in a finally block because SERVER is shared.
 */
package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StubIM;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.renbevo.mylive.myutils.WheelView;
import com.renbevo.mylive.pop.Anchor2ChargerPop;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The chat screen's actions, as user 10001 (yx10001) chatting with user 10002 (yx10002).
 */
public class ChatActionsTest extends AppTestBase {

    /**
     * Registers yx10002 with the IM client, with user_id 10002 in its extension map so the app can
     * tie the IM account to the server user. It then gives HTTP the token of server user 10001 and
     * logs the IM client in as yx10001. Waiting for the current account before building the
     * activity means the chat opens already logged in.
     */
    private P2PMessageActivity openChat() throws Exception {
        Map<String, Object> her = new HashMap<>();
        her.put("user_id", 10002);
        StubIM.putUser("yx10002", "小雪", null, her);
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10001));
        LoginHelper.login("yx10001", "token");
        waitFor(() -> "yx10001".equals(StubIM.currentAccount()));
        android.content.Intent intent = new android.content.Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "yx10002");
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    static void clickAction(P2PMessageActivity chat, String title) {
        // Throws a NullPointerException if no button with exactly that label is on screen.
        find(chat.getWindow().getDecorView(), Button.class, title).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int balance() {
        // Reads user 10001's balance straight from the server's record, whatever numeric type it
        // is stored as.
        return ((Number) SERVER.userById(10001).get("balance")).intValue();
    }

    @Test
    public void aGiftMustBeChosenAndSendingItDebitsTheBalance() throws Exception {
        SERVER.setUserField(10001, "balance", 100);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "礼物");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Submitting before any gift is picked only shows the toast and sends nothing.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

        GridView gifts = find(dialog.getWindow().getDecorView(), GridView.class, null);
        // Picks the first gift; from a balance of 100 the server leaves 90, so that gift costs 10.
        gifts.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.submit).performClick();
        waitForToast("赠送成功");
        assertEquals(90, balance());
        // the open chat shows the sender's row at once
        waitFor(() -> CustomMessagesTest.rows(chat).getChildCount() == 1);
        assertEquals("奖励她：", CustomMessagesTest.text(chat, 0, R.id.tip_text));
        assertEquals("[玫瑰] x1", CustomMessagesTest.text(chat, 0, R.id.tip_text2));

        // Logging the IM client in as the receiver and opening her chat with yx10001 shows the
        // same gift from her side, under a different label.
        LoginHelper.login("yx10002", "token");
        waitFor(() -> "yx10002".equals(StubIM.currentAccount()));
        Intent toHim = new Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "yx10001");
        P2PMessageActivity hers = Robolectric.buildActivity(P2PMessageActivity.class, toHim).setup().get();
        assertEquals("收到他：", CustomMessagesTest.text(hers, 0, R.id.tip_text));
        assertEquals("[玫瑰] x1", CustomMessagesTest.text(hers, 0, R.id.tip_text2));
    }

    @Test
    public void aGiftBeyondTheBalanceIsNotSent() throws Exception {
        SERVER.setUserField(10001, "balance", 0);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "礼物");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the second gift with a balance of 0; after the dialog closes, the short sleep
        // gives any debit request time to land, and the balance must still be 0.
        find(dialog.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> !dialog.isShowing());
        Thread.sleep(300);
        assertEquals(0, balance());
    }

    @Test
    public void aCallThatPassesTheServersChecksOpensTheVideoCall() throws Exception {
        SERVER.setUserField(10001, "balance", 100);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "视频通话");
        // With a balance of 100 the server accepts the call, so the chat starts the video call
        // screen aimed at the peer's IM account.
        Intent started = waitForStarted(chat);
        assertEquals(P2PVideoChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("yx10002", started.getStringExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID));
    }

    @Test
    public void aCallIsStoppedByBalanceBusyAndDoNotDisturb() throws Exception {
        SERVER.setUserField(10001, "balance", 0);
        P2PMessageActivity chat = openChat();
        clickAction(chat, "视频通话");
        // With no balance the call is refused and the recharge pop-up is shown instead.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Anchor2ChargerPop);

        SERVER.setUserField(10001, "balance", 100);
        // An is_disturb of 2 makes the voice call stop with the do-not-disturb toast; the value 1
        // set below lets that check pass so the busy check is reached.
        SERVER.setUserField(10002, "is_disturb", 2);
        clickAction(chat, "语音通话");
        waitForToast("对方开启了免打扰");

        // A calls row with status talking and 10002 as callee makes her busy; the finally block
        // marks it ended so the row stops counting as a live call on the shared server.
        Map<String, Object> call = new HashMap<>();
        call.put("caller_id", 10003);
        call.put("callee_id", 10002);
        call.put("status", "talking");
        SERVER.state().table("calls").add(call);
        SERVER.setUserField(10002, "is_disturb", 1);
        try {
            clickAction(chat, "语音通话");
            waitForToast("对方正在通话中，请稍后再试");
        } finally {
            call.put("status", "ended");
        }
        // None of the three refused calls may have started an activity.
        assertEquals(null, Shadows.shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void aCallBeyondTheBalanceIsCalledOffFiveSecondsLaterAsHerMissedCall() throws Exception {
        SERVER.setUserField(10001, "balance", 0);
        P2PMessageActivity chat = openChat();
        // Stores yx10001 as the local user's IM account before the call is placed.
        UserManager users = UserManager.getInstance(chat);
        UserInfo me = users.getUserInfo();
        me.setYunxinAccid("yx10001");
        users.updateOrSaveUserInfo(me);
        clickAction(chat, "视频通话");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Anchor2ChargerPop);
        int before = missedCallsFromMe();
        // Advancing the main looper by 4 seconds must not yet record a missed call, and one more
        // second, 5 in all, must add exactly one, so the call is called off at the 5-second mark.
        // The sleep gives any request posted in the first 4 seconds time to reach the server.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(before, missedCallsFromMe());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> missedCallsFromMe() == before + 1);
    }

    /** The missed calls of user 10002 from 10001, as her call records hold them. */
    private static int missedCallsFromMe() {
        // Holds the server state's monitor while streaming the call_records table, so code that
        // changes it under the same lock cannot do so mid-count; an answered value of 0 marks a
        // call not picked up.
        synchronized (SERVER.state()) {
            return (int) SERVER.state().table("call_records").stream().filter(r -> Integer.valueOf(10002).equals(r.get("user_id"))
                    && Integer.valueOf(10001).equals(r.get("peer_id")) && Integer.valueOf(0).equals(r.get("answered"))).count();
        }
    }

    @Test
    public void aPrivatePhotoCarriesThePriceChosenFromTheServersList() throws Exception {
        P2PMessageActivity chat = openChat();
        clickAction(chat, "私密照");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView prices = dialog.findViewById(R.id.prize_picker);
        // Chooses index 1 of the price wheel, which the assert below shows to be 20.
        prices.setSeletion(1);
        dialog.findViewById(R.id.submit).performClick();

        // Submitting starts a picker for a result; feeding it back a small temporary file as the
        // chosen photo makes the chat send it at once.
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The sent message's remote extension carries the chosen price and its unit.
        List<com.netease.nimlib.sdk.msg.model.IMMessage> sent = StubIM.messagesBetween("yx10002", "yx10001");
        assertEquals(1, sent.size());
        assertEquals(20, sent.get(0).getRemoteExtension().get("pic_price"));
        assertEquals("金币", sent.get(0).getRemoteExtension().get("price_unit"));
    }
}
