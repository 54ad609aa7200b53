/*
 * Holds one entry's image reference, url and int type, each readable only through its getter.
 */
package com.renbevo.mylive.home.quick;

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
