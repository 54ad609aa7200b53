// Stand-in for the NetEase live player SDK (neliveplayer.proxy.config.NEPlayerConfig): the SDK's
// service addresses. The hardware-decode white list is reported nowhere here: the address is local
// and unreachable, so the report fails and is logged.
package com.netease.neliveplayer.proxy.config;

public class NEPlayerConfig {
    public static final String HW_WHITELIST_URL = "http://127.0.0.1:9/neliveplayer/whitelist";
}
