/*
 * Drives the Messages tab's notice screens under Robolectric: system messages and clearing them,
 * interactions that open a dynamic, grabbing an order, and the gentry list with its chat, call and
 * empty states. Each screen is opened through open, which signs in as 10001 first. Views are then
 * found by their visible text: shown lays out the window and find searches it, and rowOf climbs to
 * the list row so the row can be clicked. The grab and empty-list tests put back the SERVER data
 * they change.
 */
package com.renbevo.mylive.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.R;
import com.renbevo.mylive.discover.TrendDetailActivity;
import com.renbevo.mylive.notify.gentry.GentryListFragment;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.network.HttpReqManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The notify screens of the Messages tab, as user 10001.
 */
public class NotifyScreensTest extends AppTestBase {

    /**
     * Builds and resumes the screen as user 10001. The token is set first so that requests made
     * while the activity starts carry it.
     */
    private <T extends Activity> T open(Class<T> screen) {
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10001));
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The view showing text on the screen (laid out first), or null. */
    private static TextView shown(Activity activity, String text) {
        // A RecyclerView creates row views only while it is laid out, so an exact 1080 by 1920
        // pass is forced before searching. Rows that would fall below that height are never found.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /**
     * Searches depth-first in child order and returns the first shown TextView whose whole text
     * equals the string. Views under an invisible parent fail isShown too, so hidden copies of a
     * text are passed over.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    /** The row (its list's direct child) that holds the view. */
    private static View rowOf(View view) {
        // The view must lie inside a RecyclerView. The climb stops at the list's direct child, and
        // a view that already is one is returned unchanged.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void systemMessagesAreListedAndCleared() throws Exception {
        SysMessageListsActivity screen = open(SysMessageListsActivity.class);
        waitFor(() -> shown(screen, "实名认证已通过") != null);
        assertNotNull(shown(screen, "欢迎来到米约"));
        // The detail link must start a screen whose url extra is the server's base address plus
        // the notice page path.
        shown(screen, "查看详情").performClick();
        assertEquals(SERVER.baseUrl() + "/h5/notice.html", waitForStarted(screen).getStringExtra("url"));

        // This button asks for confirmation first. Only pressing ok clears, and then the toast,
        // the empty tip and the missing message are checked.
        click(screen, R.id.refresh_img);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        waitForToast("已清空");
        waitFor(() -> screen.findViewById(R.id.empty_tip).getVisibility() == View.VISIBLE);
        assertNull(shown(screen, "欢迎来到米约"));
    }

    @Test
    public void anInteractionOpensTheDynamic() throws Exception {
        DynamicInformationActivity screen = open(DynamicInformationActivity.class);
        waitFor(() -> shown(screen, "赞了你的动态") != null);
        assertNotNull(shown(screen, "小雪"));

        // The click goes to the whole row, reached by climbing from its text. The default 0 in the
        // dynamic_id check makes a missing extra fail.
        rowOf(shown(screen, "赞了你的动态")).performClick();
        Intent started = waitForStarted(screen);
        assertEquals(TrendDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("dynamic_id", 0));
    }

    @Test
    public void anOrderIsGrabbedOnce() throws Exception {
        RabOrderActivity screen = open(RabOrderActivity.class);
        waitFor(() -> shown(screen, "抢单") != null);
        shown(screen, "抢单").performClick();
        waitForToast("抢单成功");
        waitFor(() -> shown(screen, "已抢单") != null);
        // The first robbing_orders row must now name 10001 as robber. Removing the field
        // afterwards leaves the order ungrabbed for later tests that share SERVER's data.
        Map<String, Object> order = SERVER.state().table("robbing_orders").get(0);
        assertEquals(10001, ((Number) order.get("robber_id")).intValue());
        order.remove("robber_id");
    }

    /** A plain host for the gentry list (in the app it sits in the Messages tab). */
    public static class GentryHostActivity extends AppCompatActivity {
        /**
         * The theme is set before super.onCreate so views inflate with the app's theme. The
         * container's id differs from android.R.id.content, and commitNow adds the fragment at
         * once so its view exists when setup returns.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.content + 1);
            setContentView(container);
            getSupportFragmentManager().beginTransaction().add(container.getId(), new GentryListFragment()).commitNow();
        }
    }

    @Test
    public void theGentryListOffersChatAndCall() throws Exception {
        GentryHostActivity screen = open(GentryHostActivity.class);
        waitFor(() -> shown(screen, "小雪") != null);
        View row = rowOf(shown(screen, "小雪"));

        // Both buttons sit in the same row. The chat must open on yx10002, the row user's id with
        // the yx prefix.
        row.findViewById(R.id.im_message_bt).performClick();
        Intent chat = waitForStarted(screen);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yx10002", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        row.findViewById(R.id.im_video_bt).performClick();
        Intent call = waitForStarted(screen);
        assertEquals(P2PVideoChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(10002, call.getIntExtra(P2PVideoChatActivity.EXTRA_REMOTE_UID, 0));
    }

    @Test
    public void anEmptyGentryListShowsTheEmptyNoticeUntilARefreshBringsRows() throws Exception {
        // Every user's vip_level is set to 0 so the first load finds no gentry. put returns each
        // previous value, which is saved by user_id and written back in finally even if the wait
        // fails.
        Map<Object, Object> levels = new HashMap<>();
        GentryHostActivity screen;
        synchronized (SERVER.state()) {
            for (Map<String, Object> user : SERVER.state().users()) {
                levels.put(user.get("user_id"), user.put("vip_level", 0));
            }
        }
        try {
            screen = open(GentryHostActivity.class);
            waitFor(() -> shown(screen, "暂无数据") != null);
        } finally {
            synchronized (SERVER.state()) {
                for (Map<String, Object> user : SERVER.state().users()) {
                    user.put("vip_level", levels.get(user.get("user_id")));
                }
            }
        }

        ((com.yr.uikit.loading.YRRefreshLayout) screen.findViewById(R.id.refresh_view)).autoRefresh();
        // The refresh runs after the levels are restored, so it must bring the row back and hide
        // the empty notice.
        waitFor(() -> shown(screen, "小雪") != null);
        assertNull(shown(screen, "暂无数据"));
    }
}
