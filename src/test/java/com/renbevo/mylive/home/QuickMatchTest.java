/*
 * Tests the quick-match screen. matchAfterTheDelay builds the activity and moves the main looper's
 * clock ahead by 2 seconds, so tasks the screen posts with a delay up to then get run. A shown
 * match needs another 1.5 seconds before its buttons appear. The tests cover a match that opens a
 * chat and a user with no matches left. They also cover a call to a newly added goddess, which
 * goes through with a balance of 100 and stops at a dialog with a balance of 0.
 */
package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quickmatch.QuickMatchActivity;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class QuickMatchTest extends HomeScreensTestBase {

    private static QuickMatchActivity matchAfterTheDelay() {
        QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
        // idleFor advances the paused main looper and runs each task that falls due by then.
        // Without it, tasks posted with a delay would stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void aMatchShowsTheGoddessAndTheMessageButtonOpensTheChat() throws Exception {
        int me = login();
        QuickMatchActivity activity = matchAfterTheDelay();
        TextView nickname = activity.findViewById(R.id.tv_godness_nickname);
        // The match info appears only when the server's answer arrives, so the test waits for it
        // before reading the nickname.
        waitFor(() -> activity.findViewById(R.id.rl_match_info_bg).getVisibility() == View.VISIBLE);
        assertEquals("小雪", nickname.getText().toString());
        // The buttons are expected only after a further 1.5 seconds, so asserting them earlier
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_button_bg).getVisibility());
        // The server counted this match: the new user started with none used and now has 1.
        assertEquals(1, ((Number) SERVER.userById(me).get("match_times_used")).intValue());
        click(activity, R.id.bt_send_message);
        assertEquals("com.netease.nim.uikit.business.session.activity.P2PMessageActivity",
                waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void withNoMatchesLeftTheServersMessageShowsWithoutRetry() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        // With 5 matches already used, the test expects the server's refusal message in the tag.
        // It also expects no retry button and no match info.
        fields.put("match_times_used", 5);
        login(fields);
        QuickMatchActivity activity = matchAfterTheDelay();
        TextView tag = activity.findViewById(R.id.tv_matching_tag);
        waitFor(() -> "今日匹配次数已用完，明天再来吧".equals(tag.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.im_btn_again_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_match_info_bg).getVisibility());
    }

    /** Logs in a user with the balance whose next match is a new goddess asking 60 coins a minute. */
    private static String matchedWithANewGoddess(int balance) {
        Map<String, Object> goddess = new HashMap<>();
        goddess.put("nickname", "晚晴");
        goddess.put("gender", 2);
        goddess.put("user_roles", 3);
        goddess.put("video_price", 60);
        Map<String, Object> g = SERVER.addUser(goddess);
        Map<String, Object> fields = new HashMap<>();
        fields.put("balance", balance);
        // Sets last_match_id one below the goddess's id. For example, a goddess with id 20001
        // gives a last_match_id of 20000, which puts her next after the user's last match.
        fields.put("last_match_id", ((Number) g.get("user_id")).intValue() - 1);
        login(fields);
        // Returned so that the call test can check the accid passed to the video screen.
        return String.valueOf(g.get("yunxin_accid"));
    }

    private static QuickMatchActivity shownMatch() throws Exception {
        QuickMatchActivity activity = matchAfterTheDelay();
        // Waits for this goddess's nickname, not just any match. The extra 1.5 seconds then lets
        // the buttons appear.
        waitFor(() -> "晚晴".equals(((TextView) activity.findViewById(R.id.tv_godness_nickname)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    @Test
    public void theCallButtonCallsTheMatchWhenTheServerAllowsIt() throws Exception {
        String accid = matchedWithANewGoddess(100);
        QuickMatchActivity activity = shownMatch();
        click(activity, R.id.bt_send_voide);
        android.content.Intent started = waitForStarted(activity);
        assertEquals(P2PVideoChatActivity.class.getName(), started.getComponent().getClassName());
        // The video screen must receive the matched goddess's IM account as the remote id.
        assertEquals(accid, started.getStringExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID));
    }

    @Test
    public void withTooLittleBalanceTheCallIsNotPlaced() throws Exception {
        // A balance of 0 is below her price of 60 coins a minute.
        matchedWithANewGoddess(0);
        QuickMatchActivity activity = shownMatch();
        click(activity, R.id.bt_send_voide);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The test expects a dialog instead of a call, and no activity start is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
