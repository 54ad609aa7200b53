/*
 * Gson fills these fields by their reply names, and the class only reads them out; a list the
 * reply omits stays null.
 */
package com.yr.privatemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * A picture album's detail (/v4/album/info): its author, images, whether the whole album may be
 * seen (play_status 1) and goddesses to suggest.
 */
public class ImageInfoData extends BaseRespBean {
    private String user_avatar;
    private String user_nickname;
    /**
     * The image count arrives as a string, not a number.
     */
    private String image_num;
    private List<String> images;
    private int play_status;
    private List<GoddessInfo> goddess_lists;

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getImage_num() {
        return image_num;
    }

    public List<String> getImages() {
        return images;
    }

    public int getPlay_status() {
        return play_status;
    }

    public List<GoddessInfo> getGoddess_lists() {
        return goddess_lists;
    }

    /**
     * An inner, non-static class, so each instance belongs to an ImageInfoData; Gson builds it
     * while reading goddess_lists.
     */
    public class GoddessInfo {
        private String avatar;
        private String nickname;
        private String per_sign;
        /**
         * user_id is an int here, unlike the long user_id of HomeUserBean.
         */
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
