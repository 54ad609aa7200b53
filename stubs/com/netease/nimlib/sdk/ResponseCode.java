// Stand-in for the NetEase IM SDK (ResponseCode): the result codes this stand-in answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
    int RES_EUNAUTHORIZED = 302;
    /** Chat room: not in the room. */
    int RES_CHATROOM_NOT_IN = 13002;
    /** Chat room: the sender is muted. */
    int RES_CHATROOM_MUTED = 13004;
}
