/*
 * Exercises the VIP video and picture screens. Each test logs in a newly added user with or
 * without VIP, then either hosts RecreationFragment or opens VideoDetailActivity or
 * PictureDetailActivity directly. What is shown and started is compared with the records in
 * SERVER's tables. Helpers find a loaded list inside a child fragment, read the player container's
 * text and read view counts straight from SERVER state. The cases cover trial versus paid
 * playback, the VIP page and its extras, the leaving pop for VIPs, an ad opening an album, an
 * unknown id and the album image limit for non-VIP users.
 */
package com.yr.privatemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liyi.grid.AutoGridView;
import com.renbevo.mylive.movie.MovieVipFragment;
import com.renbevo.mylive.movie.PictureDetailActivity;
import com.renbevo.mylive.movie.PictureVipFragment;
import com.renbevo.mylive.ucenter.be_vip.BeVIPActivity;
import com.yr.discovermodule.DiscoverTestSupport;
import com.yr.privatemodule.pop.ShowMoreOnlinePoP;
import com.yr.privatemodule.ui.RecreationFragment;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrivateRoomTest extends DiscoverTestSupport {

    /**
     * Looks inside the first fragment the activity holds for a child of the given type whose view
     * exists; when several match, the last in the manager's order wins. It then waits until the
     * list has more than two rows, so an empty or partly filled adapter is not taken for the
     * loaded list. Finally it lays the list out so rows can be found and clicked.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        Fragment room = activity.getSupportFragmentManager().getFragments().get(0);
        // A one-element array lets the lambda record the fragment it finds, since lambdas can only
        // capture effectively final locals.
        final Fragment[] child = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : room.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) child[0] = f;
            }
            return child[0] != null;
        });
        // The list id comes from the app module's R, not from this package's R.
        RecyclerView list = child[0].getView().findViewById(com.renbevo.mylive.R.id.move_vip_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        layout(list);
        return list;
    }

    private static VideoDetailActivity openVideo(Intent intent) throws Exception {
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The loading view turning GONE marks the detail as loaded; the decor view is then laid
        // out so its views can be clicked.
        waitFor(() -> video.findViewById(R.id.loading_init).getVisibility() == View.GONE);
        layout(video.getWindow().getDecorView());
        return video;
    }

    private static Intent videoIntent(int movieId) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("movie_id", movieId);
    }

    /** What the player shows (the stand-in draws the playing address), or "" when nothing plays. */
    private static String playing(VideoDetailActivity video) {
        ViewGroup container = video.findViewById(R.id.container);
        // An empty container means no player was attached, which is the case for a paid video
        // without VIP.
        return container.getChildCount() == 0 ? "" : textOf(container);
    }

    /**
     * Concatenates the text of every TextView under the view, depth first in child order; other
     * leaf views add nothing. A group holding TextViews "a" and "b" yields "ab".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A new man with or without VIP, logged in. */
    private static void loginNewMan(boolean vip) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gender", 1);
        fields.put("nickname", "观众");
        // The VIP flag goes to SERVER as 1 or 0 here and into the saved UserInfo as a boolean
        // below, so both sides report the same status.
        fields.put("is_vip", vip ? 1 : 0);
        Map<String, Object> u = SERVER.addUser(fields);
        // After logging in as the new user, the locally saved UserInfo is updated with the VIP
        // flag.
        loginAs(((Number) u.get("user_id")).intValue());
        UserManager um = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo info = um.getUserInfo();
        info.setIsVip(vip);
        um.updateOrSaveUserInfo(info);
    }

    /**
     * Returns view_num from the first row of the table whose key column equals id. The scan holds
     * the lock on SERVER.state() while iterating. If no row matches, it throws an AssertionError
     * naming the table and id.
     */
    private static int views(String table, String key, int id) {
        synchronized (SERVER.state()) {
            for (Map<String, Object> r : SERVER.state().table(table)) {
                if (((Number) r.get(key)).intValue() == id) return ((Number) r.get("view_num")).intValue();
            }
        }
        throw new AssertionError(table + " " + id);
    }

    @Test
    public void videoTabPlaysTrialVideosAndSendsOthersToTheVipPage() throws Exception {
        loginNewMan(false);
        FragmentActivity activity = host(new RecreationFragment());
        RecyclerView movies = list(activity, MovieVipFragment.class);
        // The row clicked is movie 1, which plays as a trial video.
        clickView(rowWithText(movies, "海边的午后"));
        Intent started = waitForStarted(activity);
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The count is read before the detail screen opens, so the increment from this viewing can
        // be checked.
        int viewsBefore = views("movies", "movie_id", 1);

        // a trial video plays, its author shows, the others are listed below
        VideoDetailActivity trial = openVideo(started);
        assertTrue(playing(trial).contains("/static/movie_1.mp4"));
        assertEquals(View.GONE, trial.findViewById(R.id.rl_cover).getVisibility());
        RecyclerView related = trial.findViewById(R.id.rcy_content);
        layout(related);
        assertEquals("海边的午后", ((TextView) trial.findViewById(R.id.video_title)).getText().toString());
        // Related rows may arrive after the screen has loaded, so the list is laid out again on
        // each poll until a known title appears.
        waitFor(() -> {
            layout(related);
            return rowWithText(related, "清晨瑜伽") != null;
        });
        // Opening the detail raises movie 1's view_num by exactly one.
        assertEquals(viewsBefore + 1, views("movies", "movie_id", 1));

        // a related video replaces this screen
        clickView(rowWithText(related, "夜色里的舞"));
        Intent next = waitForStarted(trial);
        assertEquals(2, next.getIntExtra("movie_id", 0));
        // Clicking a related video starts a detail screen for movie 2 and finishes the current
        // one.
        assertTrue(trial.isFinishing());

        // without VIP a paid video shows its cover, which leads to the VIP page
        VideoDetailActivity paid = openVideo(next);
        // Movie 2 is paid, so without VIP nothing plays and the cover with the VIP tip is shown
        // instead.
        assertEquals("", playing(paid));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_cover).getVisibility());
        assertEquals("观看完整视频，请开通会员", ((TextView) paid.findViewById(R.id.tv_tips)).getText().toString());
        click(paid, R.id.iv_cover);
        Intent vip = waitForStarted(paid);
        assertEquals(BeVIPActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP page receives origin 3 and the video's id 2 as origin_id.
        assertEquals(3, vip.getIntExtra("origin", 0));
        assertEquals(2, vip.getIntExtra("origin_id", 0));
    }

    @Test
    public void aVipPlaysPaidVideosAndGetsTheLeavingPopOncePerDay() throws Exception {
        loginNewMan(true);
        VideoDetailActivity video = openVideo(videoIntent(2));
        assertTrue(playing(video).contains("/static/movie_2.mp4"));

        // For a VIP, the first back press on this video shows ShowMoreOnlinePoP instead of
        // leaving.
        video.onBackPressed();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop instanceof ShowMoreOnlinePoP && pop.isShowing());
        assertFalse(video.isFinishing());
        RecyclerView goddesses = pop.findViewById(R.id.recycler_view);
        layout(goddesses);
        assertTrue(containsText(goddesses, "小雪"));
        // Cancelling the pop keeps the screen; the next back press finishes it, so the pop appears
        // only once here.
        clickView(pop.findViewById(R.id.im_button_cancel));

        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aVideosAdShowsAndOpensTheAlbumItLinks() throws Exception {
        loginNewMan(false);
        VideoDetailActivity video = openVideo(videoIntent(1));
        ImageView ad = video.findViewById(R.id.video_ad_image);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad image loads asynchronously, so the click waits until a drawable is set.
        waitFor(() -> ad.getDrawable() != null);
        clickView(ad);
        Intent album = waitForStarted(video);
        assertEquals(PictureDetailActivity.class.getName(), album.getComponent().getClassName());
        // The album started carries the same id, 1, as the video the ad was shown on.
        assertEquals(1, album.getIntExtra("movie_id", 0));
    }

    @Test
    public void anUnknownVideoShowsTheEmptyPage() throws Exception {
        loginNewMan(false);
        // No video has id 999, and the loading view never turns GONE, so the screen is built
        // directly rather than through openVideo, which would wait for that.
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, videoIntent(999)).setup().get();
        // The failure shows up as a toast; the loading view stays visible and no player is
        // attached.
        waitForToast("请求异常,请稍后再试");
        assertEquals(View.VISIBLE, video.findViewById(R.id.loading_init).getVisibility());
        assertEquals("", playing(video));
    }

    @Test
    public void pictureTabOpensAnAlbumWhoseFifthImageAsksForVip() throws Exception {
        loginNewMan(false);
        FragmentActivity activity = host(new RecreationFragment());
        ViewPager pager = activity.findViewById(R.id.vp_home_fragment_pager);
        // Selects the pager's second page, the picture tab.
        pager.setCurrentItem(1);
        RecyclerView albums = list(activity, PictureVipFragment.class);
        // The row shows the album's image count, and the grid below holds six images.
        assertTrue(containsText(rowWithText(albums, "春日写真"), "图集6P"));
        clickView(rowWithText(albums, "春日写真"));
        Intent started = waitForStarted(activity);
        assertEquals(PictureDetailActivity.class.getName(), started.getComponent().getClassName());

        PictureDetailActivity album = Robolectric.buildActivity(PictureDetailActivity.class, started).setup().get();
        AutoGridView grid = album.findViewById(com.renbevo.mylive.R.id.autoGridView);
        // Images are added to the grid asynchronously; six children means the whole album is
        // bound.
        waitFor(() -> grid.getChildCount() == 6);
        // The latest dialog is kept so a new dialog can be told apart from any shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        // The fourth image (index 3) opens normally: the counter shows 4 and no new dialog
        // appears.
        clickView(grid.getChildAt(3));
        assertEquals("4", ((TextView) album.findViewById(com.renbevo.mylive.R.id.tv_current_index)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // The fifth image (index 4) is blocked for a non-VIP user by a dialog whose VIP button
        // opens the VIP page with album id 1 as origin_id.
        clickView(grid.getChildAt(4));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask != before && ask.isShowing());
        assertTrue(containsText(ask.findViewById(com.renbevo.mylive.R.id.tip_text), "开通会员"));
        clickView(ask.findViewById(com.renbevo.mylive.R.id.be_vip));
        Intent vip = waitForStarted(album);
        assertEquals(BeVIPActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1, vip.getIntExtra("origin_id", 0));
    }

    @Test
    public void aVipSeesTheWholeAlbum() throws Exception {
        loginNewMan(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra("movie_id", 1);
        PictureDetailActivity album = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        AutoGridView grid = album.findViewById(com.renbevo.mylive.R.id.autoGridView);
        waitFor(() -> grid.getChildCount() == 6);
        Dialog before = ShadowDialog.getLatestDialog();
        // For a VIP even the sixth image (index 5) opens without a dialog, and the counter shows
        // 6.
        clickView(grid.getChildAt(5));
        assertEquals("6", ((TextView) album.findViewById(com.renbevo.mylive.R.id.tv_current_index)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
