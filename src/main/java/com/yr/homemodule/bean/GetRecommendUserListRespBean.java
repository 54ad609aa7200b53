package com.yr.homemodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * A page of recommended users (also the page of an appended tab).
 */
public class GetRecommendUserListRespBean extends BaseRespBean {
    private List<HomeUserBean> lists;

    public List getLists() {
        return lists;
    }
}
