package com.yr.network;

import com.yr.base.YRBaseBizAppLike;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server. Every request carries the session token and user id
 * that were set last (headers access-token and user-id).
 */
public class HttpReqManager {
    public static final String HEADER_TOKEN = "access-token";
    public static final String HEADER_USER_ID = "user-id";

    private static HttpReqManager sInstance;

    private volatile String mToken = "";
    private volatile String mUserId = "";
    private final OkHttpClient mClient;
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private Retrofit mRetrofit;
    private String mBaseUrl;

    private HttpReqManager() {
        mClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(sign(chain.request())))
                .build();
    }

    public static synchronized HttpReqManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpReqManager();
        }
        return sInstance;
    }

    /**
     * Adds the session headers to a request; HttpUtil's requests go through here too.
     */
    public Request sign(Request request) {
        return request.newBuilder()
                .header(HEADER_TOKEN, mToken == null ? "" : mToken)
                .header(HEADER_USER_ID, mUserId == null ? "" : mUserId)
                .build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * One service object per interface, built on the API server that is set at the time; a new
     * server address gives a new Retrofit.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        String baseUrl = YRBaseBizAppLike.getInstance().getApiServer();
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mServices.clear();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create(YRBaseBizAppLike.getInstance().getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        Object api = mServices.get(service);
        if (api == null) {
            api = mRetrofit.create(service);
            mServices.put(service, api);
        }
        return (T) api;
    }
}
