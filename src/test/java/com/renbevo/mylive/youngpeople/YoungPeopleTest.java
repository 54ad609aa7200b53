/*
 * Walks the youth-mode flow across its screens: setting and confirming a four-digit password, the
 * video list it unlocks, leaving with the password, changing the password and the break after
 * forty minutes. next waits for the intent a screen starts, checks its class and builds that
 * activity from it, chaining screens as the app does. The record returned by loginNewUser shows
 * what the server stored, next to the flag in the local UserInfo. The @After hook resets RxJava's
 * plugins so the fake clock of the break test does not leak.
 */
package com.renbevo.mylive.youngpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.R;
import com.renbevo.mylive.main.MainScreenTestBase;
import com.renbevo.mylive.youngpeople.view.OpenYoungPeopleActivity;
import com.renbevo.mylive.youngpeople.view.YoungPeoplePasswordActivity;
import com.renbevo.mylive.youngpeople.view.YoungPeopleUpdatePasswordActivity;
import com.renbevo.mylive.youngpeople.view.YoungPeopleVideoListActivity;
import com.yr.usermanager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class YoungPeopleTest extends MainScreenTestBase {

    @After
    public void realSchedulers() {
        RxJavaPlugins.reset();
    }

    /**
     * Screens that need no extras are opened with a null intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The started intent is reused as it is, so extras such as the first password reach the next
     * screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = waitForStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Typing the full code is enough; the password screens act on the entry without a submit
     * click.
     */
    private static void enterCode(Activity activity, String code) {
        type(activity, R.id.password_input, code);
    }

    @Test
    public void setConfirmWatchAndTurnOff() throws Exception {
        Map<String, Object> me = loginNewUser(fields("gender", 1));
        OpenYoungPeopleActivity open = open(OpenYoungPeopleActivity.class, null);
        click(open, R.id.goto_youngpeople_password);

        YoungPeoplePasswordActivity set = next(open, YoungPeoplePasswordActivity.class);
        assertEquals("设置密码", ((TextView) set.findViewById(R.id.title_text)).getText().toString());
        // The first entry only leads to a confirm screen; nothing is stored until the second entry
        // matches.
        enterCode(set, "2580");
        YoungPeoplePasswordActivity confirm = next(set, YoungPeoplePasswordActivity.class);
        enterCode(confirm, "2580");

        YoungPeopleVideoListActivity list = next(confirm, YoungPeopleVideoListActivity.class);
        // me is the server's user record, so these checks see the saved password and status 1
        // directly.
        assertEquals("2580", me.get("youngsters_password"));
        assertEquals(1, me.get("youngsters_status"));
        assertTrue(UserManager.getInstance(list).getUserInfo().isIsyoungsters());
        RecyclerView videos = list.findViewById(R.id.rv_user_list);
        waitFor(() -> videos.getAdapter().getItemCount() == 3);

        // back is swallowed; leaving needs the password
        list.onBackPressed();
        assertFalse(list.isFinishing());
        // The back button leads to the password screen. A wrong code 1111 raises a toast and keeps
        // status 1, while the right code sets status 0 and returns to MainActivity on the INDEX
        // tab.
        click(list, R.id.back_btn);
        YoungPeoplePasswordActivity off = next(list, YoungPeoplePasswordActivity.class);
        enterCode(off, "1111");
        waitForToast("密码输入错误");
        assertEquals(1, me.get("youngsters_status"));
        enterCode(off, "2580");
        Intent main = waitForStarted(off);
        assertEquals("com.renbevo.mylive.MainActivity", main.getComponent().getClassName());
        assertEquals("INDEX", main.getStringExtra("tab_type"));
        assertEquals(0, me.get("youngsters_status"));
        assertFalse(UserManager.getInstance(off).getUserInfo().isIsyoungsters());
    }

    @Test
    public void aMismatchedConfirmationIsRefused() throws Exception {
        Map<String, Object> me = loginNewUser(fields("gender", 1));
        // PASSWORDTYPE 2 with PASSWORD opens the confirm step with 2580 as the first entry. A
        // different entry must raise a toast, start nothing and store no password.
        Intent intent = new Intent().putExtra("PASSWORDTYPE", 2).putExtra("PASSWORD", "2580");
        YoungPeoplePasswordActivity confirm = open(YoungPeoplePasswordActivity.class, intent);
        enterCode(confirm, "2581");
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertNull(me.get("youngsters_password"));
    }

    @Test
    public void anExistingPasswordIsVerifiedToTurnOn() throws Exception {
        // With a password already on the server, the same entry point leads to a verify screen
        // instead of the set screen, and a correct code turns the mode on.
        Map<String, Object> me = loginNewUser(fields("gender", 1, "youngsters_password", "1357"));
        OpenYoungPeopleActivity open = open(OpenYoungPeopleActivity.class, null);
        click(open, R.id.goto_youngpeople_password);
        YoungPeoplePasswordActivity verify = next(open, YoungPeoplePasswordActivity.class);
        assertEquals("验证密码", ((TextView) verify.findViewById(R.id.title_text)).getText().toString());
        enterCode(verify, "1357");
        next(verify, YoungPeopleVideoListActivity.class);
        assertEquals(1, me.get("youngsters_status"));
    }

    @Test
    public void changingThePasswordChecksEveryField() throws Exception {
        Map<String, Object> me = loginNewUser(fields("gender", 1, "youngsters_password", "1357"));
        YoungPeopleUpdatePasswordActivity change = open(YoungPeopleUpdatePasswordActivity.class, null);

        // Each click shows the first failing check, in this order: empty fields, a length other
        // than 4, new and confirm differing, and then the old password. Only the server can judge
        // the old password, so that case uses waitForToast.
        click(change, R.id.bt_update_submit);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_password, "1357");
        type(change, R.id.new_password, "24");
        type(change, R.id.check_new_password, "24");
        click(change, R.id.bt_update_submit);
        assertEquals("输入密码必须为4位", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_password, "2468");
        type(change, R.id.check_new_password, "2469");
        click(change, R.id.bt_update_submit);
        assertEquals("前后密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Now the new and confirm fields match and only the old one is wrong, so the request
        // reaches the server, which rejects it and keeps 1357.
        type(change, R.id.old_password, "0000");
        type(change, R.id.check_new_password, "2468");
        click(change, R.id.bt_update_submit);
        waitForToast("原密码错误");
        assertEquals("1357", me.get("youngsters_password"));

        type(change, R.id.old_password, "1357");
        click(change, R.id.bt_update_submit);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("2468", me.get("youngsters_password"));
    }

    @Test
    public void fortyMinutesOfWatchingAsksForABreak() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is routed to the TestScheduler before the list opens, so the
        // screen's timer runs on a clock the test moves by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        loginNewUser(fields("gender", 1, "youngsters_password", "1357", "youngsters_status", 1));
        YoungPeopleVideoListActivity list = open(YoungPeopleVideoListActivity.class, null);

        clock.advanceTimeBy(39, TimeUnit.MINUTES);
        waitFor(() -> true);
        // The dialog showing at 39 minutes is remembered so that the check after one more minute
        // can tell the new break dialog from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog rest = ShadowDialog.getLatestDialog();
        assertEquals("休息时间", ((TextView) rest.findViewById(R.id.tip_text)).getText().toString());
        rest.findViewById(R.id.btn_goon).performClick();
        Intent password = shadowOf(list).getNextStartedActivity();
        assertEquals(YoungPeoplePasswordActivity.class.getName(), password.getComponent().getClassName());
        // If the extra were missing, getIntExtra would give the default 0, so the assertion proves
        // the screen was started in mode 3.
        assertEquals(3, password.getIntExtra("PASSWORDTYPE", 0));
    }
}
