/*
 * Immutable pair of a drawable resource id for a game image and the game's name, both set once by
 * the constructor.
 */
package com.renbevo.mylive.home.recommend;

public class RecommendGameItem {
    private int gameImg;
    private String gameName;


    public RecommendGameItem(int gameImg, String gameName) {
        this.gameImg = gameImg;
        this.gameName = gameName;
    }

    public int getGameImg() {
        return gameImg;
    }

    public String getGameName() {
        return gameName;
    }
}
