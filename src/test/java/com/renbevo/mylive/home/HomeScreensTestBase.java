package com.renbevo.mylive.home;

import com.renbevo.mylive.AppTestBase;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Logs a new user in for the older home screens' tests. */
public abstract class HomeScreensTestBase extends AppTestBase {

    protected static int login(Map<String, Object> fields) {
        Map<String, Object> all = new HashMap<>(fields);
        all.putIfAbsent("gender", 1);
        int userId = ((Number) SERVER.addUser(all).get("user_id")).intValue();
        String token = SERVER.loginAs(userId);
        UserInfo userInfo = UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        userInfo.setAccessToken(token);
        userInfo.setUserId(String.valueOf(userId));
        UserManager.getInstance(RuntimeEnvironment.getApplication()).updateOrSaveUserInfo(userInfo);
        HttpReqManager.getInstance().setToken(token);
        return userId;
    }

    protected static int login() {
        return login(new HashMap<>());
    }
}
