/*
 * Serializable holder for an album id and a source URL string. Each value has a plain getter and
 * setter, and both fields can be written through Java serialization.
 */
package com.renbevo.mylive.ucenter.user;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private int album_id;

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    private String source_url;

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
}
