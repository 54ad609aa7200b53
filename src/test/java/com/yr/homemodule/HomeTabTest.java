/*
 * Tests the home fragment's tabs and header buttons against the server. Each test logs in a new
 * user, adds the rows it needs to server tables, and hosts HomeFragment in a bare activity. The
 * activity gets a top-tab setting and a list of extra tabs as arguments. Rows are found by their
 * name text, started screens through waitForStarted, and the current page's list through the
 * fragment's own pager adapter. The banner test removes its added banner in finally.
 */
package com.yr.homemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renbevo.mylive.AppTestBase;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yr.base.TabInfoAppend;
import com.yr.base.TopTabInfo;
import com.yr.homemodule.home.HomeFragment;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabTest extends AppTestBase {

    /** A new user logged in (VIP only when miZuVip). */
    static int login(boolean miZuVip) {
        // Adds a fresh user with gender 1 and logs them in, then stores the token and VIP flag in
        // the user manager and the HTTP client. It returns the new id so a test can add follows or
        // fields for it.
        Map<String, Object> fields = new HashMap<>();
        fields.put("gender", 1);
        int userId = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        String token = SERVER.loginAs(userId);
        UserInfo userInfo = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        userInfo.setAccessToken(token);
        userInfo.setUserId(String.valueOf(userId));
        userInfo.setMiZuVip(miZuVip);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).updateOrSaveUserInfo(userInfo);
        HttpReqManager.getInstance().setToken(token);
        return userId;
    }

    static void follow(int userId, int followUserId) {
        // Writes the follow straight into the server table, so the follow list shows it on its
        // next load.
        Map<String, Object> row = new HashMap<>();
        row.put("user_id", userId);
        row.put("to_user_id", followUserId);
        synchronized (SERVER.state()) {
            SERVER.state().table("follows").add(row);
        }
    }

    private FragmentActivity host(TopTabInfo top, List<TabInfoAppend> append) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // Both settings go in as serializable arguments, and the extra tabs are copied into an
        // ArrayList. Unlike host in the discover tests, no layout pass follows, only a looper
        // idle.
        args.putSerializable("TopTabInfo", top);
        args.putSerializable("AppendTabInfoList", new ArrayList<>(append));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TopTabInfo top(String defaultTab) {
        // The default tab name picks the page shown first: with RECOMMEND the pager starts at
        // index 1.
        TopTabInfo top = new TopTabInfo();
        top.setStatus(1);
        top.setDefault_tab(defaultTab);
        top.setUrl(SERVER.baseUrl() + "/live.html");
        return top;
    }

    private static List<TabInfoAppend> appendTabs() {
        // One extra tab parsed from JSON, which shows as the last tab.
        return Arrays.asList(new Gson().fromJson("{\"id\":\"1\",\"title\":\"同城\",\"show_style\":2}", TabInfoAppend.class));
    }

    private static RecyclerView list(ViewPager pager) {
        // Going through the fragment's adapter gives the fragment of the current page, so the list
        // is the one on screen.
        HomeFragment.ViewPagerAdapter adapter = (HomeFragment.ViewPagerAdapter) pager.getAdapter();
        return adapter.getItem(pager.getCurrentItem()).getView().findViewById(R.id.rv_user_list);
    }

    private static View row(RecyclerView list, String name) {
        // Only exact matches of the name view's text count, and no layout pass is done first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theHomeTabListsUsersPlaysOneRowAndOpensAProfile() throws Exception {
        login(false);
        Map<String, Object> first = null;
        // The first stored user with role 3 gets a video path, so the recommend list has a row
        // with something to play.
        for (Map<String, Object> u : SERVER.users()) {
            if (first == null && Integer.valueOf(3).equals(u.get("user_roles"))) first = u;
        }
        String firstName = (String) first.get("nickname");
        SERVER.setUserField(((Number) first.get("user_id")).intValue(), "video_url", "/static/video_first.mp4");
        FragmentActivity activity = host(top("RECOMMEND"), appendTabs());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Five pages: four built in plus the one appended.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_view)).getChildAt(0);
        assertEquals("关注", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("推荐", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("直播", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals("同城", ((TextView) tabs.getChildAt(4)).getText().toString());
        assertEquals(1, pager.getCurrentItem());

        RecyclerView list = list(pager);
        waitFor(() -> row(list, firstName) != null);
        View row = row(list, firstName);

        // back on the tab, the first row plays in its video layer through the player
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        waitFor(() -> list.getChildAt(1).findViewById(R.id.video_view_parent).getVisibility() == View.VISIBLE);
        View playing = list.getChildAt(1);
        // The video view's first child shows the play mark and the full URL, built from the base
        // URL and stored path. Each tap on the sound button adds or drops the muted suffix.
        TextView frame = (TextView) ((ViewGroup) findVideoView(playing)).getChildAt(0);
        assertEquals("▶ " + SERVER.baseUrl() + "/static/video_first.mp4", frame.getText().toString());
        playing.findViewById(R.id.iv_sound_play).performClick();
        assertTrue(frame.getText().toString().endsWith("(静音)"));
        playing.findViewById(R.id.iv_sound_play).performClick();
        assertTrue(!frame.getText().toString().endsWith("(静音)"));
        // muted again, the row stays muted when the tab is left and shown again
        playing.findViewById(R.id.iv_sound_play).performClick();
        // After switching back the row rebinds, so the video view is looked up again for both
        // checks.
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        waitFor(() -> ((TextView) ((ViewGroup) findVideoView(list.getChildAt(1))).getChildAt(0)).getText().toString().startsWith("▶"));
        assertTrue(((TextView) ((ViewGroup) findVideoView(list.getChildAt(1))).getChildAt(0)).getText().toString().endsWith("(静音)"));

        // The row found earlier opens the profile, with the user id as a string extra.
        row.findViewById(R.id.rl_content).performClick();
        Intent started = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.ucenter.user.PersonalCenterActivity", started.getComponent().getClassName());
        assertEquals(String.valueOf(first.get("user_id")), started.getStringExtra("uid"));
    }

    @Test
    public void aBannerAddedBeforeAPullToRefreshOpensItsOwnTarget() throws Exception {
        login(false);
        FragmentActivity activity = host(top("RECOMMEND"), new ArrayList<>());
        RecyclerView list = list(activity.findViewById(R.id.view_pager));
        waitFor(() -> activity.findViewById(R.id.banner_advertisement) != null);
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_advertisement)).getChildAt(0);
        Map<String, Object> added = new HashMap<>();
        added.put("id", 3);
        added.put("images", "/static/home_banner_3.png");
        added.put("type", 1);
        added.put("jump_type", 5);
        added.put("jump_id", 9);
        // The banner is added after the first load, so only the pull-to-refresh can bring it in.
        synchronized (SERVER.state()) {
            SERVER.state().table("home_banners").add(added);
        }
        try {
            ((com.yr.uikit.loading.YRRefreshLayout) ((View) list.getParent()).findViewById(R.id.refresh_view)).autoRefresh();
            waitFor(() -> banner.getAdapter().getCount() == 5); // three banners between the two wrap-round pages
            // page 3 is the third banner, the one added
            ((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
            Intent started = waitForStarted(activity);
            assertEquals("com.yr.privatemodule.ui.activity.VideoDetailActivity", started.getComponent().getClassName());
            assertEquals(9, started.getIntExtra("movie_id", 0));
        } finally {
            synchronized (SERVER.state()) {
                SERVER.state().table("home_banners").remove(added);
            }
        }
    }

    private static View findVideoView(View view) {
        // Depth-first search that returns the first video view found, or null.
        if (view instanceof TXCloudVideoView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFocusTabRefreshesAndLoadsMorePages() throws Exception {
        int me = login(false);
        // Eleven followed users, one more than a page of ten.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("nickname", "关注" + i);
            follow(me, ((Number) SERVER.addUser(fields).get("user_id")).intValue());
        }
        FragmentActivity activity = host(top("FOCUS"), new ArrayList<>());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = list(pager);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11); // ten rows and the load-more row

        // Scrolling to the load-more row at position 10 loads page 2 with the eleventh user. 12
        // items are then eleven rows plus the load-more row.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 11);

        // Following user 15002 only in the table makes twelve follows for the refresh to read.
        follow(me, 15002);
        ((com.yr.uikit.loading.YRRefreshLayout) ((View) list.getParent()).findViewById(R.id.refresh_view)).autoRefresh();
        // Reloaded from page 1: ten rows, or, when the load-more row is in view again, the new
        // second page that ends with the user followed last (before the refresh it had one row).
        String followedLast = (String) SERVER.userById(15002).get("nickname");
        waitFor(() -> {
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            return data.size() == 10 || ((com.yr.homemodule.home.child.UserItem) data.get(data.size() - 1)).getIUserName().equals(followedLast);
        });
        // Either way, the first row after the refresh is still the first user followed.
        assertEquals("关注0", ((com.yr.homemodule.home.child.UserItem) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getIUserName());
    }

    @Test
    public void theFocusTabOfAUserWhoFollowsNoOneShowsTheEmptyNotice() throws Exception {
        // A brand new user follows nobody, so the follow page's loading view stays shown with its
        // empty layout visible.
        login(false);
        FragmentActivity activity = host(top("FOCUS"), new ArrayList<>());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View loading = ((HomeFragment.ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.loading_init);
        View empty = loading.findViewById(R.id.uikit_loading_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void aVipTakesTheDaysGiftFromTheTip() throws Exception {
        int me = login(true);
        // VIP with rice_level 1: a click hides the tip at once, and after the success toast the
        // server's rice_day_gift is 1.
        SERVER.setUserField(me, "rice_level", 1);
        FragmentActivity activity = host(top("RECOMMEND"), new ArrayList<>());
        View tip = activity.findViewById(R.id.im_mizutip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        waitForToast("领取成功");
        assertEquals(1, ((Number) SERVER.userById(me).get("rice_day_gift")).intValue());
    }

    @Test
    public void aNonVipTipOpensMiZuVipAndTheIconsOpenSearchAndQuickMatch() throws Exception {
        login(false);
        FragmentActivity activity = host(top("RECOMMEND"), new ArrayList<>());
        // Each header button starts its own screen, and waitForStarted takes the next started
        // intent, so each check follows its click.
        click(activity, R.id.im_mizutip);
        assertEquals("com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity", waitForStarted(activity).getComponent().getClassName());
        click(activity, R.id.im_search_button);
        assertEquals("com.renbevo.mylive.home.SearchActivity", waitForStarted(activity).getComponent().getClassName());
        click(activity, R.id.im_homebutton_jspd);
        assertEquals("com.renbevo.mylive.home.quickmatch.QuickMatchActivity", waitForStarted(activity).getComponent().getClassName());
    }

}
