/*
 * Tests the waiting screen of a seek. Each test logs a user in and gives them a seek row with
 * status 1. The first test cancels through the confirm dialog and checks that the row's status
 * becomes 3. The second test logs the user in to the IM layer and checks which custom notification
 * closes the screen: type 3 leaves it open and type 7 closes it.
 */
package com.renbevo.mylive.findchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.R;
import com.renbevo.mylive.home.HomeScreensTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The waiting screen of a seek (BarFindChatWaitActivity). */
public class BarFindChatWaitTest extends HomeScreensTestBase {

    /**
     * Adds the row while holding the lock on SERVER.state(), as every write to the shared tables
     * in these tests does. The table keeps this same map, so the caller sees any later change the
     * server makes to it, such as the new status.
     */
    private static Map<String, Object> seeking(int userId) {
        Map<String, Object> seek = new HashMap<>();
        seek.put("user_id", userId);
        seek.put("status", 1);
        synchronized (SERVER.state()) {
            SERVER.state().table("seek_chats").add(seek);
        }
        return seek;
    }

    @Test
    public void cancellingEndsTheSeekAndClosesTheScreen() throws Exception {
        Map<String, Object> seek = seeking(login());
        BarFindChatWaitActivity activity = Robolectric.buildActivity(BarFindChatWaitActivity.class).setup().get();
        click(activity, R.id.cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已取消求撩");
        assertTrue(activity.isFinishing());
        // Reads the status from the stored row, which the server changed from 1 to 3.
        assertEquals(3, ((Number) seek.get("status")).intValue());
    }

    @Test
    public void aNotificationOfType7ClosesTheScreen() throws Exception {
        int me = login();
        // The screen listens through the IM layer, so the user also logs in to NimUIKit with the
        // accid and token the server holds for them. Notifications are then addressed to that
        // accid.
        String accid = (String) SERVER.userById(me).get("yunxin_accid");
        NimUIKit.login(new LoginInfo(accid, (String) SERVER.userById(me).get("yunxin_token")), null);
        BarFindChatWaitActivity activity = Robolectric.buildActivity(BarFindChatWaitActivity.class).setup().get();
        CustomNotification other = new CustomNotification();
        other.setSessionId(accid);
        other.setSessionType(SessionTypeEnum.P2P);
        other.setContent("{\"type\":3}");
        // Sent first, so that a screen which closed on any notification from this sender would
        // fail the assertFalse below.
        StubIM.sendCustomNotificationAs("yx10002", other);
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        CustomNotification matched = new CustomNotification();
        matched.setSessionId(accid);
        matched.setSessionType(SessionTypeEnum.P2P);
        matched.setContent("{\"type\":7}");
        // The same sender and session, differing only in the JSON type, which is 7 this time.
        StubIM.sendCustomNotificationAs("yx10002", matched);
        waitFor(activity::isFinishing);
    }
}
