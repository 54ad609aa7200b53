package com.renbevo.mylive.main.bean;

/**
 * One recommended video of /v4/movie/focus_lists: its id and cover.
 */
public class WonderfulRecommendBean {
    private int movie_id;
    private String images;

    public int getMovie_id() {
        return movie_id;
    }

    public String getImages() {
        return images;
    }
}
