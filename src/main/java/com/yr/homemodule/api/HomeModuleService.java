/*
 * Declares the home-page endpoints as a Retrofit interface, each returning an RxJava Flowable of
 * its reply bean.
 */
package com.yr.homemodule.api;

import com.yr.homemodule.bean.GetFocusListRespBean;
import com.yr.homemodule.bean.GetNewUserListRespBean;
import com.yr.homemodule.bean.GetRecommendBannerListRespBean;
import com.yr.homemodule.bean.GetRecommendUserListRespBean;
import com.yr.usermanager.model.BaseRespBean;

import io.reactivex.Flowable;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every endpoint is a POST whose arguments travel as URL query parameters rather than in a body;
 * for example, page 2 of the new-user list goes to /v4/index/new_lists?page=2.
 */
public interface HomeModuleService {
    //关注的用户
    @POST("/v4/index/focus_lists")
    Flowable<GetFocusListRespBean> getFocusUserList(@Query("page") long page);

    //新人
    @POST("/v4/index/new_lists")
    Flowable<GetNewUserListRespBean> getNewUserList(@Query("page") long page);

    //推荐
    @POST("/v4/index/recommend_lists")
    Flowable<GetRecommendUserListRespBean> getRecommendUserList(@Query("page") long page);

    //推荐页轮播图
    @POST("/v4/index/banner_lists")
    Flowable<GetRecommendBannerListRespBean> getRecommendBannerList();

    //追加频道的用户
    @POST("/v4/index/append_lists")
    Flowable<GetRecommendUserListRespBean> getMoreUserList(@Query("page") long page, @Query("pid") String pid);

    //领取蜜租会员每日礼包
    @POST("/v4/rice/day_gift")
    Flowable<BaseRespBean> riceDayGift();
}
