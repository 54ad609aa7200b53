package com.yr.base;

import java.io.Serializable;

/**
 * One tab bar's setting from /v4/init/index, handed to a tab fragment in its arguments: whether its
 * web tab shows (status 1), which child tab opens first, and the web tab's page.
 */
public class TopTabInfo implements Serializable {
    private int status;
    private String default_tab;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDefault_tab() {
        return default_tab;
    }

    public void setDefault_tab(String default_tab) {
        this.default_tab = default_tab;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
