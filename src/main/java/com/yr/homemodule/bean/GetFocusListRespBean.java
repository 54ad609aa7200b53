package com.yr.homemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * A page of the users the caller follows.
 */
public class GetFocusListRespBean extends BaseRespBean {
    private List<HomeUserBean> user_lists;

    public List getUser_lists() {
        return user_lists;
    }
}
