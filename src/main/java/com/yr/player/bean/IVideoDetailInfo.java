package com.yr.player.bean;

/**
 * What SuperPlayerControlManager plays: a title for the control bar and the video's address.
 */
public interface IVideoDetailInfo {
    String getTitle();

    String getVideoPath();
}
