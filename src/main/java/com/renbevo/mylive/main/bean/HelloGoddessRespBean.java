/*
 * Response body for the hello-goddess request. It holds the list under hello_goddess, and each
 * entry is an id, nickname, avatar and online status under the JSON keys the fields name.
 */
package com.renbevo.mylive.main.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * Answer of /v4/home/get_hello_goddess: the goddesses a new user may say hello to.
 */
public class HelloGoddessRespBean extends BaseRespBean {
    private List<DataBean> hello_goddess;

    public List<DataBean> getHello_goddess() {
        return hello_goddess;
    }

    public static class DataBean {
        private int id;
        private String nickname;
        /**
         * Spelled avator, so it binds only to a JSON key with that exact spelling.
         */
        private String avator;
        private int online_status;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }

        public int getOnline_status() {
            return online_status;
        }
    }
}
