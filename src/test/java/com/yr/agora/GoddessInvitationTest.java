/*
 * Tests the goddess invitation screen as its route opens it: accepting starts a video call screen
 * aimed at the goddess, while refusing, or letting the invitation time out, records a ring-off on
 * the server. controller routes from a plain activity and builds the screen from the intent
 * Robolectric recorded, and ringOffs counts the matching server rows.
 */
package com.yr.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.messagecenter.goddess.GoddessInvitationActivity;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.router.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoddessInvitationTest extends CallTestBase {

    @Test
    public void anAcceptedInvitationCallsTheGoddess() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        GoddessInvitationActivity screen = open(goddess, 1);
        waitFor(() -> "女神".equals(text(screen, R.id.tv_name)));
        assertEquals("邀请你进行视频通话", text(screen, R.id.tv_invitation_desc));
        assertEquals("接听后按60金币/分钟计费", text(screen, R.id.tv_invitation_content));

        click(screen, R.id.iv_accept);
        // Accepting starts the call screen with the goddess's IM account and user id as extras,
        // and it closes the invitation.
        Intent call = waitForStarted(screen);
        assertEquals(P2PVideoChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(accid(goddess), call.getStringExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID));
        assertEquals(id(goddess), call.getIntExtra(P2PVideoChatActivity.EXTRA_REMOTE_UID, -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedOrUnansweredInvitationRingsOff() throws Exception {
        Map<String, Object> boss = boss(500);
        Map<String, Object> goddess = goddess();
        runAppAs(boss);
        ActivityController<GoddessInvitationActivity> controller = controller(goddess, 2);
        GoddessInvitationActivity refused = controller.get();
        waitFor(() -> "邀请你进行语音通话".equals(text(refused, R.id.tv_invitation_desc)));
        click(refused, R.id.iv_refuse);
        assertTrue(refused.isFinishing());
        // The refused screen is taken through the rest of its lifecycle before the next invitation
        // opens.
        controller.pause().stop().destroy();
        waitFor(() -> ringOffs(boss) == 1);

        GoddessInvitationActivity unanswered = open(goddess, 1);
        // The unanswered screen is still open after 44 seconds and closed after 46, so its timeout
        // falls between the two; the ring-off count then reaches 2 without this screen being
        // destroyed.
        ShadowLooper.idleMainLooper(44, TimeUnit.SECONDS);
        assertTrue(!unanswered.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(unanswered.isFinishing());
        waitFor(() -> ringOffs(boss) == 2);
    }

    /** The invitation screen as the IM message of an invitation opens it (its route). */
    private GoddessInvitationActivity open(Map<String, Object> goddess, int type) {
        return controller(goddess, type).get();
    }

    private ActivityController<GoddessInvitationActivity> controller(Map<String, Object> goddess, int type) {
        // Robolectric only records an activity start, so navigating from this plain screen leaves
        // an intent that is read back and built into the real screen.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().buildWithUrl("miyueapp://m.renbevo.com/message_center/goddess_invitation")
                .withInt("type", type)
                .withString("yunxin_accid", accid(goddess))
                .navigation(shown);
        Intent started = shadowOf(shown).getNextStartedActivity();
        return Robolectric.buildActivity(GoddessInvitationActivity.class, started).setup();
    }

    /**
     * Counts ring-off rows for this user whose hang_up is the string "3". user_id is read through
     * Number so any boxed integer type matches, and the table is read while holding the state
     * object's monitor.
     */
    private static int ringOffs(Map<String, Object> u) {
        int n = 0;
        synchronized (SERVER.state()) {
            List<Map<String, Object>> rows = SERVER.state().table("invitation_ring_offs");
            for (Map<String, Object> r : rows) {
                if (((Number) r.get("user_id")).intValue() == id(u) && "3".equals(r.get("hang_up"))) {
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
