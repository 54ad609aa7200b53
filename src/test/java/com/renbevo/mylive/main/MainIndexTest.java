/*
 * Checks the main screen's bottom tab bar after a logged-in launch. It covers the five tabs, the
 * fragment shown as tabs switch, the unread count on the Messages tab and the Me tab's new-version
 * point. It also checks the floating image, which shows only on the third tab and opens the VIP
 * screen. tabFragment and shown look fragments up by the tag each tab uses, while the base class
 * supplies the login, the launch and the tab lookup.
 */
package com.renbevo.mylive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.StubIM;
import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.MiApplication;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.yr.homemodule.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

public class MainIndexTest extends MainScreenTestBase {

    /**
     * Each tab's fragment is found by its tag, such as INDEX or GROUP, in the activity's fragment
     * manager.
     */
    private static Fragment tabFragment(MainActivity main, String type) {
        return main.getSupportFragmentManager().findFragmentByTag(type);
    }

    private static boolean shown(MainActivity main, String type) {
        Fragment fragment = tabFragment(main, type);
        // A fragment that is added but hidden counts as not shown, so this check holds whether
        // switching tabs hides or removes the old fragment.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void loggedInLaunchShowsTheFiveTabsAndTheirBadges() throws Exception {
        // The returned user map is kept because its yunxin_accid is the address of the messages
        // sent below.
        Map<String, Object> me = loginNewUser(fields("gender", 1));
        MainActivity main = launchMain();

        assertEquals(5, bar(main).getAdapter().getItemCount());
        assertEquals("首页", ((TextView) tab(main, 0).findViewById(R.id.tv_tab_title)).getText().toString());
        assertEquals("我的", ((TextView) tab(main, 4).findViewById(R.id.tv_tab_title)).getText().toString());
        assertTrue(tabFragment(main, "INDEX") instanceof HomeFragment);
        assertTrue(shown(main, "INDEX"));

        // tapping Square shows its fragment and hides Home
        tab(main, 1).performClick();
        // Runs the queued fragment transaction before the tags are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "GROUP"));
        assertFalse(shown(main, "INDEX"));
        assertTrue(tab(main, 1).findViewById(R.id.tv_tab_title).isSelected());

        // two messages from another user: the Messages tab counts them
        StubIM.sendTextAs("yx10002", (String) me.get("yunxin_accid"), "你好");
        StubIM.sendTextAs("yx10002", (String) me.get("yunxin_accid"), "在吗");
        // The unread count arrives asynchronously; the badge has to read 2, one for each message
        // sent.
        waitFor(() -> "2".contentEquals(((TextView) tab(main, 3).findViewById(R.id.tv_red_dot)).getText()));
        assertEquals(View.VISIBLE, tab(main, 3).findViewById(R.id.tv_red_dot).getVisibility());

        // a new version lights the Me tab's red point
        assertEquals(View.GONE, tab(main, 4).findViewById(R.id.v_red_point).getVisibility());
        // Once the flag is set, updateUcenterPoint is called so the Me tab's point reflects it.
        MiApplication.getInstance().setHasnewVersion(true);
        main.updateUcenterPoint();
        assertEquals(View.VISIBLE, tab(main, 4).findViewById(R.id.v_red_point).getVisibility());
    }

    @Test
    public void theFloatingImageShowsOnlyOnThePrivateRoomTabAndOpensVip() throws Exception {
        loginNewUser(fields("gender", 1));
        MainActivity main = launchMain();
        View floating = main.findViewById(R.id.iv_floating_window);
        // The floating image is hidden on the first tab, which is the one shown at launch.
        assertEquals(View.GONE, floating.getVisibility());

        tab(main, 2).performClick();
        // The image appears asynchronously after the third tab is chosen.
        waitFor(() -> floating.getVisibility() == View.VISIBLE);
        floating.performClick();
        assertEquals(BeVIPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tab(main, 0).performClick();
        // Returning to the first tab hides the image again with no wait.
        assertEquals(View.GONE, floating.getVisibility());
    }
}
