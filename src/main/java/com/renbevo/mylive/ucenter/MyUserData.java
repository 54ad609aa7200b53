/*
 * Holds one user's data as plain fields: identity, VIP and balance figures, a status, price and
 * on/off label for each of the audio, video and chat channels, verification state, and counters
 * with avatar previews for four lists. It extends BaseRespBean, so it also carries whatever that
 * base type declares. Every field is private and reached only through its own getter or setter. No
 * method computes, checks or converts anything, so an unset int field reads 0 and an unset String
 * field reads null.
 */
package com.renbevo.mylive.ucenter;

import com.yr.usermanager.model.BaseRespBean;

public class MyUserData extends BaseRespBean {

    /**
     * Identity fields are ints, so an unset id or role reads 0 rather than null.
     */
    private int user_id;
    private int user_roles;
    /**
     * mobile has a getter but no setter, and nothing in the class assigns it, so it stays null
     * unless it is written reflectively.
     */
    private String mobile;

    /**
     * The expiry is kept as a String while vip_level and balance are ints; nothing here parses or
     * range-checks it, so callers must convert the text themselves before comparing it.
     */
    private String vip_expire_time;
    private int vip_level;
    private int balance;
    /**
     * The audio, video and chat channels each have an int status here, an int price below and an
     * on/off label pair further down, so each channel appears in all three groups.
     */
    private  int audio_status ;
    private int video_status;
    private int chat_status;
    private String nickname;
    private String avatar;
    private String gold_name;

    private int chat_price;
    private int video_price;
    private int audio_price;
    /**
     * realname_status is writable, but realname_text has only a getter and is never assigned in
     * the class. The same holds for income, goddess_text, goddess_status, beauty_status and
     * spread_h5 below.
     */
    private int realname_status;
    private String realname_text;
    /**
     * income is a String while today_income is an int, so the two cannot be added or compared
     * without parsing income first.
     */
    private String income;
    private String goddess_text;
    private int goddess_status;
    private int beauty_status;
    private String spread_h5;
    private int today_income;

    /**
     * There is an on label and an off label for each channel. The class does not choose between
     * them, so the caller picks one from the matching status value.
     */
    private String  audio_switch_on_text;
    private String  audio_switch_off_text;
    private String video_switch_on_text;
    private String video_switch_off_text;
    private String chat_switch_on_text;
    private String    chat_switch_off_text;
    /**
     * Read-only like mobile: there is no setter, so it reads 0 until it is filled reflectively.
     */
    private int youngsters_status;
    /**
     * rice_day_gift and rice_level can be set, but rice_end_time_text has only a getter.
     */
    private int rice_day_gift ;
    private int rice_level ;
    private String rice_end_time_text ;

    /**
     * speaker_status is a String, unlike the int status fields above, so compare it as text and
     * not against numbers.
     */
    private  String speaker_status;
    /**
     * is_disturb is an int with both accessors; an unset value reads 0.
     */
    private  int is_disturb;

    /**
     * The four counters are stored as ready-made Strings with getters only, while the four
     * matching avatar fields below also have setters.
     */
    private String follow_number_text;
    private String fans_number_text;
    private String foot_number_text;
    private String visit_number_text;
    private String follow_avatar;
    private String fans_avatar;
    private String foot_avatar;
    private String visit_avatar;

    public int getIs_disturb() {
        return is_disturb;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public String getIncome() {
        return income;
    }

    public String getSpread_h5() {
        return spread_h5;
    }

    public int getBeauty_status() {
        return beauty_status;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public String getGoddess_text() {
        return goddess_text;
    }

    public String getRealname_text() {
        return realname_text;
    }

    /**
     * Setters store values exactly as given, with no validation, so negative numbers, empty
     * strings and null are all kept.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_roles(int user_roles) {
        this.user_roles = user_roles;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setToday_income(int today_income) {
        this.today_income = today_income;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollow_avatar(String follow_avatar) {
        this.follow_avatar = follow_avatar;
    }

    public void setFans_avatar(String fans_avatar) {
        this.fans_avatar = fans_avatar;
    }

    public void setFoot_avatar(String foot_avatar) {
        this.foot_avatar = foot_avatar;
    }

    public void setVisit_avatar(String visit_avatar) {
        this.visit_avatar = visit_avatar;
    }


    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public void setAudio_switch_on_text(String audio_switch_on_text) {
        this.audio_switch_on_text = audio_switch_on_text;
    }

    public void setAudio_switch_off_text(String audio_switch_off_text) {
        this.audio_switch_off_text = audio_switch_off_text;
    }

    public void setVideo_switch_on_text(String video_switch_on_text) {
        this.video_switch_on_text = video_switch_on_text;
    }

    public void setVideo_switch_off_text(String video_switch_off_text) {
        this.video_switch_off_text = video_switch_off_text;
    }

    public void setChat_switch_on_text(String chat_switch_on_text) {
        this.chat_switch_on_text = chat_switch_on_text;
    }

    public void setChat_switch_off_text(String chat_switch_off_text) {
        this.chat_switch_off_text = chat_switch_off_text;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getBalance() {
        return balance;
    }

    public int getToday_income() {
        return today_income;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getChat_status() {
        return chat_status;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollow_avatar() {
        return follow_avatar;
    }

    public String getFans_avatar() {
        return fans_avatar;
    }

    public String getFoot_avatar() {
        return foot_avatar;
    }

    public String getVisit_avatar() {
        return visit_avatar;
    }

    public String getGold_name() {
        return gold_name;
    }

    public int getChat_price() {
        return chat_price;
    }

    public int getVideo_price() {
        return video_price;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public String getAudio_switch_on_text() {
        return audio_switch_on_text;
    }

    public String getAudio_switch_off_text() {
        return audio_switch_off_text;
    }

    public String getVideo_switch_on_text() {
        return video_switch_on_text;
    }

    public String getVideo_switch_off_text() {
        return video_switch_off_text;
    }

    public String getChat_switch_on_text() {
        return chat_switch_on_text;
    }

    public String getChat_switch_off_text() {
        return chat_switch_off_text;
    }

    public int getRice_day_gift() {
        return rice_day_gift;
    }

    public void setRice_day_gift(int rice_day_gift) {
        this.rice_day_gift = rice_day_gift;
    }

    public int getRice_level() {
        return rice_level;
    }

    public void setRice_level(int rice_level) {
        this.rice_level = rice_level;
    }

    public String getSpeaker_status() {
        return speaker_status;
    }

    public void setSpeaker_status(String speaker_status) {
        this.speaker_status = speaker_status;
    }

    public String getFollow_number_text() {
        return follow_number_text;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public String getFoot_number_text() {
        return foot_number_text;
    }

    public String getVisit_number_text() {
        return visit_number_text;
    }

    public String getRice_end_time_text() {
        return rice_end_time_text;
    }

    public int getYoungsters_status() {
        return youngsters_status;
    }
}
