/*
 * Models a recommendation feed response with public fields. It holds top-level user and focus
 * lists, a block name with position and status numbers, and a list of media resources.
 * ResourceInfo is the only static nested class and the only one tied to a list adapter: it reports
 * detail_type as its item type, so a multi-item adapter can pick a layout for each entry. The
 * other nested classes are plain holders whose fields are read directly.
 */
package com.yr.privatemodule.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class RecommendInfoResp extends BaseRespBean {

    public List<GoddessUserInfo> goddess_lists;
    public List<FocusInfo> focus_lists;
    public String goddess_name;
    public int goddess_position;
    public int goddess_status;
    public List<ResourceInfo> media_lists;


    /**
     * Static, so it can be created without an enclosing response. It holds both a movie slot and
     * an album slot, and nothing here ties either one to detail_type.
     */
    public static class ResourceInfo implements MultiItemEntity {
        public int id;
        public String user_nickname;
        public String user_avatar;
        public int user_id;
        public int detail_type;
        public MovieInfo movie;
        public AlbumInfo album;

        /**
         * The multi-item adapter library calls this to choose the view type, so entries with equal
         * detail_type get the same view type.
         */
        @Override
        public int getItemType() {
            return detail_type;
        }

        public String goddess_name;
        public List<GoddessUserInfo> goddess_lists;
    }


    public class GoddessUserInfo {
        public int user_id;
        public String nickname;
        public String avatar;
        public String price_text;
        public String per_sign;
        public int call_bg_status;
        public String call_video;
        public String call_images;
        public int online_status;
        public int star;
        public int price;
    }

    /**
     * The only nested class with accessors. Its fields stay public, so the getters, the setters
     * and direct access all reach the same values.
     */
    public class FocusInfo {
        public String title;
        public String images;
        public int type;
        public String url;
        public int jump_type;
        public int jump_id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public void setJump_id(int jump_id) {
            this.jump_id = jump_id;
        }
    }

    public class MovieInfo {
        public int movie_id;
        public String title;
        public String cover;
        public int is_hot;
        public int hot_num;
        public int view_num;
        public int has_try;
        public int is_recommend;
    }

    public class AlbumInfo {
        public int album_id;
        public String title;
        public List<String> cover_arr;
        public int view_num;
        public int image_num;
    }
}
