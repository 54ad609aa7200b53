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

    /**
     * The error_code as text (PopManager compares it with "400").
     */
    public String getCode() {
        return String.valueOf(mCode);
    }
}
