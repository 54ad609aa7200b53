package com.renbevo.mylive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.yr.base.YRBaseBizAppLike;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.netease.nimlib.sdk.StubIM;

import server.Server;

/**
 * Runs the app under Robolectric against the server stand-in, started once for the test JVM's
 * sandbox on a free port; the app's server setting points at it before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final Server SERVER;

    static {
        SERVER = Server.start(0);
        System.setProperty(YRBaseBizAppLike.SERVER_PROPERTY, SERVER.baseUrl());
    }

    /**
     * The app keeps process-wide singletons; each test starts from a new process as a phone would.
     * They are dropped after each test, since the next test's Application starts before @Before.
     */
    @After
    public void freshProcess() throws Exception {
        settleRequests();
        reset("com.yr.usermanager.UserManager", "sInstance");
        reset("com.yr.network.HttpReqManager", "sInstance");
        reset(EventBus.class.getName(), "defaultInstance");
        reset("com.renbevo.mylive.messagecenter.im.IMHelper", "mImHelper");
    }

    /**
     * The first test's Application may start before this class has set the server property: then
     * the app is pointed at the stand-in here, as it would have been at its start.
     */
    @Before
    public void pointTheAppAtTheServer() throws Exception {
        if (!SERVER.baseUrl().equals(YRBaseBizAppLike.getInstance().getApiServer())) {
            YRBaseBizAppLike.getInstance().onCreate(RuntimeEnvironment.getApplication());
            reset("com.yr.base.Config", "mConfig");
            reset("com.yr.network.HttpReqManager", "sInstance");
        }
    }

    /**
     * The IM stand-in's cloud lives as long as the test JVM: each test leaves it empty.
     */
    @After
    public void emptyIMCloud() {
        StubIM.reset();
    }

    /**
     * Lets the requests still under way answer while this test's app is alive: an answer that came
     * later would run inside the next test's start, before its app is there.
     */
    private static void settleRequests() throws Exception {
        okhttp3.Dispatcher requests = com.yr.network.HttpReqManager.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            quiet = requests.runningCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds (the stand-in answers on other threads).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * The next screen the activity started, waiting for it.
     */
    protected static Intent waitForStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
