/*
 * Holds a response whose lists field is a list of image-album items. Each item carries a title, a
 * cover, the owner's avatar and nickname, integer flags and string counts. It extends BaseRespBean
 * and adds only this list, with a getter and a setter.
 */
package com.yr.privatemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class ImageListResp extends BaseRespBean {

    private List<MovieListItemData> lists;

    public List<MovieListItemData> getLists() {
        return lists;
    }

    public void setLists(List<MovieListItemData> lists) {
        this.lists = lists;
    }

    /**
     * A non-static inner class, so an instance can only be created with an enclosing
     * ImageListResp. It has getters only, so its private fields can be set only from inside the
     * class or by reflection.
     */
    public class MovieListItemData {
        private int album_id;

        private String title;
        private String cover;
        private int is_hot;
        private String user_avatar;
        private String user_nickname;
        private int has_try;
        /**
         * The counts are strings here, so any comparison or sum must parse them first.
         */
        private String view_num;
        private String image_num;

        public String getView_num() {
            return view_num;
        }

        public String getImage_num() {
            return image_num;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        /**
         * Returns album_id, the only id this item holds.
         */
        public int getMovie_id() {
            return album_id;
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
    }
}
