/*
 * Carries the /v4/init/index reply used to set up the main screen. It holds a default tab, the
 * bottom tab list, extra top tabs, a contact record, and three top-tab configurations for the
 * index, group and private pages. The nested TopTabInfo can be converted into the shared
 * com.yr.base.TopTabInfo through getHomeTab.
 */
package com.renbevo.mylive.main.bean;

import com.yr.base.TabInfoAppend;
import com.yr.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

public class MainIndexBottomTabSettingBean extends BaseRespBean {
    private String yunxin_chatroom_id;
    private String default_tab;
    /**
     * Bottom tabs arrive as plain strings, kept in the order the list holds them.
     */
    private List<String> bottom_tab;
    private List<TabInfoAppend> index_top_tab_append;

    public String getDefault_tab() {
        return default_tab;
    }

    public void setDefault_tab(String default_tab) {
        this.default_tab = default_tab;
    }

    public List<String> getBottom_tab() {
        return bottom_tab;
    }

    public void setBottom_tab(List<String> bottom_tab) {
        this.bottom_tab = bottom_tab;
    }

    public List<TabInfoAppend> getIndex_top_tab_append() {
        return index_top_tab_append;
    }

    /**
     * yunxin_chatroom_id, contact and index_top_tab_append have getters but no setters, so nothing
     * in this class can change them after they are filled.
     */
    public String getYunxin_chatroom_id() {
        return yunxin_chatroom_id;
    }

    public ContactInfo getContact() {
        return contact;
    }

    private ContactInfo contact;
    private TopTabInfo index_top_tab;
    private TopTabInfo group_top_tab;
    private TopTabInfo private_top_tab;

    public TopTabInfo getGroup_top_tab() {
        return group_top_tab;
    }

    public void setGroup_top_tab(TopTabInfo group_top_tab) {
        this.group_top_tab = group_top_tab;
    }

    public TopTabInfo getIndex_top_tab() {
        return index_top_tab;
    }

    public void setIndex_top_tab(TopTabInfo index_top_tab) {
        this.index_top_tab = index_top_tab;
    }

    public TopTabInfo getPrivate_top_tab() {
        return private_top_tab;
    }

    public void setPrivate_top_tab(TopTabInfo private_top_tab) {
        this.private_top_tab = private_top_tab;
    }
    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing bean,
     * and Java serialization of it also writes that outer bean.
     */
    public class ContactInfo implements Serializable {
        private String qq = "";

        public String getQq() {
            return qq;
        }
    }

    /**
     * Shares field names with com.yr.base.TopTabInfo but is a separate type, and getHomeTab
     * bridges the two.
     */
    public class TopTabInfo implements Serializable {
        private int status;
        private String default_tab;
        private String url;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDefault_tab() {
            return default_tab;
        }

        public void setDefault_tab(String default_tab) {
            this.default_tab = default_tab;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Copies default_tab, status and url one by one into a new object, so every call returns a
         * fresh copy and changes to it never reach this bean.
         */
        public com.yr.base.TopTabInfo getHomeTab() {
            com.yr.base.TopTabInfo tmp = new com.yr.base.TopTabInfo();
            tmp.setDefault_tab(this.getDefault_tab());
            tmp.setStatus(this.getStatus());
            tmp.setUrl(this.getUrl());
            return tmp;
        }
    }
}
