package com.renbevo.mylive.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renbevo.mylive.AppTestBase;
import com.renbevo.mylive.LaunchActivity;
import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.model.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user logged in as after an earlier login (stored session, IM logged in), and the main screen
 * reached from the launcher.
 */
public abstract class MainScreenTestBase extends AppTestBase {

    /** PopManager keeps its "already tried" flags for the process; each test is a new process. */
    @Before
    public void freshPopManager() throws Exception {
        Constructor<PopManager> c = PopManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = PopManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, c.newInstance());
    }

    /** A new user of the stand-in with the given fields, logged in on this device. */
    protected static Map<String, Object> loginNewUser(Map<String, Object> fields) {
        Map<String, Object> user = SERVER.addUser(new LinkedHashMap<>(fields));
        int userId = (Integer) user.get("user_id");
        UserManager userManager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo userInfo = userManager.getUserInfo();
        userInfo.setAccessToken(SERVER.loginAs(userId));
        userInfo.setUserId(String.valueOf(userId));
        userInfo.setNickname((String) user.get("nickname"));
        userInfo.setLoginGender(LoginGenderTypeEnum.getInstanceByType((Integer) user.get("gender")));
        userInfo.setGoddess(Integer.valueOf(3).equals(user.get("user_roles")));
        userInfo.setYunxinAccid((String) user.get("yunxin_accid"));
        userInfo.setYunxinToken((String) user.get("yunxin_token"));
        userManager.updateOrSaveUserInfo(userInfo);
        HttpReqManager.getInstance().setToken(userInfo.getAccessToken());
        HttpReqManager.getInstance().setUserId(userInfo.getUserId());
        NimUIKit.login(new LoginInfo(userInfo.getYunxinAccid(), userInfo.getYunxinToken()), null);
        return user;
    }

    protected static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The launcher, then the screen it opened, once its tab bar is filled. */
    protected static MainActivity launchMain() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> bar(main).getAdapter().getItemCount() > 0 && bar(main).getChildCount() > 0);
        return main;
    }

    protected static RecyclerView bar(MainActivity main) {
        return main.findViewById(R.id.rv_bottom_tab);
    }

    /** The bottom tab at this position. */
    protected static View tab(MainActivity main, int position) {
        ShadowLooper.idleMainLooper();
        return bar(main).findViewHolderForAdapterPosition(position).itemView;
    }
}
