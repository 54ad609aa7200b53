/*
 * Response model for the gentry list request. It adds a list of GentryData rows to the fields
 * inherited from BaseRespBean. GentryData has getters only, so outside this class its private
 * fields can only be filled by reflection, for example by a deserializer that matches the
 * snake_case field names.
 */
package com.renbevo.mylive.notify.gentry.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class GetGentryListRespBean extends BaseRespBean {

    /**
     * This stays null until it is set. getLists returns it as is, so callers must handle a null
     * list as well as an empty one.
     */
    private List<GentryData> gentry_lists;

    public List<GentryData> getLists() {
        return gentry_lists;
    }

    public void setLists(List<GentryData> lists) {
        this.gentry_lists = lists;
    }

    /**
     * One row of the list. Any field that is never set reads as null for the Strings and 0 for the
     * ints.
     */
    public static class GentryData{
        private String yunxin_accid;
        private int user_id;
        private int online_status;
        private int gender;
        private int vip_level;
        private String avatar;
        private String nickname;
        private String per_sign;
        private int rice_level;

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getOnline_status() {
            return online_status;
        }

        public int getGender() {
            return gender;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getRice_level() {
            return rice_level;
        }
    }
}
