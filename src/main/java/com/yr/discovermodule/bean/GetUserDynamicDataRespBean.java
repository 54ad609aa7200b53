/*
 * Holds the parsed reply for both getDynamicList and getMyDynamicList as a list of UserDynamicData
 * items. Each item is read-only except follow_status, the one field with a setter.
 */
package com.yr.discovermodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

public class GetUserDynamicDataRespBean extends BaseRespBean {

    /**
     * Null until set, in which case getLists returns null.
     */
    private List<UserDynamicData> lists;

    public List<UserDynamicData> getLists() {
        return lists;
    }

    public void setLists(List<UserDynamicData> lists) {
        this.lists = lists;
    }

    /**
     * Int fields read as 0 and String fields as null when never set, so a missing int such as
     * gender or detail_type looks the same as 0.
     */
    public static class UserDynamicData{
        private int dynamic_id;
        private int user_id;
        private int age;
        private int gender;
        private int follow_status;
        private String avatar;
        private String nickname;
        private String describe;
        private String images;
        /**
         * images holds a single String while images_all holds an ArrayList. getImages_all hands
         * out that same list object, so changes made through it alter this item.
         */
        private ArrayList<String> images_all;
        private String video;
        private String pub_time;
        private int detail_type;

        public int getDynamic_id() {
            return dynamic_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImages() {
            return images;
        }

        public String getPub_time() {
            return pub_time;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public int getDetail_type() {
            return detail_type;
        }

        public ArrayList<String> getImages_all() {
            return images_all;
        }

        public String getVideo() {
            return video;
        }
    }
}
