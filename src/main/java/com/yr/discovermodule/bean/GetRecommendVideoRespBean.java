/*
 * Carries the parsed small-video list reply as a list of RecommendVideo; it is Serializable, and
 * so is RecommendVideo.
 */
package com.yr.discovermodule.bean;

import com.yr.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

public class GetRecommendVideoRespBean extends BaseRespBean implements Serializable {

    private List<RecommendVideo> lists;

    public List<RecommendVideo> getLists() {
        return lists;
    }

    public void setLists(List<RecommendVideo> lists) {
        this.lists = lists;
    }
}
