package com.yr.discovermodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.AppTestBase;
import com.yr.base.YRBaseBizAppLike;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.model.UserInfo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * What the square's and private room's tests share: a logged-in user, a plain host for a tab
 * fragment, and finding rows of a list.
 */
public abstract class DiscoverTestSupport extends AppTestBase {

    /**
     * The first test of the JVM gets its application before AppTestBase's static block sets the
     * server setting; this points the app at the stand-in again.
     */
    @Before
    public void pointAtServer() {
        YRBaseBizAppLike.getInstance().onCreate(RuntimeEnvironment.getApplication());
    }

    /** Logs the app in as this stored user, as a login would leave it. */
    protected static void loginAs(int userId) {
        Map<String, Object> u = SERVER.userById(userId);
        String token = SERVER.loginAs(userId);
        UserManager um = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo info = um.getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(userId));
        info.setLoginGender(LoginGenderTypeEnum.getInstanceByType(((Number) u.get("gender")).intValue()));
        info.setGoddess(Integer.valueOf(3).equals(u.get("user_roles")));
        info.setBalance(((Number) u.get("balance")).intValue());
        um.updateOrSaveUserInfo(info);
        HttpReqManager.getInstance().setToken(token);
        HttpReqManager.getInstance().setUserId(String.valueOf(userId));
    }

    /** Shows the fragment in a plain activity, as the main screen hosts its tabs. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** The shown row of the list whose text contains {@code text}, or null. */
    protected static View rowWithText(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, text)) {
                return row;
            }
        }
        return null;
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean containsText(View view, String text) {
        if (view instanceof android.widget.TextView
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void clickView(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
