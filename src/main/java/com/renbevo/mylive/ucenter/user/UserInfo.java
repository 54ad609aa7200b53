/*
 * Plain data holder for one user's profile: identity, follow and fan counts, call prices, roles,
 * body stats, and album, guard, tag and comment-tag lists. Field names are snake_case and the
 * class has no logic beyond accessors. Every field has a getter and most have a setter, but
 * audio_status, video_status, say_hello_text and the three rice_ fields have getters only, so they
 * keep their default 0 or null unless something writes the fields directly, as reflection-based
 * JSON mapping does.
 */
package com.renbevo.mylive.ucenter.user;

import java.util.List;

public class UserInfo {
    private int user_id;
    private int age;
    private int gender;
    private int black_status;
    private int follow_status;
    private String nickname;
    private String avatar;
    private String profession_tags;
    private String per_sign;
    private String city;
    private int online_status;
    private int follow_num;//关注数
    private int fans_num;//粉丝数

    /**
     * Returns the stored list itself, so a caller that changes it changes this object; the field
     * has no initializer, so this returns null until it is set.
     */
    public List<TagInfo> getComment_tag_list() {
        return comment_tag_list;
    }

    public void setComment_tag_list(List<TagInfo> comment_tag_list) {
        this.comment_tag_list = comment_tag_list;
    }


    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, as in
     * userInfo.new TagInfo(); title and num are public and are read and written directly.
     */
    public class TagInfo {
        public String title;
        public int num;

    }


    /**
     * No setter exists for audio_status or video_status; both stay 0 unless filled reflectively.
     */
    public int getAudio_status() {
        return audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    private int audio_status;
    private int video_status;

    private int my_vip_level;

    private int my_roles;

    /**
     * Getter only; say_hello_text stays null unless filled reflectively.
     */
    public String getSay_hello_text() {
        return say_hello_text;
    }

    private String say_hello_text;
    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }

    private String yunxin_accid;


    public int getMy_roles() {
        return my_roles;
    }

    public void setMy_roles(int my_roles) {
        this.my_roles = my_roles;
    }

    public int getGuard_price() {
        return guard_price;
    }

    public void setGuard_price(int guard_price) {
        this.guard_price = guard_price;
    }

    private int guard_price;
    public int getUser_roles() {
        return user_roles;
    }

    public void setUser_roles(int user_roles) {
        this.user_roles = user_roles;
    }

    private int user_roles;

    public int getMy_vip_level() {
        return my_vip_level;
    }

    public void setMy_vip_level(int my_vip_level) {
        this.my_vip_level = my_vip_level;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBlack_status() {
        return black_status;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public void setProfession_tags(String profession_tags) {
        this.profession_tags = profession_tags;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    private String audio_price_text;//	语音价格
    private String video_price_text;//	视频价格


    /**
     * Height and weight are held as strings, so whatever units or formatting arrive are kept as
     * is, and callers must parse them before doing arithmetic.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    private String height;//身高
    private String weight;//体重
    private List<String> album_lists;//相册列表

    /**
     * List accessors here and below pass the list by reference: the getter exposes the internal
     * list and the setter keeps the caller's list without copying it.
     */
    public List<String> getAlbum_lists() {
        return album_lists;
    }

    public void setAlbum_lists(List<String> album_lists) {
        this.album_lists = album_lists;
    }

    public List<String> getGuard_lists() {
        return guard_lists;
    }

    public void setGuard_lists(List<String> guard_lists) {
        this.guard_lists = guard_lists;
    }

    public List<String> getMy_tags() {
        return my_tags;
    }

    public void setMy_tags(List<String> my_tags) {
        this.my_tags = my_tags;
    }

    private List<String> guard_lists;//守护列表
    private List<String> my_tags;//我的标签
    private String rice_audio_price_text;//	语音价格文本
    private String rice_video_price_text;//	视频价格文本
    private int rice_level;
    private List<TagInfo> comment_tag_list;

    /**
     * Like rice_level, these rice_ texts have no setters and stay null unless filled reflectively.
     */
    public String getRice_audio_price_text() {
        return rice_audio_price_text;
    }

    public String getRice_video_price_text() {
        return rice_video_price_text;
    }

    public int getRice_level() {
        return rice_level;
    }
}
