// Stand-in for the NetEase IM SDK (AbortableFuture): an asynchronous call that can be dropped.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
