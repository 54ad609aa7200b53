/*
 * Wraps the focus_lists reply as a list of WonderfulRecommendBean, read through getLists.
 */
package com.renbevo.mylive.main.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.util.List;

public class WonderfulRecommendInfoRespBean extends BaseRespBean {

    private List<WonderfulRecommendBean> lists;

    public List<WonderfulRecommendBean> getLists() {
        return lists;
    }
}
