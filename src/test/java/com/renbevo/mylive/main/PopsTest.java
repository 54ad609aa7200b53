/*
 * Tests what the main screen pops up after launch. These are the update screen driven by the first
 * app_versions row, the youth-mode tip that comes first, the goddess greeting and authentication
 * dialogs, and the recommended-video dialog on the third tab. releaseVersion edits that row before
 * login, and noNewVersion puts it back after each test, so a release set in one test does not
 * carry into the next. waitForDialog waits until the latest dialog is of the wanted class and
 * showing, which is how the tests step through dialogs that appear one after another.
 */
package com.renbevo.mylive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.mylive.MainActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.main.business.index.view.dialog.AuthenticationPop;
import com.renbevo.mylive.main.business.index.view.dialog.HelloGoddessPop;
import com.renbevo.mylive.main.business.index.view.dialog.WonderfulRecommendDialog;
import com.renbevo.mylive.myutils.YoungPeopleTipDialog;
import com.renbevo.mylive.pop.AuthenTypeSuccessPop;
import com.renbevo.mylive.youngpeople.view.OpenYoungPeopleActivity;
import com.yr.privatemodule.ui.activity.VideoDetailActivity;
import com.yr.update.AppUpdateActivity;
import com.yr.update.UpdateUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PopsTest extends MainScreenTestBase {

    /**
     * Every version edit in these tests goes to the first row of app_versions.
     */
    private Map<String, Object> newestVersion() {
        return SERVER.state().table("app_versions").get(0);
    }

    @After
    public void noNewVersion() {
        synchronized (SERVER.state()) {
            newestVersion().put("new_version", "1.0");
            newestVersion().put("up_mode", 1);
            newestVersion().put("constraint", false);
        }
    }

    private void releaseVersion(String version, int upMode, boolean forced) {
        synchronized (SERVER.state()) {
            newestVersion().put("new_version", version);
            newestVersion().put("up_mode", upMode);
            newestVersion().put("constraint", forced);
        }
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        // Both checks are needed, because the latest dialog can be of the wanted class and yet
        // already be dismissed.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUpdateOpensTheUpdateScreenWhichDownloadsChecksAndInstalls() throws Exception {
        // Mode 1 without forcing: the test expects the update screen to open with its close button
        // visible.
        releaseVersion("2.1", 1, false);
        loginNewUser(fields("gender", 1));
        MainActivity main = launchMain();

        Intent update = waitForStarted(main);
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("2.1", update.getStringExtra("version_name"));
        // The update screen is built from the intent the main screen started, so its extras come
        // from the server row.
        AppUpdateActivity<?> screen = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_close).getVisibility());

        // The default uncaught-exception handler is read before and after the download starts, and
        // it is restored before the assertion, so a replaced handler cannot reach later tests.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        click(screen, R.id.btn_update);
        Thread.UncaughtExceptionHandler afterStart = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        assertSame(appHandler, afterStart);
        Intent install = waitForStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once the download finishes, the package is recorded as downloaded for 2.1 and the button
        // offers to install it.
        assertTrue(UpdateUtils.hasDownloaded(screen, "2.1"));
        assertEquals("立即安装", ((TextView) screen.findViewById(R.id.btn_update)).getText().toString());
    }

    @Test
    public void updateModesForcedUpdateOfflineAndABadPackage() throws Exception {
        // mode 2 only lights the Me tab's point
        releaseVersion("2.2", 2, false);
        loginNewUser(fields("gender", 1));
        MainActivity main = launchMain();
        // Mode 2 should only light the Me tab's point; the assertion below checks that no screen
        // was started.
        waitFor(() -> tab(main, 4).findViewById(R.id.v_red_point).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a forced update can't be closed; offline it can't download
        Intent forced = new Intent(main, AppUpdateActivity.class)
                .putExtra("version_name", "2.3").putExtra("is_force", "true")
                .putExtra("down_load_url", SERVER.baseUrl() + "/download/mylive_2.3.apk").putExtra("md5_code", "0");
        // This screen is built directly with the force flag set; md5_code is 0, which the test
        // expects not to match the downloaded file.
        AppUpdateActivity<?> screen = Robolectric.buildActivity(AppUpdateActivity.class, forced).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.iv_close).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, tapping the button shows the offline toast instead of
        // downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(screen, R.id.btn_update);
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());

        // online, a package whose md5 doesn't match is deleted, not installed
        shadowOf(cm).setActiveNetworkInfo(online);
        click(screen, R.id.btn_update);
        // With the network back, the download runs and the checksum failure is reported.
        waitForToast("安装包校验失败，请重新下载");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The mismatched package is not kept as a download of 2.3.
        assertFalse(UpdateUtils.hasDownloaded(screen, "2.3"));
    }

    @Test
    public void theYouthTipComesFirstThenHelloToTheChosenGoddesses() throws Exception {
        Map<String, Object> me = loginNewUser(fields("gender", 1));
        MainActivity main = launchMain();

        // The youth tip is the first pop, and closing it lets the next one appear.
        YoungPeopleTipDialog tip = waitForDialog(YoungPeopleTipDialog.class);
        tip.findViewById(R.id.youngpeople_close_btn).performClick();

        HelloGoddessPop hello = waitForDialog(HelloGoddessPop.class);
        RecyclerView goddesses = hello.findViewById(R.id.rcy_goddess);
        // The goddess list loads asynchronously, so bind is tapped only once the list has rows.
        waitFor(() -> goddesses.getChildCount() > 0);
        hello.findViewById(R.id.iv_bind).performClick();
        waitForToast("打招呼成功");
        List<Map<String, Object>> greetings = SERVER.state().table("hello_goddess");
        boolean greeted = false;
        // The table is read under the state lock, the same lock the writes in these tests take.
        synchronized (SERVER.state()) {
            for (Map<String, Object> g : greetings) {
                // The greeting must run from this user to user 10002.
                greeted |= me.get("user_id").equals(g.get("from_user_id")) && Integer.valueOf(10002).equals(g.get("to_user_id"));
            }
        }
        assertTrue(greeted);

        // the tip's other button opens youth mode
        main.finish();
        YoungPeopleTipDialog again = new YoungPeopleTipDialog(main, null);
        again.show();
        again.findViewById(R.id.youngpeople_goto_btn).performClick();
        assertEquals(OpenYoungPeopleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goddessAuthenticationResultsShowOnce() throws Exception {
        // passed and not yet reported: the success dialog, then reported
        Map<String, Object> passed = loginNewUser(fields("gender", 2, "user_roles", 3));
        // A goddess_auth row with goddess_status 1 and is_report 2 is the
        // passed-but-not-yet-reported case.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", passed.get("user_id"));
        record.put("goddess_status", 1);
        record.put("is_report", 2);
        synchronized (SERVER.state()) {
            SERVER.state().table("goddess_auth").add(record);
        }
        MainActivity main = launchMain();
        waitForDialog(YoungPeopleTipDialog.class).findViewById(R.id.youngpeople_close_btn).performClick();
        AuthenTypeSuccessPop success = waitForDialog(AuthenTypeSuccessPop.class);
        assertEquals("认证成功", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        // record is the same map that was stored in the table, so a server update to is_report
        // shows up here; a value of 1 means the result was reported.
        waitFor(() -> Integer.valueOf(1).equals(record.get("is_report")));
    }

    @Test
    public void aWomanWhoNeverAppliedIsAskedToAuthenticate() throws Exception {
        // This woman has no goddess_auth row.
        loginNewUser(fields("gender", 2));
        launchMain();
        waitForDialog(YoungPeopleTipDialog.class).findViewById(R.id.youngpeople_close_btn).performClick();
        // The greeting pop comes between the tip and the authentication prompt, and cancelling it
        // moves on.
        waitForDialog(HelloGoddessPop.class).findViewById(R.id.tv_cancel).performClick();
        AuthenticationPop ask = waitForDialog(AuthenticationPop.class);
        assertNotNull(ask.findViewById(R.id.iv_bind));
    }

    @Test
    public void recommendedVideosOnThePrivateRoomTabOpenTheVideo() throws Exception {
        // A movie row for the recommendation dialog; the finally block removes it so other tests
        // don't see it.
        Map<String, Object> movie = new LinkedHashMap<>();
        movie.put("movie_id", 701);
        movie.put("images", "/static/movie_701.png");
        synchronized (SERVER.state()) {
            SERVER.state().table("movies").add(movie);
        }
        try {
            loginNewUser(fields("gender", 1, "user_roles", 3));
            MainActivity main = launchMain();
            waitForDialog(YoungPeopleTipDialog.class).findViewById(R.id.youngpeople_close_btn).performClick();
            tab(main, 2).performClick();
            WonderfulRecommendDialog recommend = waitForDialog(WonderfulRecommendDialog.class);
            // The banner's first child is its pager, and the pager's first child is the first
            // slide.
            ViewGroup pager = (ViewGroup) ((ViewGroup) recommend.findViewById(R.id.xbanner)).getChildAt(0);
            pager.getChildAt(0).performClick();
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // The slide opens the video with the seeded id, 701.
            assertEquals(701, video.getIntExtra("movie_id", 0));
        } finally {
            // The movie row is removed under the lock even when the test fails.
            synchronized (SERVER.state()) {
                SERVER.state().table("movies").remove(movie);
            }
        }
    }
}
