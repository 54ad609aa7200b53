/*
 * Carries one user's profile for a card, including a follow status and a list of skills, each with
 * a receipt count.
 */
package com.renbevo.mylive.chatroom;

import java.util.List;

public class UserCardInfoData {
    private int user_id;
    private int gender;
    private int age;
    private String nickname;
    private String avatar;
    private String yunxin_accid;

    private int follow_status;

    public int getFollow_status() {
        return follow_status;
    }

    /**
     * The only setter in the class, so follow status is the one value a caller can change on an
     * existing object.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    private List<OkamiSkill> okami_skill_lists;

    public List<OkamiSkill> getOkami_skill_lists() {
        return okami_skill_lists;
    }

    /**
     * Each skill pairs an id and a receipt count with the name and icon to show.
     */
    class OkamiSkill {
        private int okami_skill_id;
        private int receipts;
        private String skill_name;
        private String skill_icon;

        public int getOkami_skill_id() {
            return okami_skill_id;
        }

        public int getReceipts() {
            return receipts;
        }

        public String getSkill_name() {
            return skill_name;
        }

        public String getSkill_icon() {
            return skill_icon;
        }
    }
}
