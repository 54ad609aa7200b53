/*
 * Holds the homepage API response that Gson fills by reflection, matching JSON keys to these field
 * names, so renaming a field breaks the mapping. With no setters, values only arrive through
 * parsing. Missing numeric keys stay 0 and missing strings stay null.
 */
package com.renbevo.mylive.ucenter.mydata;

public class VideoHomepageData {
    private String mobile;
    /**
     * user_id and my_id are compared to detect viewing one's own page.
     */
    private int user_id;
    private int user_roles;
    /**
     * gender is compared with my_gender to block actions between users of the same gender.
     */
    private int gender;
    private int vip_level;
    private int age;
    /**
     * Only the value 1 is treated as followed or online by the activity.
     */
    private int follow_status;
    private int my_roles;
    private int online_status;
    private int my_id;
    private int my_gender;
    private int my_vip_level;
    private String nickname;
    private String avatar;
    private String per_sign;
    private String city;
    private String yunxin_accid;
    private String video_price_text;
    /**
     * The URL handed to MediaPlayer for the looping profile video.
     */
    private String call_video;

    public String getMobile() {
        return mobile;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getGender() {
        return gender;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getAge() {
        return age;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getMy_roles() {
        return my_roles;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getMy_id() {
        return my_id;
    }

    public int getMy_gender() {
        return my_gender;
    }

    public int getMy_vip_level() {
        return my_vip_level;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getCity() {
        return city;
    }

    public String getCall_video() {
        return call_video;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }
}
