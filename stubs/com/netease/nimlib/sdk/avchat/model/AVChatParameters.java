// Stand-in for the NetEase AVChat SDK (avchat.model.AVChatParameters): engine settings by key.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

public class AVChatParameters {
    public static final String KEY_SESSION_LIVE_MODE = "session_live_mode";
    public static final String KEY_SESSION_MULTI_MODE_USER_ROLE = "session_multi_mode_user_role";
    public static final String KEY_SESSION_LIVE_COMPOSITING_LAYOUT = "session_live_compositing_layout";
    public static final String KEY_SESSION_LIVE_URL = "session_live_url";
    public static final String KEY_VIDEO_FRAME_FILTER = "video_frame_filter";

    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public Map<String, Object> values() {
        return values;
    }
}
