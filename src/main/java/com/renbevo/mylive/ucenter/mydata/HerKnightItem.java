/*
 * Holds one int image value, read back through getImg.
 */
package com.renbevo.mylive.ucenter.mydata;

public class HerKnightItem {
    private int img;

    public HerKnightItem(int img) {
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
