/*
 * Robolectric tests of the friend lists. The first test opens CheckFriendActivity with a "type"
 * extra for each list kind and reads the first user row. The second test drives the tabs of
 * MyFriendsActivity. Follows and visits are made through the app's own screens, or by adding rows
 * to SERVER while holding the SERVER.state() lock. Any change to vip_level is put back in a
 * finally block so later tests see the seeded value. The helpers chain together: friends builds a
 * screen, firstUser walks positions through row until it finds a user row, and name reads the
 * shown name.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.friend.CheckFriendActivity;
import com.renbevo.mylive.ucenter.friend.MyFriendsActivity;
import com.renbevo.mylive.ucenter.mydata.VideoHomepageActivity;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckFriendTest extends UcenterTestBase {

    /**
     * Builds the list screen for the given list kind and returns only once number_text has text,
     * so rows are read after the server's answer has been bound.
     */
    private static CheckFriendActivity friends(int type) throws Exception {
        CheckFriendActivity activity = Robolectric.buildActivity(CheckFriendActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        waitFor(() -> !((TextView) activity.findViewById(R.id.number_text)).getText().toString().isEmpty());
        return activity;
    }

    /**
     * Waits until the adapter has more than position items, then measures and lays out the list at
     * a fixed 1080x1920 so the layout manager creates child views. Without that layout pass,
     * findViewByPosition has no children to return. It gives null for a position that falls
     * outside the laid-out area.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * In these rows the user's name sits in the view with id visit_time, so that id is read rather
     * than a name id.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.visit_time)).getText().toString();
    }

    /** The first row showing a user (the replacement list may put a header before them). */
    private static View firstUser(CheckFriendActivity activity, int listId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // The loop has no upper bound: a list that never holds a user row keeps asking row for
        // later positions, which wait for items that never arrive.
        for (int p = 0; ; p++) {
            View row = row(list, p);
            // Header rows have no visit_time view and are skipped; a null row (outside the
            // laid-out area) is skipped too.
            if (row != null && row.findViewById(R.id.visit_time) != null) return row;
        }
    }

    @Test
    public void listsFollowsFansVisitorsAndFootprintsBlurredWithoutVip() throws Exception {
        // User 16003 follows 16001 from the profile page; waiting for the name first makes sure
        // the profile has loaded before the tap.
        signIn(16003);
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.getInstance(RuntimeEnvironment.getApplication(), 16001)).setup().get();
        View follow = page.findViewById(R.id.btn_follow);
        waitFor(() -> "云朵".equals(((TextView) page.findViewById(R.id.user_name)).getText().toString()));
        follow.performClick();
        // The follow button turning selected shows the follow request has come back.
        waitFor(follow::isSelected);

        // For 16003 both list types 1 and 4 must now start with 16001.
        assertEquals("云朵", name(firstUser(friends(1), R.id.friend_fans_recycle_list2)));
        assertEquals("云朵", name(firstUser(friends(4), R.id.friend_fans_recycle_list2)));

        // As 16001, type 2 starts with the new follower. Type 3 for a non-VIP user fills the other
        // list with scroll_viedw shown, and tapping a row opens a dialog instead of starting an
        // activity.
        signIn(16001);
        assertEquals("阿杰", name(firstUser(friends(2), R.id.friend_fans_recycle_list2)));
        CheckFriendActivity visitors = friends(3);
        View blurred = firstUser(visitors, R.id.friend_fans_recycle_list);
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.scroll_viedw).getVisibility());
        assertEquals("阿杰", name(blurred));
        blurred.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(visitors).peekNextStartedActivity());

        // With vip_level 2, type 3 moves the same visitor into the plain list; the finally block
        // sets the level back to 1 even when the assertion fails.
        synchronized (SERVER.state()) {
            SERVER.userById(16001).put("vip_level", 2);
        }
        try {
            CheckFriendActivity vip = friends(3);
            assertEquals("阿杰", name(firstUser(vip, R.id.friend_fans_recycle_list2)));
        } finally {
            synchronized (SERVER.state()) {
                SERVER.userById(16001).put("vip_level", 1);
            }
        }
    }

    private static int newUser(String nickname, int gender) {
        // The id comes back as a Number of unfixed boxed type, so intValue is used rather than a
        // cast to Integer.
        return ((Number) SERVER.addUser(Map.of("nickname", nickname, "gender", gender)).get("user_id")).intValue();
    }

    private static boolean follows(int from, int to) {
        synchronized (SERVER.state()) {
            // Integer.valueOf makes equals match the boxed ids stored in the rows; a plain int
            // would be boxed the same way, but a Long stored in a row would never match.
            return SERVER.state().table("follows").stream().anyMatch(
                    r -> Integer.valueOf(from).equals(r.get("user_id")) && Integer.valueOf(to).equals(r.get("to_user_id")));
        }
    }

    /** Opens the user's video page as the signed-in user, which counts as a visit. */
    private static void visitVideoPage(int userId) throws Exception {
        VideoHomepageActivity page = Robolectric.buildActivity(VideoHomepageActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        // Returning only after the name shows means the page's requests were answered before the
        // caller signs in as someone else.
        waitFor(() -> !((TextView) page.findViewById(R.id.name)).getText().toString().isEmpty());
    }

    /** Taps tab {@code tab} and answers the first user row of its list. */
    private static View tabRow(MyFriendsActivity activity, int tab, int listId) throws Exception {
        // The tab views are children of the TabLayout's first child, so getChildAt(0) and then
        // getChildAt(tab) reaches the tab view to click.
        TabLayout tabs = activity.findViewById(R.id.tab_friends_title);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        RecyclerView list = activity.findViewById(listId);
        for (int p = 0; ; p++) {
            View row = row(list, p);
            // User rows here are recognised by f_like_id; as in firstUser, the search has no upper
            // bound.
            if (row != null && row.findViewById(R.id.f_like_id) != null) return row;
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myFriendsTabsListFollowsFansVisitorsAndFootprints() throws Exception {
        // Fresh users keep the counts free of seeded data. The rows make fan follow me, and make
        // me and friend follow each other, giving a mutual follow.
        int me = newUser("小安", 1), friend = newUser("小北", 2), fan = newUser("小辰", 2);
        synchronized (SERVER.state()) {
            for (int[] f : new int[][]{{fan, me}, {me, friend}, {friend, me}}) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("user_id", f[0]);
                r.put("to_user_id", f[1]);
                SERVER.state().table("follows").add(r);
            }
        }
        // Friend opens my page twice, so my visitor row for friend should show two visits. My
        // visit to fan's page should give a footprint row.
        signIn(friend);
        visitVideoPage(me);
        visitVideoPage(me);
        signIn(me);
        visitVideoPage(fan);

        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // Tab 0 lists the mutual follow, labelled as such on follow_bt.
        View row = tabRow(friends, 0, R.id.friend_like_recycle_list);
        assertEquals("小北", text(row, R.id.f_like_id));
        assertEquals("相互关注", text(row, R.id.follow_bt));

        row = tabRow(friends, 1, R.id.friend_fans_recycle_list);
        assertEquals("小辰", text(row, R.id.f_like_id));
        assertEquals(View.VISIBLE, row.findViewById(R.id.follow_bt).getVisibility());
        row.findViewById(R.id.follow_bt).performClick();
        waitFor(() -> follows(me, fan));

        row = tabRow(friends, 2, R.id.friend_vist_recycle_list);
        assertEquals("小北", text(row, R.id.f_like_id));
        assertEquals("第2访问", text(row, R.id.vist_time));
        assertEquals("小辰", text(tabRow(friends, 3, R.id.friend_tracks_recycle_list), R.id.f_like_id));
    }
}
