/*
 * Covers the IM login that follows an app login, the IM logout on a 401 error, the Messages tab's
 * session list, and sending and receiving text in a P2P chat. Tests log the IM client in and send
 * text as HER through StubIM. They then build the screens with Robolectric and check the views and
 * the IM client's records. list lays out the session list on each call so its rows exist to be
 * read.
 */
package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.login.LoginHelper;
import com.renbevo.mylive.notify.demo.session.SessionHelper;
import com.renbevo.mylive.start.ForgetPasswordActivity;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginSuccessEvent;
import com.yr.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Messages tab and IM chat, with the app logged in to the IM stand-in as "yx_me" and the test
 * playing the server's user 小雪 ("yx10002"), whose profile the IM cloud knows from the server.
 */
public class MessagesTest extends AppTestBase {
    private static final String ME = "yx_me";
    private static final String HER = "yx10002";

    private void loginToIM() throws Exception {
        LoginHelper.login(ME, "token");
        waitFor(() -> ME.equals(StubIM.currentAccount()));
    }

    private static RecyclerView list(SessionListHostActivity activity) {
        // Measured and laid out at 1080 by 1920 on each call, because a RecyclerView only creates
        // child rows during layout.
        RecyclerView list = activity.findViewById(R.id.session_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void loginLogsInToIMAndLogoutLogsOut() throws Exception {
        // Any activity works as the host here; the stored profile with an IM account and token,
        // followed by a LoginSuccessEvent, is what starts the IM login.
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        UserManager userManager = UserManager.getInstance(activity);
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken("t");
        userInfo.setYunxinAccid(ME);
        userInfo.setYunxinToken("yx-token");
        userManager.updateOrSaveUserInfo(userInfo);
        EventBus.getDefault().post(new LoginSuccessEvent());
        waitFor(() -> ME.equals(StubIM.currentAccount()));

        // A 401 passed to handleErrorMsg logs the IM client out and clears its current account.
        activity.handleErrorMsg("请先登录", 401);
        waitFor(() -> StubIM.status() == StatusCode.LOGOUT);
        assertEquals(null, StubIM.currentAccount());
    }

    @Test
    public void theTabListsSessionsWithUnreadCountsOpensAndDeletesThem() throws Exception {
        loginToIM();
        StubIM.sendTextAs(HER, ME, "在吗");
        StubIM.sendTextAs(HER, ME, "聊聊");
        SessionListHostActivity activity = Robolectric.buildActivity(SessionListHostActivity.class).setup().get();
        waitFor(() -> list(activity).getChildCount() == 2);

        // Her session is the row at index 1; both messages land in that one session, so it shows
        // the later text and an unread count of 2.
        View row = list(activity).getChildAt(1);
        assertEquals("小雪", ((TextView) row.findViewById(R.id.session_name)).getText().toString());
        assertEquals("聊聊", ((TextView) row.findViewById(R.id.session_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.session_unread)).getText().toString());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HER, started.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        // A long click offers deletion, and confirming it removes her session, leaving one row.
        row.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getChildCount() == 1);
    }

    @Test
    public void chatSendsTextAndShowsTheAnswer() throws Exception {
        loginToIM();
        SessionListHostActivity host = Robolectric.buildActivity(SessionListHostActivity.class).setup().get();
        // startP2PSession only starts an intent; the chat is then built from that intent so it
        // gets the same extras.
        SessionHelper.startP2PSession(host, HER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();

        ((EditText) chat.getWindow().getDecorView().findViewWithTag("p2p_input")).setText("你好");
        chat.getWindow().getDecorView().findViewWithTag("p2p_send").performClick();
        // Sending reaches the IM client at once, so the message is there right after the click.
        List<IMMessage> got = StubIM.messagesBetween(HER, ME);
        assertEquals(1, got.size());
        assertEquals("你好", got.get(0).getContent());

        StubIM.sendTextAs(HER, ME, "你好呀");
        RecyclerView messages = chat.getWindow().getDecorView().findViewWithTag("p2p_messages");
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // With the chat open, her reply counts as read, so ME has no unread messages from her.
        assertEquals(0, StubIM.unreadCount(ME, HER));
    }
}
