// Stand-in for the NetEase IM UIKit (api.model.SimpleCallback): a one-method result callback.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
