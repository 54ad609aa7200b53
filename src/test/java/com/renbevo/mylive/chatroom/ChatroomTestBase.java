/*
 * Shared setup for the chat room tests. resetRoom puts room 1's row, its seats and the favourite,
 * follow and order tables back before each test, and clears balances and okami status for the
 * three users. seat and seatOkami write seats straight into the server state, loginAs sets both
 * the HTTP token and the IM account, and enterRoomAs starts ChatroomActivity and waits until the
 * room data and the seat data have both arrived. controller holds the activity last opened so
 * closeFloatWindow can destroy it after each test and dismiss any float window. Writes hold the
 * SERVER.state() lock, the same monitor the readers use.
 */
package com.renbevo.mylive.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.StubCloud;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.R;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.notify.demo.DemoCache;
import com.yr.network.HttpReqManager;

import com.renbevo.mylive.myutils.float_view.DraggableFloatWindow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Chat room tests: room 1 ("cr1001") of seed-chatroom.json, owned and hosted by 10002 (小雪);
 * 10001 (阿明) and 10003 (晓婷) are plain users.
 */
public abstract class ChatroomTestBase extends AppTestBase {
    /**
     * IM room id of room 1, used for every StubIM and StubCloud call.
     */
    static final String YX_ROOM = "cr1001";
    /**
     * Set by enterRoomAs and replaced on each entry; null if a test never enters.
     */
    ActivityController<ChatroomActivity> controller;

    @Before
    public void resetRoom() {
        synchronized (SERVER.state()) {
            Map<String, Object> r = room();
            r.put("name", "王者开黑房");
            r.put("announcement", "欢迎来到王者开黑房，文明聊天，点单请排麦");
            r.put("welcome_speech", "欢迎进入房间");
            r.put("compere", 0);
            r.put("boss", 0);
            // A fresh mutable list of eight zeros, one per okami seat, so that seatOkami can set
            // entries; 0 in compere and boss likewise marks an empty seat.
            r.put("positions", new ArrayList<Object>(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0)));
            SERVER.state().table("chatroom_favs").clear();
            SERVER.state().table("follows").clear();
            SERVER.state().table("chatroom_orders").clear();
            // Undoes per-user changes the tests make: balance back to 0 and okami_status removed.
            for (int id : new int[]{10001, 10002, 10003}) {
                SERVER.userById(id).put("balance", 0);
                SERVER.userById(id).remove("okami_status");
            }
        }
    }

    @After
    public void closeFloatWindow() {
        // Some tests destroy the activity themselves, so it is destroyed here only if that has not
        // happened.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The float window outlives the activity; it is dismissed so it cannot carry into the next
        // test.
        if (DraggableFloatWindow.getDraggableFloatWindow() != null) {
            DraggableFloatWindow.getDraggableFloatWindow().dismiss();
        }
    }

    static String accid(int userId) {
        return (String) SERVER.userById(userId).get("yunxin_accid");
    }

    static Map<String, Object> room() {
        // Room 1 is the first row of the chatrooms table.
        return SERVER.state().table("chatrooms").get(0);
    }

    @SuppressWarnings("unchecked")
    static void seat(String seat, int userId) {
        synchronized (SERVER.state()) {
            // The key names the seat, for example "compere" or "boss".
            room().put(seat, userId);
        }
    }

    @SuppressWarnings("unchecked")
    static void seatOkami(int index, int userId) {
        synchronized (SERVER.state()) {
            ((List<Object>) room().get("positions")).set(index, userId);
        }
    }

    /** Logs the app in as the user (server token and IM account). */
    static void loginAs(int userId) {
        // The server token goes to HttpReqManager for HTTP calls, and DemoCache plus StubCloud get
        // the IM account.
        String token = SERVER.loginAs(userId);
        HttpReqManager.getInstance().setToken(token);
        DemoCache.setContext(RuntimeEnvironment.getApplication());
        DemoCache.setAccount(accid(userId));
        StubCloud.get().login(new LoginInfo(accid(userId), "im-token"));
    }

    /** Opens room 1 through ChatroomActivity.actionStart and waits until the IM room is entered. */
    ChatroomActivity enterRoomAs(int userId) throws Exception {
        loginAs(userId);
        // A plain activity is the launcher; actionStart's intent is taken from it and built into
        // ChatroomActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatroomActivity.actionStart(from, 1);
        Intent started = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChatroomActivity.class, started).setup();
        final ChatroomActivity activity = controller.get();
        // A non-null roomInfo and at least one recorded room message mean both the HTTP room info
        // and the IM entry are done.
        waitFor(() -> activity.roomInfo != null && StubIM.chatRoomMessagesOf(YX_ROOM).size() > 0);
        // the seats come with a request of their own
        java.lang.reflect.Field seats = ChatroomActivity.class.getDeclaredField("mMettingRoomUserData");
        seats.setAccessible(true);
        waitFor(() -> seats.get(activity) != null);
        return activity;
    }

    /** Presses the confirming button of the dialog now showing. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host of room 1 takes the host seat and joins the room's voice channel. */
    static void takeHostMic(ChatroomActivity activity) throws Exception {
        // Tapping the host avatar as the room's host asks to take the seat; the toast and the room
        // row's compere of 10002 show it was taken.
        click(activity, R.id.host_img);
        confirm();
        waitForToast("主持人上麦成功");
        waitFor(() -> num(room().get("compere")) == 10002);
        // the room's seat message redraws the seats
        waitFor(() -> "小雪".contentEquals(((TextView) activity.findViewById(R.id.host_name)).getText()));
    }

    /** Lays the view out at a phone's size (lists bind their rows). */
    static void layout(View view) {
        // Exact 1080 by 1920 specs give lists a real size, so rows are bound and can be searched.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of a list showing text in its view textId. */
    static View rowWith(RecyclerView list, int textId, String text) {
        // Only rows bound within the 1920 height are searched; no match fails with an
        // AssertionError.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    static String lastNotificationTo(int userId) {
        List<CustomNotification> list = StubIM.customNotificationsOf(accid(userId));
        // Content of the last notification sent to the user, or null if none was sent.
        return list.isEmpty() ? null : list.get(list.size() - 1).getContent();
    }

    static int num(Object o) {
        return ((Number) o).intValue();
    }

    static int balanceOf(int userId) {
        return ((Number) SERVER.userById(userId).get("balance")).intValue();
    }
}
