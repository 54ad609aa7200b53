/*
 * Tests SmallVideoListActivity, the paging small-video list, against the small_videos,
 * small_video_buys and follows tables and the three users' balances, all copied before each test
 * and put back after it. open fetches page 1 over HTTP with the logged-in user's token, finds the
 * titled video's index and starts the pager through NavigationHelper.toVoideListShow. page picks
 * the row on screen, and playing reads the text the player view holds. The tests cover follow,
 * chat, call and loading more pages, the locked-video pay flow with too little and enough balance,
 * and an owner deleting her video.
 */
package com.renbevo.mylive.discover.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.R;
import com.yr.discovermodule.DiscoverTestSupport;
import com.yr.discovermodule.NavigationHelper;
import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmallVideoPagerTest extends DiscoverTestSupport {

    private static final String[] TABLES = {"small_videos", "small_video_buys", "follows"};
    private final Map<String, List<Map<String, Object>>> saved = new LinkedHashMap<>();
    /**
     * Balance values of users 10001 to 10003 as stored, restored after each test.
     */
    private final Map<Integer, Object> balances = new LinkedHashMap<>();

    /** The stand-in lives as long as the test JVM: what these tests change is put back. */
    @Before
    public void saveServer() {
        for (String t : TABLES) saved.put(t, new ArrayList<>(SERVER.state().table(t)));
        for (int id = 10001; id <= 10003; id++) balances.put(id, SERVER.userById(id).get("balance"));
    }

    @After
    public void restoreServer() {
        synchronized (SERVER.state()) {
            for (String t : TABLES) {
                SERVER.state().table(t).clear();
                SERVER.state().table(t).addAll(saved.get(t));
            }
            for (int id = 10001; id <= 10003; id++) SERVER.userById(id).put("balance", balances.get(id));
        }
    }

    /** Page 1 of the small videos, as the square's list got them for the logged-in user. */
    private static ArrayList<RecommendVideo> videos() throws Exception {
        // Makes the same request the list makes, with the cached access token in the access-token
        // header, so the indexes match the user's view.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/v4/small_video/lists?page=1").openConnection();
        c.setRequestProperty("access-token", UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getAccessToken());
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The lists array of the JSON body is read into RecommendVideo objects with Gson.
            return new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("lists"),
                    new TypeToken<ArrayList<RecommendVideo>>() { }.getType());
        }
    }

    /** Opens the pager through the voide_list_show route at the page showing the titled video. */
    private static SmallVideoListActivity open(String title) throws Exception {
        ArrayList<RecommendVideo> list = videos();
        int index = 0;
        while (!list.get(index).getTitle().equals(title)) index++;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Page 1 and a position of index + 1 are passed, for example 1 for the first video.
        NavigationHelper.toVoideListShow(from, list, 1, index + 1);
        SmallVideoListActivity pager = Robolectric.buildActivity(SmallVideoListActivity.class, waitForStarted(from)).setup().get();
        layout(pager.getWindow().getDecorView());
        return pager;
    }

    /** The shown page (its video title is the text of self_dec). */
    private static View page(SmallVideoListActivity pager) {
        XRecyclerView list = pager.findViewById(R.id.listView);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The first child with a title view whose top lies within 0 to 1920 counts as on
            // screen; null if none does.
            if (v.findViewById(R.id.self_dec) != null && v.getTop() >= 0 && v.getTop() < 1920) return v;
        }
        return null;
    }

    /** What the player shows in the page (the stand-in draws the playing address). */
    private static String playing(View page) {
        return textOf(page.findViewById(R.id.video_view_parent));
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Sets the balance both on the server row and in the cached UserInfo, so the client's price
     * check and the server's charge use the same amount.
     */
    private static void setBalance(int userId, int balance) {
        SERVER.userById(userId).put("balance", balance);
        UserInfo info = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        info.setBalance(balance);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).updateOrSaveUserInfo(info);
    }

    private static boolean has(String table, String key1, int value1, String key2, int value2) {
        synchronized (SERVER.state()) {
            // Scans a copy of the table under the lock, matching both keys as int values.
            for (Map<String, Object> r : new ArrayList<>(SERVER.state().table(table))) {
                if (((Number) r.get(key1)).intValue() == value1 && ((Number) r.get(key2)).intValue() == value2) return true;
            }
            return false;
        }
    }

    @Test
    public void pagerPlaysFollowsChatsCallsAndLoadsMore() throws Exception {
        // Twenty free videos by 10003, ids 100 to 119, give the list more pages to load;
        // restoreServer removes them afterwards.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("video_id", 100 + i);
            v.put("user_id", 10003);
            v.put("title", "第" + i + "段");
            v.put("video", "/static/more" + i + ".mp4");
            v.put("images", "/static/more" + i + ".png");
            v.put("price", 0);
            SERVER.state().table("small_videos").add(v);
        }
        loginAs(10001);
        setBalance(10001, 100);
        SmallVideoListActivity pager = open("周末出去走走");
        View page = page(pager);
        assertEquals("周末出去走走", ((TextView) page.findViewById(R.id.self_dec)).getText().toString());
        assertTrue(playing(page).contains("small_video_seed1.mp4"));

        // follow the goddess
        page.findViewById(R.id.avchat_video_ing_follow_yes).performClick();
        waitFor(() -> page(pager).findViewById(R.id.avchat_video_ing_follow_yes).isSelected());
        assertTrue(has("follows", "user_id", 10001, "to_user_id", 10002));

        // chat with her
        page(pager).findViewById(R.id.talk).performClick();
        // The chat screen starts straight from the click, so the next started intent is read at
        // once.
        Intent chat = shadowOf(pager).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("P2PMessageActivity"));

        // call her (video call, she has a video price)
        page(pager).findViewById(R.id.ll_make_order).performClick();
        // The call screen starts after some asynchronous work, so it is waited for.
        Intent call = waitForStarted(pager);
        assertEquals("com.yr.agora.business.p2p.video.view.P2PVideoChatActivity", call.getComponent().getClassName());

        // scrolling to the end loads page 2, and again page 3
        XRecyclerView list = pager.findViewById(R.id.listView);
        int before = list.getAdapter().getItemCount();
        list.loadMore();
        // Loading more adds 10 rows for page 2, then only 2 more for page 3.
        waitFor(() -> list.getAdapter().getItemCount() == before + 10);
        list.loadMore();
        waitFor(() -> list.getAdapter().getItemCount() == before + 12);
    }

    @Test
    public void lockedVideoAsksForVipOrBuysWithTheBalance() throws Exception {
        loginAs(10001);
        // A balance of 10 is below the price of 20 shown in the pay dialog.
        setBalance(10001, 10);
        SmallVideoListActivity pager = open("今天的晚霞");
        View page = page(pager);
        // A locked video hides its player and opens the pay dialog on its own.
        assertEquals(View.GONE, page.findViewById(R.id.video_view_parent).getVisibility());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals("观看女神私密视频需支付20米币", ((TextView) pop.findViewById(R.id.tx_content)).getText().toString());

        // MiZu VIP instead
        pop.findViewById(R.id.tv_open_mizuvip).performClick();
        assertEquals("com.renbevo.mylive.ucenter.mizuvip.BeMiZuVipActivity",
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // 10 < 20: paying leads to recharge, nothing is bought
        page.findViewById(R.id.small_videoitem_lock).performClick();
        pop.findViewById(R.id.iv_ok).performClick();
        assertEquals("com.renbevo.mylive.ucenter.packet.RechargeActivity",
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // No purchase row was stored for video 2.
        assertFalse(has("small_video_buys", "user_id", 10001, "video_id", 2));

        // with enough balance the video is bought and plays
        setBalance(10001, 50);
        // A fresh pager opens its own pay dialog, which is now the latest one.
        SmallVideoListActivity again = open("今天的晚霞");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok).performClick();
        waitForToast("解锁成功");
        assertTrue(has("small_video_buys", "user_id", 10001, "video_id", 2));
        // 50 minus the price of 20 leaves 30, both on the server and in the cached user info.
        assertEquals(30, ((Number) SERVER.userById(10001).get("balance")).intValue());
        assertEquals(30, UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().getBalance());
        assertTrue(playing(page(again)).contains("small_video_seed2.mp4"));
    }

    @Test
    public void goddessDeletesHerOwnVideoAndMayNotChatWithAGoddess() throws Exception {
        // 10002 owns this video: talk and follow are hidden, and deleting after confirming closes
        // the pager and removes video 1.
        loginAs(10002);
        SmallVideoListActivity pager = open("周末出去走走");
        View own = page(pager);
        assertEquals(View.GONE, own.findViewById(R.id.talk).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.avchat_video_ing_follow_yes).getVisibility());
        own.findViewById(R.id.im_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_button).performClick();
        waitFor(pager::isFinishing);
        assertNull(rowOf(1));

        SmallVideoListActivity other = open("今天的晚霞");
        page(other).findViewById(R.id.talk).performClick();
        waitForToast("女神不能对女神发消息");
        // The refused chat starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * The small_videos row with this id, or null if none remains.
     */
    private static Map<String, Object> rowOf(int videoId) {
        synchronized (SERVER.state()) {
            for (Map<String, Object> r : SERVER.state().table("small_videos")) {
                if (((Number) r.get("video_id")).intValue() == videoId) return r;
            }
            return null;
        }
    }
}
