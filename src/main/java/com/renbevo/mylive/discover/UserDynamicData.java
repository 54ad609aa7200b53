/*
 * Plain holder for one user post summary. Every field has a getter, and follow_status is the only
 * field with a setter, so follow state is the one value that can change after the object is built.
 */
package com.renbevo.mylive.discover;

import java.util.ArrayList;

public class UserDynamicData {
    private int dynamic_id;
    private int user_id;
    private int age;
    private int gender;
    private int follow_status;
    private String nickname;
    private String avatar;
    private String describe;
    private String pub_time;
    /**
     * images holds one string and images_all a list of strings; the two are stored and returned
     * separately.
     */
    private String images;
    private ArrayList<String> images_all;
    private int detail_type;
    private String video;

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

    /**
     * The only mutator; it changes the follow state of this object in place.
     */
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
