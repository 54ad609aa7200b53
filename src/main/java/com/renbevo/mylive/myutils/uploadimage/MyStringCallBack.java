package com.renbevo.mylive.myutils.uploadimage;

import android.util.Log;

import okhttp3.Call;

/**
 * Callback of an HttpUtil request, called on the main thread: onResponse with the reply's body,
 * or onError when the request failed or the server answered with an HTTP error status.
 */
public class MyStringCallBack {
    private static final String TAG = "MyStringCallBack";

    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "request failed: " + (call == null ? "" : call.request().url()), e);
    }

    public void onResponse(String response, int id) {
    }
}
