/*
 * Holds a response whose lists field is a list of video items. Each item has a title, a cover, a
 * movie id, the uploader's avatar and nickname, a string view count and three integer flags.
 * Unlike the image list response, the items have setters for is_hot, is_recommend and has_try, so
 * code holding the list can change those flags in place after the response is filled.
 */
package com.yr.privatemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class VideoListResp extends BaseRespBean {

    private List<MovieListItemData> lists;

    public List<MovieListItemData> getLists() {
        return lists;
    }

    public void setLists(List<MovieListItemData> lists) {
        this.lists = lists;
    }

    /**
     * A non-static inner class, so each item belongs to an enclosing VideoListResp instance.
     */
    public class MovieListItemData {

        private String title;
        private String cover;
        private int movie_id;
        private int is_hot;
        private String user_avatar;
        private String user_nickname;
        private int has_try;
        /**
         * A string, not a number, so parse it before comparing or adding counts.
         */
        private String view_num;
        private int is_recommend;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getMovie_id() {
            return movie_id;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getHas_try() {
            return has_try;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getView_num() {
            return view_num;
        }

        public void setIs_hot(int is_hot){
            this.is_hot = is_hot;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend){
            this.is_recommend = is_recommend;
        }

        public void setHas_try(int has_try){
            this.has_try = has_try;
        }
    }
}
