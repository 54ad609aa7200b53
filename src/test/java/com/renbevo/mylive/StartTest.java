/*
 * Checks the launcher's routing: with no stored token it opens the login choice, and with a saved
 * token it opens the main screen.
 */
package com.renbevo.mylive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSessionTheLauncherOpensTheLoginChoice() {
        // No token is saved in this test, so the launcher sees a blank user.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals("com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity",
                next.getComponent().getClassName());
    }

    @Test
    public void withStoredSessionTheLauncherOpensMainIndex() {
        UserManager userManager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo userInfo = userManager.getUserInfo();
        // A token the test server issues for user 10001, saved before the launcher is built so
        // that its start reads a logged-in user.
        userInfo.setAccessToken(SERVER.loginAs(10001));
        userManager.updateOrSaveUserInfo(userInfo);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("com.renbevo.mylive.MainActivity",
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
