package com.yr.discovermodule.bean;

import com.yr.usermanager.model.BaseRespBean;

/**
 * The answer to a video upload: the stored file's name, sent back when publishing.
 */
public class GetVideoFileNameDataRespBean extends BaseRespBean {

    private String video;

    public String getVideo() {
        return video;
    }
}
