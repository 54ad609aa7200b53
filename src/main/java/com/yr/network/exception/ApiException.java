package com.yr.network.exception;

/**
 * A reply that the server marked as failed: its error_code and error_msg.
 */
public class ApiException extends RuntimeException {
    private final int mCode;

    public ApiException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
