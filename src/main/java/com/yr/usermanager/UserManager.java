/*
 * Persists the current user as one Gson JSON string under a single key and caches the parsed
 * object, so every getUserInfo caller shares one UserInfo until logout drops it. Changes to that
 * object stay in memory until they are passed to updateOrSaveUserInfo. The same preferences file
 * also holds loose settings written by put and read by get, so logout wipes them along with the
 * user.
 */
package com.yr.usermanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yr.usermanager.enums.LoginGenderTypeEnum;
import com.yr.usermanager.model.UserInfo;

/**
 * Keeps the logged-in user (as JSON) and the app's small per-user settings in SharedPreferences.
 * getUserInfo hands out the one cached object; updateOrSaveUserInfo writes it back.
 */
public class UserManager {
    private static final String PREFS = "yr_user_manager";
    private static final String KEY_USER_INFO = "user_info";
    /**
     * Bound to the application context, so the singleton keeps no reference to the Context first
     * passed in.
     */
    private static UserManager sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private UserInfo mUserInfo;

    private UserManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    public synchronized UserInfo getUserInfo() {
        if (mUserInfo == null) {
            String json = mPrefs.getString(KEY_USER_INFO, null);
            // With nothing stored, this returns a blank UserInfo that is cached but not written,
            // so isLogin stays false until a token is saved.
            mUserInfo = json == null ? new UserInfo() : mGson.fromJson(json, UserInfo.class);
        }
        return mUserInfo;
    }

    public synchronized void updateOrSaveUserInfo(UserInfo userInfo) {
        // The cache is replaced before the write, and apply updates the in-memory preferences at
        // once while the disk write happens later.
        mUserInfo = userInfo;
        mPrefs.edit().putString(KEY_USER_INFO, mGson.toJson(userInfo)).apply();
    }

    /**
     * True when a user with a session token is stored.
     */
    public boolean isLogin() {
        String token = getUserInfo().getAccessToken();
        return token != null && !token.isEmpty();
    }

    /**
     * Clears the stored user and every per-user setting.
     */
    public synchronized void logout() {
        mUserInfo = null;
        // Clearing the whole file also removes the user JSON, so the next getUserInfo builds a
        // blank user; the null cache forces that reread.
        mPrefs.edit().clear().apply();
    }

    public String getUserId() {
        String userId = getUserInfo().getUserId();
        return userId == null ? "" : userId;
    }

    public boolean getIsGoddess() {
        return getUserInfo().isGoddess();
    }

    public String getPhoneNumber() {
        return getUserInfo().getPhoneNumber();
    }

    public String getServiceQQ() {
        return getUserInfo().getServiceQQ();
    }

    public int getGender() {
        LoginGenderTypeEnum gender = getUserInfo().getLoginGender();
        return gender == null ? LoginGenderTypeEnum.Unknown.getType() : gender.getType();
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        // The default's type picks the typed getter, so it must match what put stored: after
        // put(key, 5), a get(key, 5L) makes SharedPreferences throw ClassCastException. A null
        // default falls to the String getter.
        if (defaultValue instanceof Boolean) {
            value = mPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = mPrefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = mPrefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = mPrefs.getFloat(key, (Float) defaultValue);
        } else {
            value = mPrefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
