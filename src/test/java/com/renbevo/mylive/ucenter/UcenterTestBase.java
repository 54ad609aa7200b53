/*
 * Puts the app into the signed-in state of a seeded user. It takes a session token and the user's
 * record from SERVER and copies the id, gender, IM account and goddess flag into the stored
 * UserInfo. It then gives the token to the HTTP client so later requests run as that user.
 */
package com.renbevo.mylive.ucenter;

import com.renbevo.mylive.AppTestBase;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.model.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Starts each test signed in as a seeded user, as the app is after a login.
 */
public abstract class UcenterTestBase extends AppTestBase {

    protected static void signIn(int userId) {
        Map<String, Object> u = SERVER.userById(userId);
        UserManager userManager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken(SERVER.loginAs(userId));
        userInfo.setUserId(String.valueOf(userId));
        userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType(((Number) u.get("gender")).intValue()));
        userInfo.setYunxinAccid((String) u.get("yunxin_accid"));
        // Only a user_roles value equal to Integer 3 marks the goddess; equals is used, so a
        // missing role gives false instead of throwing.
        userInfo.setGoddess(Integer.valueOf(3).equals(u.get("user_roles")));
        userManager.updateOrSaveUserInfo(userInfo);
        HttpReqManager.getInstance().setToken(userInfo.getAccessToken());
    }
}
