package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class UserHomepageTest extends UcenterTestBase {

    private UserHomepageActivity open(int viewer, int userId, boolean near) throws Exception {
        signIn(viewer);
        UserHomepageActivity activity = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("user_id", userId).putExtra("is_near", near)).setup().get();
        String nickname = (String) SERVER.userById(userId).get("nickname");
        waitFor(() -> nickname.equals(((TextView) activity.findViewById(R.id.s_user_name)).getText().toString()));
        return activity;
    }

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
        UserHomepageActivity activity = open(10001, 10002, false);
        click(activity, R.id.follow_bt);
        waitFor(() -> follows(10001, 10002));
        waitFor(() -> "已关注".equals(((TextView) activity.findViewById(R.id.follow_tv)).getText().toString()));
        assertTrue(activity.findViewById(R.id.follow_bt).isSelected());

        click(activity, R.id.follow_bt);
        waitFor(() -> !follows(10001, 10002));
        waitFor(() -> !activity.findViewById(R.id.follow_bt).isSelected());
    }

    @Test
    public void refusesTheOwnPageAndNearbyNonVip() throws Exception {
        UserHomepageActivity own = open(10001, 10001, false);
        click(own, R.id.follow_bt);
        assertEquals("不能对自己关注", ShadowToast.getTextOfLatestToast());

        UserHomepageActivity near = open(10001, 10002, true);
        ShadowToast.reset();
        click(near, R.id.follow_bt);
        Thread.sleep(300);
        click(near, R.id.follow_bt);
        assertFalse(follows(10001, 10002));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
