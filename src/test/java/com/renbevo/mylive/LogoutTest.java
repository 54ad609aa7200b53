/*
 * Checks how ForgetPasswordActivity.handleErrorMsg treats a server error. Code 401 logs the user
 * out completely and sends them to the login choice, while any other code leaves the screen open.
 */
package com.renbevo.mylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renbevo.mylive.start.ForgetPasswordActivity;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.event.LoginOutEvent;
import com.yr.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoutTest extends AppTestBase {
    private boolean mLoggedOut;

    /**
     * Registered only after setup, and the assertion right after handleErrorMsg does not wait, so
     * the event must reach this subscriber during that call.
     */
    @Subscribe
    public void onLoginOut(LoginOutEvent event) {
        mLoggedOut = true;
    }

    @Test
    public void anExpiredSessionLogsOutToTheLoginChoice() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        UserManager userManager = UserManager.getInstance(activity);
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken("expired");
        userManager.updateOrSaveUserInfo(userInfo);
        // Stored as false so that reading it back with default true proves the key was wiped
        // rather than kept.
        userManager.put("sb_notify_toggle", false);
        // Given a token so that its later empty value shows the logout reached the network layer
        // too.
        HttpReqManager.getInstance().setToken("expired");
        EventBus.getDefault().register(this);

        activity.handleErrorMsg("请先登录", 401);

        assertTrue(mLoggedOut);
        assertFalse(userManager.isLogin());
        assertTrue(userManager.get("sb_notify_toggle", true));
        assertEquals("", HttpReqManager.getInstance().getToken());
        assertTrue(activity.isFinishing());
        assertEquals("com.yr.loginmodule.business.selectlogintype.SelectLoginTypeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyOtherErrorOnlyShowsTheMessage() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        activity.handleErrorMsg("验证码错误", 400);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
