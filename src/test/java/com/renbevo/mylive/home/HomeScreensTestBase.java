/*
 * Gives the home screens' tests a logged-in user and a text lookup over view trees. login adds a
 * user on SERVER and logs them in there. It then writes the token and id into UserManager's stored
 * user info and into HttpReqManager, so that screens and requests act as that user.
 */
package com.renbevo.mylive.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // Copies the fields first, so the caller's map is left unchanged. putIfAbsent keeps a
        // gender the caller passed; any other user gets 1.
        all.putIfAbsent("gender", 1);
        int userId = ((Number) SERVER.addUser(all).get("user_id")).intValue();
        String token = SERVER.loginAs(userId);
        // Updates the user info UserManager already holds rather than making a new one, then saves
        // it back. The same token also goes to HttpReqManager, which sends requests with it.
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

    /** The visible view under root (itself visible) whose text is the given text, or null. */
    protected static TextView withText(View root, String text) {
        // Searches depth-first in child order and returns the first match. A GONE or INVISIBLE
        // view group cuts off its whole subtree, so a visible view under a hidden parent is not
        // found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
