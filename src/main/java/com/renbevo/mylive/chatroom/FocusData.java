/*
 * Holds images, url and type with getters only; no constructor or setters fill them.
 */
package com.renbevo.mylive.chatroom;

class FocusData {

    private String images;
    private String url;
    private int type;


    public String getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
