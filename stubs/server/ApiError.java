// Stand-in for the app's backend (the server behind com.yr.base.Config's URLs): an error answer.
package server;

/**
 * Thrown by a handler to answer {@code {"error_code": code, "error_msg": msg}} (HTTP 200, as the
 * app reads errors from the body).
 */
public class ApiError extends RuntimeException {
    /** No or unknown session token. The app logs the user out on this code. */
    public static final int UNAUTHORIZED = 401;
    /** Missing or wrong request values. */
    public static final int BAD_REQUEST = 400;
    /** No such endpoint. */
    public static final int NOT_FOUND = 404;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiError bad(String msg) {
        return new ApiError(BAD_REQUEST, msg);
    }
}
