// Stand-in for the NetEase IM SDK: the future every stand-in service returns. The work is done when
// the call is made; the callback given to setCallback is then called on the main thread.
package com.netease.nimlib.sdk;

public final class StubFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private final Throwable exception;
    private boolean aborted;

    private StubFuture(T result, int code, Throwable exception) {
        this.result = result;
        this.code = code;
        this.exception = exception;
    }

    public static <T> StubFuture<T> success(T result) {
        return new StubFuture<>(result, ResponseCode.RES_SUCCESS, null);
    }

    public static <T> StubFuture<T> failed(int code) {
        return new StubFuture<>(null, code, null);
    }

    public static <T> StubFuture<T> exception(Throwable e) {
        return new StubFuture<>(null, ResponseCode.RES_EXCEPTION, e);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        StubCloud.postToMain(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    /** Stand-in internals: the result code (200 on success). */
    public int code() {
        return exception != null ? ResponseCode.RES_EXCEPTION : code;
    }

    /** Stand-in internals: the result, null unless the call succeeded. */
    public T result() {
        return result;
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
