package com.renbevo.mylive.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.home.quickmatch.QuickMatchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class QuickMatchTest extends HomeScreensTestBase {

    private static QuickMatchActivity matchAfterTheDelay() {
        QuickMatchActivity activity = Robolectric.buildActivity(QuickMatchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void aMatchShowsTheGoddessAndTheMessageButtonOpensTheChat() throws Exception {
        int me = login();
        QuickMatchActivity activity = matchAfterTheDelay();
        TextView nickname = activity.findViewById(R.id.tv_godness_nickname);
        waitFor(() -> activity.findViewById(R.id.rl_match_info_bg).getVisibility() == View.VISIBLE);
        assertEquals("小雪", nickname.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_button_bg).getVisibility());
        assertEquals(1, ((Number) SERVER.userById(me).get("match_times_used")).intValue());
        click(activity, R.id.bt_send_message);
        assertEquals("com.netease.nim.uikit.business.session.activity.P2PMessageActivity",
                waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void withNoMatchesLeftTheServersMessageShowsWithoutRetry() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("match_times_used", 5);
        login(fields);
        QuickMatchActivity activity = matchAfterTheDelay();
        TextView tag = activity.findViewById(R.id.tv_matching_tag);
        waitFor(() -> "今日匹配次数已用完，明天再来吧".equals(tag.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.im_btn_again_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_match_info_bg).getVisibility());
    }
}
