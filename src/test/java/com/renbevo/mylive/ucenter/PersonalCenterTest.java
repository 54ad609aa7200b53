package com.renbevo.mylive.ucenter;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renbevo.mylive.R;
import com.renbevo.mylive.ucenter.user.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PersonalCenterTest extends UcenterTestBase {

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
    public void followsAnotherUsersProfile() throws Exception {
        signIn(10001);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.getInstance(RuntimeEnvironment.getApplication(), 10002)).setup().get();
        View follow = activity.findViewById(R.id.btn_follow);
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        waitFor(() -> follows(10001, 10002));
        waitFor(follow::isSelected);
        assertTrue(follows(10001, 10002));
    }
}
