/*
 * Carries data for placing an order: an okami user's id, nickname and avatar, a skill name, a
 * price with its unit text, a balance, and a list of duration choices. Price, balance, user fields
 * and durations can be replaced through setters, while price_unit has only a getter.
 */
package com.renbevo.mylive.home.quick;

import java.util.List;

public class OrderInfoData {

    private String okami_user_nickname;
    private String okami_user_avatar;
    private String skill_name;
    private List<Duration> duration_lists;

    public String getPrice_unit() {
        return price_unit;
    }


    private String price_unit;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance;

    public int getOkami_user_id() {
        return okami_user_id;
    }

    /**
     * price is a float while balance is a String, so comparing them needs a conversion by the
     * caller.
     */
    public float getPrice() {
        return price;
    }

    private int okami_user_id;
    private float price;

    public String getOkami_user_nickname() {
        return okami_user_nickname;
    }

    public String getOkami_user_avatar() {
        return okami_user_avatar;
    }

    public String getSkill_name() {
        return skill_name;
    }

    /**
     * Returns the stored list reference, not a copy, so edits through it change this object.
     */
    public List<Duration> getDuration_lists() {
        return duration_lists;
    }

    public void setOkami_user_id(int okami_user_id) {
        this.okami_user_id = okami_user_id;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOkami_user_nickname(String okami_user_nickname) {
        this.okami_user_nickname = okami_user_nickname;
    }

    public void setOkami_user_avatar(String okami_user_avatar) {
        this.okami_user_avatar = okami_user_avatar;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public void setDuration_lists(List<Duration> duration_lists) {
        this.duration_lists = duration_lists;
    }


    /**
     * Non-static inner class, so creating one with new needs an enclosing OrderInfoData instance;
     * it pairs an int duration with its display name.
     */
    class Duration {

        private int duration;
        private String name;

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
