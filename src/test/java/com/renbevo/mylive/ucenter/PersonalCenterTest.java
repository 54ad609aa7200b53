/*
 * Robolectric tests that drive the user profile screen against the in-process fake server SERVER,
 * and check both the views and the server's tables. open signs in a viewer, builds the profile for
 * a target user and waits for the nickname to load. row forces a layout so list items exist, and
 * clickInLatestDialog presses a button in the newest dialog. related scans a server table for a
 * from/to user pair. Reads and writes of SERVER.state() are wrapped in synchronized blocks on that
 * same object, matching the other locked accesses in these tests.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renbevo.mylive.R;
import com.renbevo.mylive.notify.demo.session.extension.BoyGuardGirlAttachment;
import com.renbevo.mylive.ucenter.mydata.ComplaintActivity;
import com.renbevo.mylive.ucenter.mydata.HerGiftActivity;
import com.renbevo.mylive.ucenter.mydata.KnightActivity;
import com.renbevo.mylive.ucenter.user.CommitListActivity;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;
import com.renbevo.mylive.ucenter.user.PersonalFragment;
import com.renbevo.mylive.ucenter.user.UserDynamicListFragment;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class PersonalCenterTest extends UcenterTestBase {

    /**
     * True when any row of the table has user_id equal to from and to_user_id equal to to. The
     * comparison uses Integer.valueOf(...).equals, so it matches only rows whose ids are stored as
     * Integer; a Long 10001, for example, would not match.
     */
    private boolean related(String table, int from, int to) {
        synchronized (SERVER.state()) {
            for (Map<String, Object> r : SERVER.state().table(table)) {
                if (Integer.valueOf(from).equals(r.get("user_id")) && Integer.valueOf(to).equals(r.get("to_user_id"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The viewer is signed in before the activity is built, so the screen is created for that
     * session. The wait on the nickname means later clicks act on a loaded profile. The target
     * user must have a nickname, because a null nickname throws inside the wait.
     */
    private PersonalCenterActivity open(int viewer, int userId) throws Exception {
        signIn(viewer);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.getInstance(RuntimeEnvironment.getApplication(), userId)).setup().get();
        String nickname = (String) SERVER.userById(userId).get("nickname");
        waitFor(() -> nickname.equals(((TextView) activity.findViewById(R.id.user_name)).getText().toString()));
        return activity;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Without a measure and layout pass, the layout manager binds no child views and
     * findViewByPosition returns null. Laying out at a fixed 1080x1920 binds the first screenful.
     * The result can still be null for a position that falls below that height.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Takes the first fragment of the requested class and returns its recyclerView. The fragment's
     * view must already exist. An AssertionError is thrown when no fragment matches.
     */
    private static RecyclerView tabList(PersonalCenterActivity activity, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Idling the main looper runs work that the click posted, such as showing the next dialog.
     * That is why two calls in a row can press a button in a dialog that the first call opened.
     */
    private static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void followsAnotherUsersProfile() throws Exception {
        PersonalCenterActivity activity = open(10001, 10002);
        View follow = activity.findViewById(R.id.btn_follow);
        follow.performClick();
        // The follow is checked in two places: the server's follows row and the button's selected
        // state.
        waitFor(() -> related("follows", 10001, 10002));
        waitFor(follow::isSelected);
    }

    @Test
    public void blocksAfterConfirmAndReports() throws Exception {
        PersonalCenterActivity activity = open(10001, 16001);
        click(activity, R.id.menu);
        // The menu opens a dialog, into_blacklist opens a confirm alert, and the positive button
        // sends the block.
        clickInLatestDialog(R.id.into_blacklist);
        clickInLatestDialog(R.id.uikit_alert_positive);
        waitFor(() -> related("blacks", 10001, 16001));

        click(activity, R.id.menu);
        clickInLatestDialog(R.id.report);
        Intent started = waitForStarted(activity);
        ComplaintActivity complaint = start(ComplaintActivity.class, started);
        // Reason row 1 is fetched before the empty submit, so the later click uses this same bound
        // view.
        View reason = row(complaint.findViewById(R.id.complaint_reason_rv), 1);
        click(complaint, R.id.complaint_tv);
        // With no reason chosen, submitting only shows a toast and writes no report row.
        assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
        assertFalse(related("reports", 10001, 16001));

        reason.performClick();
        click(complaint, R.id.complaint_tv);
        waitFor(complaint::isFinishing);
        assertTrue(related("reports", 10001, 16001));
    }

    @Test
    public void guardsShowsGiftsCommentsAndCalls() throws Exception {
        synchronized (SERVER.state()) {
            // The viewer starts with 500 and is expected to hold 400 after guarding, so in this
            // fixture guarding charges 500 - 400 = 100.
            SERVER.userById(10001).put("balance", 500);
        }
        PersonalCenterActivity activity = open(10001, 10002);
        click(activity, R.id.rl_guard);
        KnightActivity knight = start(KnightActivity.class, waitForStarted(activity));
        View beKnight = knight.findViewById(R.id.be_knight);
        waitFor(() -> beKnight.getVisibility() == View.VISIBLE);
        beKnight.performClick();
        // The video_talk button in the newest dialog confirms becoming a guard.
        clickInLatestDialog(R.id.video_talk);
        waitFor(() -> related("guards", 10001, 10002));
        assertEquals(400, SERVER.userById(10001).get("balance"));
        // her chat shows the guard's row
        waitFor(() -> StubIM.messagesBetween("yx10002", "yx10001").size() == 1);
        // The single message is incoming, and its attachment names 10001 as the sender and 10002
        // as the receiver.
        IMMessage toHer = StubIM.messagesBetween("yx10002", "yx10001").get(0);
        assertEquals(MsgDirectionEnum.In, toHer.getDirect());
        assertEquals(10001, ((BoyGuardGirlAttachment) toHer.getAttachment()).getFrom_user_id());
        assertEquals(10002, ((BoyGuardGirlAttachment) toHer.getAttachment()).getTo_user_id());
        waitFor(() -> "TA的守护：1人".equals(((TextView) knight.findViewById(R.id.number_text)).getText().toString()));

        // The gift screen is started directly with its extras rather than through a click. A
        // non-null row 1 means at least two gifts are listed and laid out.
        HerGiftActivity gifts = start(HerGiftActivity.class, new Intent().putExtra("title", "她的礼物").putExtra("user_id", 10002));
        assertTrue(row(gifts.findViewById(R.id.gift_rv), 1) != null);

        // Row 0 of the profile tab's list holds the entry that opens all comments.
        row(tabList(activity, PersonalFragment.class), 0).findViewById(R.id.rl_all_commit).performClick();
        CommitListActivity comments = start(CommitListActivity.class, waitForStarted(activity));
        View first = row(comments.findViewById(R.id.rv_user_list), 0);
        assertTrue(first.toString(), ((TextView) first.findViewById(R.id.tv_title)).getText().toString().contains("声音好听"));

        click(activity, R.id.ivChat);
        // For chat the test checks only that an intent with a component was started. The video
        // call below must target P2PVideoChatActivity.
        assertTrue(waitForStarted(activity).getComponent() != null);

        click(activity, R.id.videoChat);
        Intent call = waitForStarted(activity);
        assertEquals(P2PVideoChatActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void deletesOwnDynamic() throws Exception {
        // A dynamic owned by 16003 is inserted under the lock, so that user's own profile lists it
        // and shows the delete button.
        Map<String, Object> dynamic = new LinkedHashMap<>();
        synchronized (SERVER.state()) {
            dynamic.put("dynamic_id", 16300);
            dynamic.put("user_id", 16003);
            dynamic.put("describe", "我的动态");
            dynamic.put("images", new java.util.ArrayList<>());
            dynamic.put("video", "");
            dynamic.put("detail_type", 1);
            dynamic.put("pub_time", "2024-06-01 10:00");
            SERVER.state().table("dynamics").add(dynamic);
        }
        PersonalCenterActivity activity = open(16003, 16003);
        View delete = row(tabList(activity, UserDynamicListFragment.class), 0).findViewById(R.id.tx_delete_dynamic);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        clickInLatestDialog(R.id.tv_confirm_button);
        waitFor(() -> {
            synchronized (SERVER.state()) {
                // contains compares maps by equality, so the wait ends once no row with these same
                // entries remains.
                return !SERVER.state().table("dynamics").contains(dynamic);
            }
        });
    }

    @Test
    public void aGoddessWithAGreetingButNoAvatarStillShowsHerHead() throws Exception {
        // The user is created with an empty avatar. The page must still load, which open checks
        // through the nickname, and it must show the text "ID:" followed by the new id.
        Map<String, Object> her = SERVER.addUser(Map.of("gender", 2, "user_roles", 3, "video_status", 1,
                "say_hello_text", "来视频聊聊吧", "avatar", "", "nickname", "小雨"));
        int id = ((Number) her.get("user_id")).intValue();
        PersonalCenterActivity page = open(10001, id);
        assertEquals("ID:" + id, ((TextView) page.findViewById(R.id.user_id)).getText().toString());
    }

    @Test
    public void refusesOwnPageGoddessToGoddessAndUnverified() throws Exception {
        // Three refused chats, each identified only by its toast. Each assertion reads the latest
        // toast, so every click must raise its own toast for the check to mean anything.
        PersonalCenterActivity own = open(16003, 16003);
        click(own, R.id.ivChat);
        assertEquals("不能对自己发消息", ShadowToast.getTextOfLatestToast());

        PersonalCenterActivity goddess = open(10002, 16001);
        click(goddess, R.id.ivChat);
        assertEquals("女神之间不能发消息", ShadowToast.getTextOfLatestToast());

        PersonalCenterActivity unverified = open(10001, 16002);
        click(unverified, R.id.ivChat);
        assertEquals("不能对未认证女神发消息", ShadowToast.getTextOfLatestToast());
    }
}
