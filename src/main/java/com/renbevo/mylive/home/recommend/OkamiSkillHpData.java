/*
 * Holds one service listing as read-only data: the provider's profile fields, pricing text, the
 * audio clip's address and length, rating and tags. Two nested groups carry a grade badge and an
 * order-taking status. No constructor or setters appear, so each field keeps its Java default (0
 * for ints, null for references) unless something outside the shown methods assigns it. Callers
 * read values only through the getters. getFocus returns the stored list itself rather than a
 * copy, so a caller's edits change this object's list.
 */
package com.renbevo.mylive.home.recommend;

import java.util.ArrayList;

public class OkamiSkillHpData {
    private int okami_skill_id;//服务ID
    private int okami_user_id;// 女神ID
    private String yunxin_accid;// 女神云信accid
    private int gender;// 性别
    private int me_status;// 我与女神的关系
    private int follow_status;// 关注状态
    private int age;// 年龄
    private String avatar;// 头像
    private String nickname;// 昵称
    private String tags;// 用户标签 (服务标签)
    private String receipts_text;// 接单文案
    private String price;// 价格
    private String price_unit;// 价格单位
    private String price_type;// 价格类型
    /**
     * evaluates and audio_duration are ints, while price and praise are Strings, so any numeric
     * formatting of price or praise is left to whoever displays them.
     */
    private int evaluates;//评论
    private int audio_duration;//音频时长
    private String audio;//音频地址
    private String praise;//好评率
    private String remarks;//备注
    private String skill_name;//服务名
    private String skill_grade;//技能等级
    private UserGrade user_grade;

    /**
     * A non-static inner class, so each instance belongs to an enclosing OkamiSkillHpData; it
     * exposes only getters for its colour and grade strings.
     */
    class UserGrade{
        private String color;
        private String grade;

        public String getGrade() {
            return grade;
        }

        public String getColor() {
            return color;
        }
    }

    private ReceiptStatusGroup receipt_status_group;
    /**
     * Holds strings whose meaning is not defined here; it is null while unassigned.
     */
    private ArrayList<String> focus;
    /**
     * Also a non-static inner class with getters only; status is its one numeric field, next to
     * the describe, color and text strings.
     */
    class ReceiptStatusGroup{
        private String describe;
        private String color;
        private int status;
        private String text;


        public String getDescribe() {
            return describe;
        }

        public String getColor() {
            return color;
        }

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }

    public int getOkami_skill_id() {
        return okami_skill_id;
    }

    public int getGender() {
        return gender;
    }

    public int getMe_status() {
        return me_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public String getPrice() {
        return price;
    }

    public int getAge() {
        return age;
    }

    public int getOkami_user_id() {
        return okami_user_id;
    }

    public int getEvaluates() {
        return evaluates;
    }

    public String getNickname() {
        return nickname;
    }
    public String getAvatar() {
        return avatar;
    }

    public String getSkill_grade() {
        return skill_grade;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getReceipts_text() {
        return receipts_text;
    }

    public String getPraise() {
        return praise;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getPrice_type() {
        return price_type;
    }

    public String getAudio() {
        return audio;
    }

    public String getTags() {
        return tags;
    }
    public String getRemarks() {
        return remarks;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public UserGrade getUser_grade() {
        return user_grade;
    }

    public ReceiptStatusGroup getReceipt_status_group() {
        return receipt_status_group;
    }

    public ArrayList<String> getFocus() {
        return focus;
    }
}
