package com.yr.privatemodule.bean;

import com.yr.player.bean.IVideoDetailInfo;

/**
 * The video the detail screen hands to its player: title and address.
 */
public class VideoDetailInfo implements IVideoDetailInfo {
    private String title;
    private String videoPath;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
