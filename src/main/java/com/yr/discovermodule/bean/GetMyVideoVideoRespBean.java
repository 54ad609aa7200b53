/*
 * Holds the parsed reply for the my_lists small-video endpoint: the BaseRespBean fields plus a
 * list of MyVideoData rows. Each row is a plain holder with a getter and a setter for every field.
 */
package com.yr.discovermodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * 获取我的小视频
 */
public class GetMyVideoVideoRespBean extends BaseRespBean{

    /**
     * Null until set, and getLists then returns null rather than an empty list, so callers check
     * before iterating.
     */
    private List<MyVideoData> lists;

    public List<MyVideoData> getLists() {
        return lists;
    }

    public void setLists(List<MyVideoData> lists) {
        this.lists = lists;
    }

    /**
     * Unlike RecommendVideo, this row class is not Serializable. Its video_id is an int, while
     * DelMyVideo takes the id as a String.
     */
    public static class MyVideoData {
        /**
         * avatar : 用户头像
         * nickname : 用户昵称
         * video_id : 小视频ID
         * title : 小视频标题
         * images : 小视频封面
         * price_name : 小视频价格
         */

        private String avatar;
        private String nickname;
        /**
         * Reads as 0 when never set.
         */
        private int video_id;
        private String title;
        private String images;
        private String price_name;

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

}
