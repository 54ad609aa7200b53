/*
 * Retrofit declaration of the movie detail request: a GET with the id as movie_id, returning a
 * Flowable.
 */
package com.yr.privatemodule.api;

import com.yr.privatemodule.bean.MovieInfoData;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrivateModuleService {

    //视频详情
    @GET("/v4/movie/info")
    Flowable<MovieInfoData> getVideoDes(@Query("movie_id") int movie_id);
}
