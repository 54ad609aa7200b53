package com.yr.base;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Holds what every module reads about the running app: the server addresses, the channel, the
 * shared Gson. The API server is a setting: the system property "mylive.server" when given (tests
 * and the start command point it at the server stand-in), else the string resource api_server.
 */
public class YRBaseBizAppLike implements BaseAppLike {
    public static final String SERVER_PROPERTY = "mylive.server";

    private static YRBaseBizAppLike sInstance;
    private final Gson mGson = new Gson();
    private Context mContext;
    private String mApiServer = "";

    public static YRBaseBizAppLike getInstance() {
        if (sInstance == null) {
            sInstance = new YRBaseBizAppLike();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Context context) {
        mContext = context.getApplicationContext();
        mApiServer = System.getProperty(SERVER_PROPERTY, mContext.getString(R.string.api_server));
    }

    public Context getContext() {
        return mContext;
    }

    public String getApiServer() {
        return mApiServer;
    }

    public String getStatisticsServer() {
        return mApiServer;
    }

    public String getAVChatServer() {
        return mApiServer;
    }

    public String getChannelCode() {
        return mContext == null ? "" : mContext.getString(R.string.channel_code);
    }

    public Gson getGson() {
        return mGson;
    }

    public boolean isDebug() {
        return false;
    }
}
