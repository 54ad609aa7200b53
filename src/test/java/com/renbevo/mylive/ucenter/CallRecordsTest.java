/*
 * Tests the call history screens against call_records. addCall inserts calls directly, and postAs
 * drives calls through the server's avchat endpoints as other accounts. CallListsRecordActivity
 * lists answered calls, UnCallListsActivity missed ones, and MyCallActivity pages between the two
 * with missed calls first. Expected names come from nickname, so they follow the seeded users.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.call_list.CallListsRecordActivity;
import com.renbevo.mylive.ucenter.call_list.MyCallActivity;
import com.renbevo.mylive.ucenter.call_list.UnCallListsActivity;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CallRecordsTest extends WalletTestBase {

    /** A call of the user with the peer (answered 1, missed 0; type 1 video, 2 voice); returns its id. */
    private static int addCall(int user, int peer, int answered, int type) {
        // The id is one more than the largest call_id and at least 800: an empty table gives 800,
        // and one holding 800 and 805 gives 806. Computing the id and adding the row under the
        // lock keeps two inserts from taking the same id.
        synchronized (SERVER.state()) {
            List<Map<String, Object>> calls = SERVER.state().table("call_records");
            int id = 800;
            for (Map<String, Object> c : calls) id = Math.max(id, intOf(c, "call_id") + 1);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("call_id", id);
            c.put("user_id", user);
            c.put("peer_id", peer);
            c.put("type", type);
            // Answered calls get a 03:20 duration, which the answered tab shows after its prefix.
            // Missed calls get 00:00.
            c.put("duration_text", answered == 1 ? "03:20" : "00:00");
            c.put("time", "2024-05-08 20:00");
            c.put("answered", answered);
            calls.add(c);
            return id;
        }
    }

    private static String nickname(int userId) {
        return (String) SERVER.userById(userId).get("nickname");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCallRecordIsDeletedOnlyAfterTheLongPressIsConfirmed() throws Exception {
        int user = newUser(1);
        int older = addCall(user, 10002, 1, 2);
        int newer = addCall(user, 10003, 1, 1);
        signIn(user);
        CallListsRecordActivity activity = Robolectric.buildActivity(CallListsRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.game_recycle);
        View first = row(list, 1);
        assertEquals(nickname(10003), text(first, R.id.f_like_id));

        first.performLongClick();
        // The negative button dismisses without deleting, so the record must still exist. The same
        // row is then long-pressed again and confirmed.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNotNull(rowWhere("call_records", "call_id", newer));

        first.performLongClick();
        confirmLatestDialog();
        waitFor(() -> rowWhere("call_records", "call_id", newer) == null);
        assertNotNull(rowWhere("call_records", "call_id", older));
        // Once the newer call is gone the list refreshes, so its first row must show the older
        // call's peer.
        waitFor(() -> nickname(10002).equals(text(row(list, 1), R.id.f_like_id)));
    }

    @Test
    public void theAvatarOfACallOpensThatUsersProfile() throws Exception {
        int user = newUser(1);
        addCall(user, 10002, 1, 2);
        signIn(user);
        CallListsRecordActivity activity = Robolectric.buildActivity(CallListsRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.game_recycle);

        tap(row(list, 1).findViewById(R.id.f_like_img));

        Intent started = waitForStarted(activity);
        assertEquals(PersonalCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10002", started.getStringExtra("uid"));
    }

    @Test
    public void myCallsShowMissedCallsFirstAndAnsweredOnTheSecondTab() throws Exception {
        int user = newUser(3);
        addCall(user, 10003, 0, 1);
        addCall(user, 10002, 1, 2);
        signIn(user);
        MyCallActivity activity = Robolectric.buildActivity(MyCallActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_coupon_fragment_pager);
        // The pager opens on page 0, the missed calls, whose row shows the missed label instead of
        // a duration.
        assertEquals(0, pager.getCurrentItem());
        View missed = row(listOf(activity, 0), 1);
        assertEquals(nickname(10003), text(missed, R.id.f_like_id));
        assertEquals("未接听", text(missed, R.id.call_ime));

        // The tab buttons are children of the tab bar's first child. The second one switches to
        // page 1, where the answered call shows its duration.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(0);
        assertEquals("已接通", ((TextView) tabs.getChildAt(1)).getText().toString());
        tap(tabs.getChildAt(1));

        assertEquals(1, pager.getCurrentItem());
        View answered = row(listOf(activity, 1), 1);
        assertEquals(nickname(10002), text(answered, R.id.f_like_id));
        assertEquals("通话时长: 03:20", text(answered, R.id.call_ime));
    }

    /**
     * Page 0 takes the first fragment with a view whose simple class name starts with Un. Any
     * other page takes the first without that prefix. get throws if none matches.
     */
    private static RecyclerView listOf(MyCallActivity activity, int page) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null)
                .filter(f -> page == 0 ? f.getClass().getSimpleName().startsWith("Un") : !f.getClass().getSimpleName().startsWith("Un"))
                .findFirst().get().getView().findViewById(R.id.game_recycle);
    }

    @Test
    public void deletingAMissedCallRemovesThatCallersMissedCalls() throws Exception {
        int user = newUser(1);
        int missed = addCall(user, 10003, 0, 1);
        int answered = addCall(user, 10003, 1, 2);
        signIn(user);
        UnCallListsActivity activity = Robolectric.buildActivity(UnCallListsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.game_recycle);
        View first = row(list, 1);
        assertEquals("未接视频来电", text(first, R.id.call_ime));

        // The count is taken before deleting, so the wait checks that exactly one row went away.
        // The answered call from the same caller must stay on the server.
        int rows = list.getAdapter().getItemCount();

        first.performLongClick();
        confirmLatestDialog();

        waitFor(() -> rowWhere("call_records", "call_id", missed) == null);
        assertNotNull(rowWhere("call_records", "call_id", answered));
        waitFor(() -> list.getAdapter().getItemCount() == rows - 1);
    }

    /** A request of another account (the other side of a call) to the stand-in. */
    private static String postAs(int user, String path, String... params) throws Exception {
        // Params are read as name and value pairs, so an odd count throws on the last name. The
        // body is read inside try-with-resources, so the response is closed.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        // The request carries that account's own token in access-token, so the server treats it as
        // coming from that user.
        Request request = new Request.Builder().url(SERVER.baseUrl() + path)
                .header("access-token", SERVER.loginAs(user)).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void callsMadeThroughTheServerAppearInBothLists() throws Exception {
        int caller = newUser(1);
        int user = newUser(1);
        // The video call is answered and hung up after 125 seconds, shown as 02:05. The voice call
        // is cancelled by the caller before any answer and must appear as a missed voice call.
        String room = JSON.parseObject(postAs(caller, "/v4/avchat/video_call", "to_user_id", String.valueOf(user))).getString("room_id");
        postAs(user, "/v4/avchat/answer", "room_id", room);
        postAs(caller, "/v4/avchat/hang_up", "room_id", room, "duration", "125");
        room = JSON.parseObject(postAs(caller, "/v4/avchat/voice_call", "to_user_id", String.valueOf(user))).getString("room_id");
        postAs(caller, "/v4/avchat/un_call", "room_id", room);
        signIn(user);

        CallListsRecordActivity answered = Robolectric.buildActivity(CallListsRecordActivity.class).setup().get();
        View row = row(answered.findViewById(R.id.game_recycle), 1);
        assertEquals(nickname(caller), text(row, R.id.f_like_id));
        assertEquals("通话时长: 02:05", text(row, R.id.call_ime));

        UnCallListsActivity missed = Robolectric.buildActivity(UnCallListsActivity.class).setup().get();
        row = row(missed.findViewById(R.id.game_recycle), 1);
        assertEquals(nickname(caller), text(row, R.id.f_like_id));
        assertEquals("未接语音来电", text(row, R.id.call_ime));
    }
}
