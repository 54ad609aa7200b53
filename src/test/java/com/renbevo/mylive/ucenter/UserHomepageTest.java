/*
 * Drives the user homepage and video homepage screens against SERVER: following and unfollowing,
 * the refusals on one's own page and from the nearby list, and the paid reveal of a phone number.
 * open signs in as the viewer, builds the homepage for the target and blocks until the nickname
 * held by SERVER is shown, so each test acts only after the profile has loaded. follows reads the
 * follows table, and the tests poll it with waitFor because the app's requests finish
 * asynchronously.
 */
package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;
import com.renbevo.mylive.ucenter.mydata.VideoHomepageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class UserHomepageTest extends UcenterTestBase {

    /**
     * Waiting for the displayed nickname, not just setup(), is what marks the profile request as
     * answered; clicking earlier would act on an empty page.
     */
    private UserHomepageActivity open(int viewer, int userId, boolean near) throws Exception {
        signIn(viewer);
        UserHomepageActivity activity = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("user_id", userId).putExtra("is_near", near)).setup().get();
        String nickname = (String) SERVER.userById(userId).get("nickname");
        waitFor(() -> nickname.equals(((TextView) activity.findViewById(R.id.s_user_name)).getText().toString()));
        return activity;
    }

    /**
     * Scans the follows rows for the exact from-to pair, and Integer.equals needs the stored ids
     * to be Integer values. Holding the SERVER.state() lock keeps the scan from racing other
     * threads that add or remove rows.
     */
    private boolean follows(int from, int to) {
        synchronized (SERVER.state()) {
            for (Map<String, Object> r : SERVER.state().table("follows")) {
                if (Integer.valueOf(from).equals(r.get("user_id")) && Integer.valueOf(to).equals(r.get("to_user_id"))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void followsAndUnfollowsTheGoddess() throws Exception {
        // The test waits first for the server row and then for the label and selected state, since
        // the button only updates after the request returns.
        UserHomepageActivity activity = open(10001, 10002, false);
        click(activity, R.id.follow_bt);
        waitFor(() -> follows(10001, 10002));
        waitFor(() -> "已关注".equals(((TextView) activity.findViewById(R.id.follow_tv)).getText().toString()));
        assertTrue(activity.findViewById(R.id.follow_bt).isSelected());

        // A second click on the selected button unfollows: the row disappears and the selection
        // clears.
        click(activity, R.id.follow_bt);
        waitFor(() -> !follows(10001, 10002));
        waitFor(() -> !activity.findViewById(R.id.follow_bt).isSelected());
    }

    @Test
    public void refusesTheOwnPageAndNearbyNonVip() throws Exception {
        // On one's own page the refusal is a toast raised by the click itself, so the test reads
        // it without waiting.
        UserHomepageActivity own = open(10001, 10001, false);
        click(own, R.id.follow_bt);
        assertEquals("不能对自己关注", ShadowToast.getTextOfLatestToast());

        UserHomepageActivity near = open(10001, 10002, true);
        // The toast is cleared so that a null latest toast proves the nearby page raised none at
        // all.
        ShadowToast.reset();
        click(near, R.id.follow_bt);
        // The pause lets a request from the first click reach the server before the second click
        // and the final check.
        Thread.sleep(300);
        click(near, R.id.follow_bt);
        assertFalse(follows(10001, 10002));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipPaysToSeeTheGoddessPhone() throws Exception {
        // A fresh viewer gets vip_level 2 and balance 120, so the cost can be traced: the phone
        // reveal charges 50, leaving 120 - 50 = 70, which the last assertion reads from SERVER.
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", "看客");
        fields.put("gender", 1);
        int viewer = ((Number) SERVER.addUser(fields).get("user_id")).intValue();
        SERVER.setUserField(viewer, "vip_level", 2);
        SERVER.setUserField(viewer, "balance", 120);
        UserHomepageActivity activity = open(viewer, 10002, false);
        click(activity, R.id.want_to_guard_ta);
        Dialog guard = ShadowDialog.getLatestDialog();
        // Line breaks are stripped so the check holds however the tip text is split.
        assertTrue(((TextView) guard.findViewById(R.id.tip_text)).getText().toString().replace("\n", "").contains("花费100米币"));
        guard.dismiss();

        click(activity, R.id.check_phone_number);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否花费50查看？(对方未填写或不公开则不扣除米币)", ((TextView) confirm.findViewById(R.id.tip_text)).getText().toString());
        // Confirming starts the paid request. The phone field turns visible only when the answer
        // arrives, and then the check button is hidden.
        confirm.findViewById(R.id.ok).performClick();
        TextView phone = activity.findViewById(R.id.phone_number);
        waitFor(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("13800000002", phone.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.check_phone_number).getVisibility());
        assertEquals(Integer.valueOf(70), SERVER.userById(viewer).get("balance"));
    }

    @Test
    public void videoPageShowsTheGoddessAndFollowsAndUnfollows() throws Exception {
        int viewer = ((Number) SERVER.addUser(Map.of("gender", 1)).get("user_id")).intValue();
        // The goddess is made with role 3 and a video_price of 60, which the page must render as
        // its per-minute price text.
        int goddess = ((Number) SERVER.addUser(Map.of("gender", 2, "user_roles", 3, "nickname", "小芸",
                "per_sign", "晚上在线", "video_price", 60)).get("user_id")).intValue();
        signIn(viewer);
        VideoHomepageActivity page = Robolectric.buildActivity(VideoHomepageActivity.class,
                new Intent().putExtra("user_id", goddess)).setup().get();
        TextView name = page.findViewById(R.id.name);
        waitFor(() -> "小芸".equals(name.getText().toString()));
        assertEquals("晚上在线", ((TextView) page.findViewById(R.id.self_dec)).getText().toString());
        assertEquals("60金币/分钟", ((TextView) page.findViewById(R.id.make_order)).getText().toString());

        click(page, R.id.like);
        // The server row and the like button's selected state are awaited together, since either
        // can lag the other.
        waitFor(() -> follows(viewer, goddess) && page.findViewById(R.id.like).isSelected());
        click(page, R.id.like);
        waitFor(() -> !follows(viewer, goddess) && !page.findViewById(R.id.like).isSelected());
    }
}
