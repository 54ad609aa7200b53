/*
 * Tests the main screen's copy of the goddess invitation screen. The first test leaves an IM
 * invitation in the screen's static pending slot, starts the main screen, follows the intent it
 * starts and then accepts the invitation. The second opens the screen through the navigation
 * helper, checks that it never times out and then refuses it. The static slot is cleared after
 * each test, and nextStarted and ringOffs read the recorded intents and the server's ring-off
 * rows.
 */
package com.yr.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.business.goddess.GoddessInvitationActivity;
import com.renbevo.mylive.main.util.NavigationHelper;
import com.renbevo.mylive.notify.demo.session.extension.GirlInvitationAttachment;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The main screen's copy of the goddess invitation: a pending IM invitation, or its route. */
public class PendingGoddessInvitationTest extends CallTestBase {

    /**
     * m_imMessage is static, so a message left by one test would otherwise still be pending when
     * the next test starts a main screen.
     */
    @After
    public void noPendingInvitation() {
        GoddessInvitationActivity.setM_imMessage(null);
    }

    @Test
    public void thePendingInvitationOpensWithTheMainScreenAndAcceptCalls() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        // The IM stub's user entry gives the screen the nickname shown below and a user_id
        // extension.
        StubIM.putUser(accid(goddess), "女神", null, Collections.singletonMap("user_id", id(goddess)));
        // the invitation came while no main screen was open: the IM code kept it
        GirlInvitationAttachment invitation = new GirlInvitationAttachment();
        // avchat_type 1 is what the main screen passes on as EXTRA_KEY_MODEL, as checked below.
        invitation.setAvchat_type(1);
        IMMessage message = MessageBuilder.createCustomMessage(accid(boss), SessionTypeEnum.P2P, invitation);
        StubIM.sendAs(accid(goddess), message);
        GoddessInvitationActivity.setM_imMessage(message);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen may start other activities, so nextStarted drains them and keeps the
        // invitation's intent.
        Intent opened = nextStarted(main, GoddessInvitationActivity.class);
        assertEquals(1, opened.getIntExtra(GoddessInvitationActivity.EXTRA_KEY_MODEL, 0));
        GoddessInvitationActivity screen = Robolectric.buildActivity(GoddessInvitationActivity.class, opened).setup().get();
        waitFor(() -> "女神".equals(text(screen, R.id.tv_name)));
        assertEquals("邀请你进行视频通话", text(screen, R.id.tv_invitation_desc));
        assertEquals("接听后按60金币/分钟计费", text(screen, R.id.tv_invitation_content));
        // isInvitationWaitShow is a static flag that is set while the invitation is shown; the
        // second test checks that refusing clears it.
        assertTrue(GoddessInvitationActivity.isInvitationWaitShow);

        click(screen, R.id.iv_accept);
        Intent call = waitForStarted(screen);
        assertEquals(P2PVideoChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(accid(goddess), call.getStringExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID));
        assertEquals(id(goddess), call.getIntExtra(P2PVideoChatActivity.EXTRA_REMOTE_UID, -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRoutedInvitationWaitsWithoutTimeoutAndRefuseRingsOff() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.toGoddessInvitationActivityIndex(shown, 2, accid(goddess), 2);
        Intent started = shadowOf(shown).getNextStartedActivity();
        ActivityController<GoddessInvitationActivity> controller =
                Robolectric.buildActivity(GoddessInvitationActivity.class, started).setup();
        GoddessInvitationActivity screen = controller.get();
        waitFor(() -> "邀请你进行语音通话".equals(text(screen, R.id.tv_invitation_desc)));

        // this copy has no timer: the invitation waits for an answer
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());

        click(screen, R.id.iv_refuse);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The flag is false once the refused screen has been destroyed.
        assertFalse(GoddessInvitationActivity.isInvitationWaitShow);
        waitFor(() -> ringOffs(boss, goddess) == 1);
    }

    /**
     * Waits until a started intent for screen appears, draining the recorded queue on each try.
     * Intents with no component are skipped and the last match wins, and the one-element array
     * lets the lambda set the result.
     */
    private static Intent nextStarted(Activity activity, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Counts ring-off rows from this goddess to this user with type 2 and hang_up "3". Numeric
     * columns are read through Number, and the table is read while holding the state object's
     * monitor, as in GoddessInvitationTest.
     */
    private static int ringOffs(Map<String, Object> u, Map<String, Object> from) {
        int n = 0;
        synchronized (SERVER.state()) {
            List<Map<String, Object>> rows = SERVER.state().table("invitation_ring_offs");
            for (Map<String, Object> r : rows) {
                if (((Number) r.get("user_id")).intValue() == id(u) && ((Number) r.get("from_user_id")).intValue() == id(from)
                        && ((Number) r.get("type")).intValue() == 2 && "3".equals(r.get("hang_up"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
