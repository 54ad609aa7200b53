package com.yr.agora;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StubIM;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renbevo.mylive.AppTestBase;
import com.yr.agora.business.p2p.video.view.P2PVideoChatActivity;
import com.yr.agora.dict.P2PAVChatType;
import com.yr.base.YRBaseBizAppLike;
import com.yr.network.HttpReqManager;
import com.yr.usermanager.UserManager;
import com.yr.usermanager.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.StubRtc;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Calls need two ends in one process: the app is one user, the test plays the other through the
 * IM cloud (StubIM), the channel registry (StubRtc) and the server stand-in's endpoints.
 */
public abstract class CallTestBase extends AppTestBase {

    @Before
    public void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // the first test of a sandbox creates the app before AppTestBase sets the server setting
        YRBaseBizAppLike.getInstance().onCreate(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void leaveChannels() {
        StubRtc.reset();
    }

    /** A new user with the fields; returns its record. */
    protected static Map<String, Object> user(Object... keyValues) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.put((String) keyValues[i], keyValues[i + 1]);
        }
        return SERVER.addUser(fields);
    }

    protected static Map<String, Object> boss(int balance) {
        return user("nickname", "老板", "balance", balance);
    }

    protected static Map<String, Object> goddess() {
        return user("nickname", "女神", "gender", 2, "user_roles", 3, "video_price", 60, "audio_price", 30);
    }

    protected static int id(Map<String, Object> u) {
        return ((Number) u.get("user_id")).intValue();
    }

    protected static String accid(Map<String, Object> u) {
        return (String) u.get("yunxin_accid");
    }

    /** The app runs as this user: session token, stored user, IM login. */
    protected static void runAppAs(Map<String, Object> u) {
        String token = SERVER.loginAs(id(u));
        UserManager um = UserManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo info = um.getUserInfo();
        info.setAccessToken(token);
        info.setUserId(String.valueOf(id(u)));
        info.setYunxinAccid(accid(u));
        info.setYunxinToken((String) u.get("yunxin_token"));
        info.setGoddess(((Number) u.get("user_roles")).intValue() == 3);
        um.updateOrSaveUserInfo(info);
        HttpReqManager.getInstance().setToken(token);
        HttpReqManager.getInstance().setUserId(String.valueOf(id(u)));
        NimUIKit.login(new LoginInfo(accid(u), (String) u.get("yunxin_token")), null);
    }

    /** A POST to the server stand-in as the user (the other end of a call); returns the JSON answer. */
    public static JSONObject postAs(Map<String, Object> u, String path, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(SERVER.baseUrl() + path)
                .header("access-token", SERVER.loginAs(id(u))).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** The custom notifications of this type the account has received. */
    protected static JSONObject lastNotification(Map<String, Object> u, int type) {
        JSONObject found = null;
        for (CustomNotification n : StubIM.customNotificationsOf(accid(u))) {
            JSONObject json = JSON.parseObject(n.getContent());
            if (json.getIntValue("type") == type) {
                found = json;
            }
        }
        return found;
    }

    /** The call row of the room. */
    protected static Map<String, Object> call(String roomId) {
        synchronized (SERVER.state()) {
            List<Map<String, Object>> calls = SERVER.state().table("calls");
            for (Map<String, Object> c : calls) {
                if (roomId.equals(c.get("room_id"))) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The room of the call the user placed last. */
    protected static String roomCalledBy(Map<String, Object> u) {
        String room = null;
        synchronized (SERVER.state()) {
            for (Map<String, Object> c : SERVER.state().table("calls")) {
                if (((Number) c.get("caller_id")).intValue() == id(u)) {
                    room = (String) c.get("room_id");
                }
            }
        }
        return room;
    }

    protected static int balance(Map<String, Object> u) {
        return ((Number) SERVER.userById(id(u)).get("balance")).intValue();
    }

    protected static Intent callIntent(Class<? extends Activity> screen, Map<String, Object> callee) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(P2PVideoChatActivity.EXTRA_KEY_TYPE, P2PAVChatType.CALL.getType())
                .putExtra(P2PVideoChatActivity.EXTRA_KEY_REMOTE_IM_ID, accid(callee))
                .putExtra(P2PVideoChatActivity.EXTRA_REMOTE_UID, id(callee));
    }
}
