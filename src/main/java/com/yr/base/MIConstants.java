package com.yr.base;

/**
 * App ids handed to the WeChat and QQ SDKs.
 */
public class MIConstants {
    public static final String LOGIN_WECHAT_APP_ID = "wx5f3c2a7d9e1b4c60";
    public static final String PAY_WECHAT_APP_ID = LOGIN_WECHAT_APP_ID;
    public static final String LOGIN_QQ_APP_ID = "1110000000";
}
