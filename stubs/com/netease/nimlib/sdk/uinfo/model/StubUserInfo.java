// Stand-in for the NetEase IM SDK: the profile of an account kept by the in-process IM cloud.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds four profile fields; the SDK's NimUserInfo also offers signature, gender, email and
 * mobile.
 */
public class StubUserInfo implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final HashMap<String, Object> extension;

    public StubUserInfo(String account, String name, String avatar, Map<String, Object> extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extension = extension == null ? null : new HashMap<>(extension);
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        return extension;
    }
}
