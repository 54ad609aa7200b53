/*
 * Drives HttpUtil's GET and POST helpers against the test server and checks how results reach a
 * MyStringCallBack: a body on success, an exception on an HTTP error status, and no callback at
 * all once the activity passed with the request has finished. Each test hands the helper a
 * Recorder and polls with waitFor until the expected field is set.
 */
package com.renbevo.mylive.myutils.uploadimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renbevo.mylive.AppTestBase;
import com.yr.network.HttpReqManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

public class HttpUtilTest extends AppTestBase {

    /**
     * Keeps the last body and the last error in atomic references, since the callbacks may run on
     * a different thread from the test that polls them; a null field means that callback has not
     * fired.
     */
    private static class Recorder extends MyStringCallBack {
        final AtomicReference<String> response = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();

        @Override
        public void onError(Call call, Exception e, int id) {
            error.set(e);
        }

        @Override
        public void onResponse(String body, int id) {
            response.set(body);
        }
    }

    @Test
    public void theSessionTokenAndFormReachTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token from logging in as 10002 is what lets the server answer /v4/user/info with
        // that user's id.
        HttpReqManager.getInstance().setToken(SERVER.loginAs(10002));
        Recorder recorder = new Recorder();
        HttpUtil.getInstance().getRequest(SERVER.baseUrl() + "/v4/user/info",
                Collections.emptyMap(), activity, recorder);
        waitFor(() -> recorder.response.get() != null);
        assertTrue(recorder.response.get().contains("\"user_id\":10002"));
    }

    @Test
    public void anHttpErrorStatusGoesToOnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        HttpUtil.getInstance().postRequest(SERVER.baseUrl() + "/v4/no_such_path",
                Collections.singletonMap("a", "b"), activity, recorder);
        waitFor(() -> recorder.error.get() != null);
        assertNull(recorder.response.get());
        assertEquals("HTTP 404", recorder.error.get().getMessage());
    }

    @Test
    public void aFinishedScreenGetsNoCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        Recorder probe = new Recorder();
        HttpUtil.getInstance().getRequest(SERVER.baseUrl() + "/v4/user/info", null, activity, recorder);
        activity.finish();
        // A second request with no activity acts as a probe: once it has answered, the first
        // request has had as long to come back, and its callback should be dropped because its
        // activity finished. The probe also shows that null params still let the request go out.
        HttpUtil.getInstance().getRequest(SERVER.baseUrl() + "/v4/user/info", null, null, probe);
        waitFor(() -> probe.response.get() != null);
        // The sleep and the extra waitFor give any late callback for the first request time to
        // land before the asserts check that neither field was set.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(recorder.response.get());
        assertNull(recorder.error.get());
    }
}
