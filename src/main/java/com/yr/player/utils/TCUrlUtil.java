package com.yr.player.utils;

/**
 * Tells live addresses (played by the live player) from on-demand ones.
 */
public class TCUrlUtil {

    public static boolean isRTMPPlay(String url) {
        return url != null && url.startsWith("rtmp://");
    }
}
