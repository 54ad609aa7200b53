/*
 * Models a movie detail response: the title, play URL and play status, the uploader's avatar and
 * nickname, an optional advert, a list of related movie items and a list of users shown with it.
 * Each part is a nested class with getters, and the outer class has no setters, so callers only
 * read the object once it is filled. GoddessInfo alone has a setter, for call_images, so a caller
 * can replace that value afterwards.
 */
package com.yr.privatemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class MovieInfoData extends BaseRespBean {

    /**
     * This is the list type passed to ShowMoreOnlinePoP, which builds its grid only when the list
     * is non-null and non-empty.
     */
    private List<GoddessInfo> goddess_lists;
    private String avatar;
    private String nickname;
    private int play_status;
    private String play_url;
    private String title;
    private AdvertisingData ad;
    private List<MovieListItemData> lists;

    public List<GoddessInfo> getGoddess_lists() {
        return goddess_lists;
    }

    public AdvertisingData getAd() {
        return ad;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getHas_try() {
        return has_try;
    }

    public int getPlay_status() {
        return play_status;
    }

    public String getPlay_url() {
        return play_url;
    }

    /**
     * Declared among the getters; where a field sits has no effect on getHas_try.
     */
    private int has_try;

    public String getTitle() {
        return title;
    }

    public List<MovieListItemData> getLists() {
        return lists;
    }

    public class MovieListItemData {
        private int movie_id;
        private int has_try;

        private String title;
        private String cover;
        private int is_hot;
        private String user_avatar;
        private String user_nickname;
        /**
         * view_num is a string here, unlike the int in RecommendInfoResp.MovieInfo, so it must be
         * parsed before any arithmetic.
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

        public int getIs_recommend() {
            return is_recommend;
        }
    }

    public class GoddessInfo {
        private String avatar;
        private String nickname;
        private String per_sign;
        private String call_images;
        private int user_id;

        public String getPer_sign() {
            return per_sign;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCall_images() {
            return call_images;
        }

        /**
         * The only setter in this file; it lets a caller overwrite call_images after the object is
         * filled. ShowMoreOnlinePoP loads its grid pictures from this field.
         */
        public void setCall_images(String call_images){
            this.call_images = call_images;
        }

        public int getUser_id() {
            return user_id;
        }
    }

    public class AdvertisingData {
        String images;
        String url;
        int type;
        int jump_id;
        int jump_type;

        public String getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public int getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }
    }
}
