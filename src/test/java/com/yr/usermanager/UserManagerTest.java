/*
 * Checks that UserManager's saved user and key-value settings survive a restart, and that logout
 * clears both. A restart is simulated by clearing the private static sInstance through reflection.
 * The next getInstance then builds a new manager, which must read everything back from storage
 * rather than from memory.
 */
package com.yr.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renbevo.mylive.AppTestBase;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.model.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class UserManagerTest extends AppTestBase {

    /**
     * Depends on the exact field name sInstance; if that field is renamed, getDeclaredField throws
     * NoSuchFieldException.
     */
    private static UserManager restarted(Application app) throws Exception {
        Field f = UserManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        return UserManager.getInstance(app);
    }

    @Test
    public void theSavedUserAndSettingsOutliveTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager userManager = UserManager.getInstance(app);
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken("t1");
        userInfo.setUserId("42");
        userInfo.setLoginGender(LoginGenderTypeEnum.Woman);
        userManager.updateOrSaveUserInfo(userInfo);
        userManager.put("wechat_bind_status", 2);

        UserManager again = restarted(app);
        assertTrue(again.isLogin());
        assertEquals("42", again.getUserId());
        // LoginGenderTypeEnum.Woman reads back from getGender as 2.
        assertEquals(2, again.getGender());
        // The default 1 would be returned only for a missing key, so 2 proves the setting was
        // stored.
        assertEquals(2, (int) again.get("wechat_bind_status", 1));
    }

    @Test
    public void logoutForgetsTheUserAndTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager userManager = UserManager.getInstance(app);
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken("t1");
        userManager.updateOrSaveUserInfo(userInfo);
        userManager.put("sb_notify_toggle", false);

        userManager.logout();
        UserManager again = restarted(app);
        assertFalse(again.isLogin());
        assertNull(again.getUserInfo().getAccessToken());
        // After logout, getUserId returns an empty string rather than null.
        assertEquals("", again.getUserId());
        // The default true comes back because logout removed the stored false.
        assertTrue(again.get("sb_notify_toggle", true));
    }
}
