/*
 * Drives the discover screen, hosted in a bare activity, against the server's shared state. Each
 * test logs a stored user in and finds a tab's list through the discover fragment's child fragment
 * manager. It then clicks rows and dialog buttons and checks both the started intents and the
 * server tables. Rows added to the dynamics table are removed in finally, so later tests see the
 * stored set again. Blocks synchronized on SERVER.state() hold the server's state lock, which the
 * tests use to time server replies against taps.
 */
package com.yr.discovermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yr.discovermodule.discover.DiscoverFragment;
import com.yr.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.yr.discovermodule.discover.child.mydynamic.MyDynamicListFragment;
import com.yr.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.yr.network.HttpReqManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user chosen with loginAs changes the screen: in these asserts 10001 gets two pages and a
 * hidden publish button, while 10002 gets four pages and a visible one.
 */
public class DiscoverFragmentTest extends DiscoverTestSupport {

    /**
     * Waits until the discover fragment's child manager holds a created instance of the given tab
     * type, then until that tab's list has at least one item. It then lays the list out so rows
     * exist as child views. The found child is kept in a one-element array because the lambda
     * cannot assign a local, and the last match wins if several match. It assumes the discover
     * fragment is the activity's first fragment, as host adds it.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        Fragment discover = activity.getSupportFragmentManager().getFragments().get(0);
        final Fragment[] child = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : discover.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) child[0] = f;
            }
            return child[0] != null;
        });
        RecyclerView list = child[0].getView().findViewById(R.id.rv_video_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without a layout pass at the fixed size, RecyclerView has no child row views, so
        // rowWithText would find nothing.
        layout(list);
        return list;
    }

    @Test
    public void squareShowsDynamicsFollowsAndOpensVideosAndPublishing() throws Exception {
        // Login must come before hosting, because the page count and publish visibility checked
        // next differ between users.
        loginAs(10001);
        FragmentActivity activity = host(new DiscoverFragment());
        ViewPager pager = activity.findViewById(R.id.vp_home_fragment_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.publish).getVisibility());

        // dynamics: follow the author of a dynamic
        RecyclerView dynamics = list(activity, DynamicListFragment.class);
        // The row is looked up again after every tap, since a rebind can replace the view held
        // earlier.
        View row = rowWithText(dynamics, "新买的裙子好看吗");
        // The first tap follows: the wait checks the row's button label, and the assert then
        // checks the follows table.
        clickView(row.findViewById(R.id.follow_bt));
        waitFor(() -> containsText(rowWithText(dynamics, "新买的裙子好看吗"), "已关注"));
        assertTrue(followed(10001, 10003));
        // A second tap on the same button unfollows, which shows as the pair leaving the follows
        // table.
        clickView(rowWithText(dynamics, "新买的裙子好看吗").findViewById(R.id.follow_bt));
        waitFor(() -> !followed(10001, 10003));

        // the avatar opens the author's profile
        clickView(rowWithText(dynamics, "新买的裙子好看吗").findViewById(R.id.ig_dynamic_avatar));
        // The profile intent carries the author's id 10003 as a string extra, not an int.
        Intent profile = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.ucenter.user.PersonalCenterActivity", profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra("uid"));

        // recommended small videos: a tap opens the pager at that video
        RecyclerView videos = list(activity, RecommendVideoFragment.class);
        // The tapped video is the second of the two loaded, so the pager intent has index 1 and
        // carries the whole list of 2 under ARRAYLIST.
        clickView(rowWithText(videos, "今天的晚霞"));
        Intent pagerIntent = waitForStarted(activity);
        assertEquals("com.renbevo.mylive.discover.video.SmallVideoListActivity", pagerIntent.getComponent().getClassName());
        assertEquals(1, pagerIntent.getIntExtra("index", -1));
        assertEquals(2, ((List<?>) pagerIntent.getSerializableExtra("ARRAYLIST")).size());
    }

    @Test
    public void theCoverOfAnImageDynamicBelowTheFirstRowOpensItsFirstImage() throws Exception {
        // An image dynamic of user 10003 with two image paths and detail_type 2, appended to the
        // end of the dynamics table so that it sits below the first row.
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("dynamic_id", 90);
        d.put("user_id", 10003);
        d.put("describe", "山里的湖");
        d.put("images", Arrays.asList("/static/lake_a.png", "/static/lake_b.png"));
        d.put("video", "");
        d.put("detail_type", 2);
        d.put("synchro", 1);
        d.put("pub_time", "2024-04-30 09:00");
        // It is added before login and hosting, so the list's first load already includes it.
        SERVER.state().table("dynamics").add(d);
        try {
            loginAs(10001);
            FragmentActivity activity = host(new DiscoverFragment());
            RecyclerView dynamics = list(activity, DynamicListFragment.class);
            // The list helper only waits for any item, so this waits for this particular row.
            waitFor(() -> rowWithText(dynamics, "山里的湖") != null);
            // Tapping the single cover view opens the viewer at index 0, with both paths in
            // image_list.
            clickView(rowWithText(dynamics, "山里的湖").findViewById(R.id.one_image));
            Intent viewer = waitForStarted(activity);
            assertEquals(0, viewer.getIntExtra("index", -1));
            assertEquals(2, ((List<?>) viewer.getSerializableExtra("image_list")).size());
        } finally {
            // Removed in finally, so a failed assert does not leave the extra dynamic for later
            // tests.
            synchronized (SERVER.state()) {
                SERVER.state().table("dynamics").remove(d);
            }
        }
    }

    @Test
    public void goddessDeletesHerDynamicAfterConfirmAndPublishes() throws Exception {
        loginAs(10002);
        FragmentActivity activity = host(new DiscoverFragment());
        ViewPager pager = activity.findViewById(R.id.vp_home_fragment_pager);
        // Page 3 is the own-dynamics tab; selecting it makes the pager create that page, which the
        // list helper then waits for.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);

        RecyclerView mine = list(activity, MyDynamicListFragment.class);
        // Delete first asks for confirmation; getLatestDialog returns that dialog, and its
        // positive button sends the request.
        clickView(rowWithText(mine, "大家晚上好").findViewById(R.id.tx_delete_dynamic));
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickView(confirm.findViewById(R.id.uikit_alert_positive));
        // After the row disappears, every stored dynamic is checked, so the delete is known to
        // have reached the server and not only the list.
        waitFor(() -> rowWithText(mine, "大家晚上好") == null);
        for (Map<String, Object> d : SERVER.state().table("dynamics")) {
            assertFalse("大家晚上好".equals(d.get("describe")));
        }

        View publish = activity.findViewById(R.id.publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        // The video entry of the publish menu starts the publishing activity at once, so
        // getNextStartedActivity is read without waiting.
        clickView(publish);
        clickView(ShadowDialog.getLatestDialog().findViewById(com.renbevo.mylive.R.id.tv_video_issue));
        assertEquals("com.renbevo.mylive.discover.PublicMySmallVideoActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoDeletesConfirmedBeforeTheServerAnswersRemoveThoseTwoRows() throws Exception {
        // Each post is inserted at index 0 in turn, so the one named last ends up newest and on
        // top.
        List<Map<String, Object>> posts = addPostsOf10002("第三条", "第二条", "第一条");
        try {
            loginAs(10002);
            FragmentActivity activity = host(new DiscoverFragment());
            ((ViewPager) activity.findViewById(R.id.vp_home_fragment_pager)).setCurrentItem(3);
            RecyclerView mine = list(activity, MyDynamicListFragment.class);
            okhttp3.Dispatcher requests = HttpReqManager.getInstance().getClient().dispatcher();
            // Waits until the shared HTTP client has no running call, so the first load is over
            // and shown counts only settled rows.
            waitFor(() -> requests.runningCallsCount() == 0);
            int shown = mine.getAdapter().getItemCount();
            // the second delete is tapped while the server has not answered the first
            synchronized (SERVER.state()) {
                clickView(rowWithText(mine, "第一条").findViewById(R.id.tx_delete_dynamic));
                clickView(ShadowDialog.getLatestDialog().findViewById(R.id.uikit_alert_positive));
                clickView(rowWithText(mine, "第二条").findViewById(R.id.tx_delete_dynamic));
            }
            // and confirmed once the server has answered, before the answer has reached the list
            for (long end = System.currentTimeMillis() + 20000; requests.runningCallsCount() > 0
                    && System.currentTimeMillis() < end; ) {
                // Polls every 20 ms for at most 20 seconds until no call runs. The main looper is
                // not idled here, so the reply is not yet applied to the list.
                Thread.sleep(20);
            }
            // This confirms the second delete; the list must end exactly two items shorter, with
            // the first and second posts gone and the third kept.
            clickView(ShadowDialog.getLatestDialog().findViewById(R.id.uikit_alert_positive));
            waitFor(() -> mine.getAdapter().getItemCount() == shown - 2);
            assertNull(rowWithText(mine, "第一条"));
            assertNull(rowWithText(mine, "第二条"));
            assertNotNull(rowWithText(mine, "第三条"));
        } finally {
            removePosts(posts);
        }
    }

    @Test
    public void aDeleteConfirmedAfterARefreshLandedDeletesThePostTapped() throws Exception {
        List<Map<String, Object>> posts = addPostsOf10002("第一条");
        try {
            loginAs(10002);
            FragmentActivity activity = host(new DiscoverFragment());
            ((ViewPager) activity.findViewById(R.id.vp_home_fragment_pager)).setCurrentItem(3);
            RecyclerView mine = list(activity, MyDynamicListFragment.class);
            // a post made meanwhile comes with the refresh pulled just before the tap on delete
            synchronized (SERVER.state()) {
                // Inside the lock, a new post is added, a refresh is started and delete is tapped
                // on the old post, so the refresh reply cannot land before the tap.
                posts.addAll(addPostsOf10002("新的一条"));
                ((com.yr.uikit.loading.YRRefreshLayout) ((View) mine.getParent()).findViewById(R.id.refresh_view)).autoRefresh();
                clickView(rowWithText(mine, "第一条").findViewById(R.id.tx_delete_dynamic));
            }
            // Waiting for the new row means the refreshed list, which shifts the old post down one
            // place, is in before the confirm.
            waitFor(() -> rowWithText(mine, "新的一条") != null);
            clickView(ShadowDialog.getLatestDialog().findViewById(R.id.uikit_alert_positive));
            waitFor(() -> rowWithText(mine, "第一条") == null);
            synchronized (SERVER.state()) {
                // After addAll, posts holds the old post at 0 and the new one at 1; only the old
                // one may be gone from the server.
                assertTrue(SERVER.state().table("dynamics").contains(posts.get(1)));
                assertFalse(SERVER.state().table("dynamics").contains(posts.get(0)));
            }
        } finally {
            removePosts(posts);
        }
    }

    /** Text posts of user 10002, put on top of the stored ones in this order (the last is newest). */
    private static List<Map<String, Object>> addPostsOf10002(String... describes) {
        // Ids are 95 plus the table size, and they grow by one per post because each insert
        // enlarges the table. With 5 stored rows, three posts get ids 100, 101 and 102. The
        // returned maps are the same objects placed in the table.
        List<Map<String, Object>> posts = new ArrayList<>();
        synchronized (SERVER.state()) {
            List<Map<String, Object>> dynamics = SERVER.state().table("dynamics");
            for (String describe : describes) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("dynamic_id", 95 + dynamics.size());
                d.put("user_id", 10002);
                d.put("describe", describe);
                d.put("images", new ArrayList<>());
                d.put("video", "");
                d.put("detail_type", 0);
                d.put("synchro", 1);
                d.put("pub_time", "2024-05-03 10:00");
                dynamics.add(0, d);
                posts.add(d);
            }
        }
        return posts;
    }

    private static void removePosts(List<Map<String, Object>> posts) {
        synchronized (SERVER.state()) {
            // removeAll compares maps with equals, so any stored row with the same content as one
            // of these is removed too.
            SERVER.state().table("dynamics").removeAll(posts);
        }
    }

    private static boolean followed(int userId, int toUserId) {
        synchronized (SERVER.state()) {
            // Scans a copy of the follows table under the lock and compares ids as numbers, so
            // Integer and Long values both match.
            for (Map<String, Object> f : new ArrayList<>(SERVER.state().table("follows"))) {
                if (((Number) f.get("user_id")).intValue() == userId && ((Number) f.get("to_user_id")).intValue() == toUserId) {
                    return true;
                }
            }
            return false;
        }
    }
}
