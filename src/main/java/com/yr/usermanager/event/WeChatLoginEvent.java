package com.yr.usermanager.event;

/**
 * Posted by the WeChat answer screen with the authorization code that WeChat handed back.
 */
public class WeChatLoginEvent {
    public String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
