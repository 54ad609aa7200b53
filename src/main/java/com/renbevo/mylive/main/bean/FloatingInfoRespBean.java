package com.renbevo.mylive.main.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * Answer of /v4/simple_position/home_floating_window: whether the private room tab shows the
 * floating image (status 1) and its image.
 */
public class FloatingInfoRespBean extends BaseRespBean {
    private int status;
    private String image;

    public boolean isShow() {
        return status == 1;
    }

    public String getImage() {
        return image;
    }
}
