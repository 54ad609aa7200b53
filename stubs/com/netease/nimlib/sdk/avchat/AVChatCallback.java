// Stand-in for the NetEase AVChat SDK (avchat.AVChatCallback): result of an AVChat call, on the main thread.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
