// Stand-in for the NetEase IM SDK (StatusCode): the login state of the IM client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID(0),
    UNLOGIN(1),
    NET_BROKEN(2),
    CONNECTING(3),
    LOGINING(4),
    LOGINED(6),
    LOGOUT(7),
    KICKOUT(10),
    KICK_BY_OTHER_CLIENT(11),
    FORBIDDEN(12),
    VER_ERROR(13),
    PWD_ERROR(14);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static StatusCode typeOfValue(int value) {
        for (StatusCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return INVALID;
    }

    /** True for the states after which the client does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == LOGOUT || this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN
                || this == VER_ERROR || this == PWD_ERROR;
    }
}
