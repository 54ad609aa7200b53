/*
 * Holds one small video entry, filled by Gson from the "lists" array of the small video list reply
 * and read by the grid adapter and the delete request.
 */
package com.renbevo.mylive.discover;

public class MySmallVideoItemData {

    /**
     * Gson matches JSON keys to these field names, so renaming a field stops that key from being
     * read.
     */
    private int video_id;
    private String nickname;
    private String title;
    private String images;
    private String price_name;
    private String avatar;

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Sent as the video_id parameter of the delete request.
     */
    public int getVideo_id() {
        return video_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getPrice_name() {
        return price_name;
    }
}
