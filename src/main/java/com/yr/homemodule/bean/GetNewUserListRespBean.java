package com.yr.homemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * A page of the newest users.
 */
public class GetNewUserListRespBean extends BaseRespBean {
    private List<HomeUserBean> lists;

    public List getLists() {
        return lists;
    }
}
