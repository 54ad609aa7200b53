/*
 * Holds one message row's name, content, time, text and two int images, set once by the
 * constructor and read through getters.
 */
package com.renbevo.mylive.notify;

public class Information {
    private int img;
    private String name;
    private String time;
    private String dynamicText;
    private int dynamicImg;
    private String inforContent;

    /**
     * The arguments come in a different order from the fields: the four strings first, then img
     * before dynamicImg.
     */
    public Information(String name, String inforContent, String time, String dynamicText, int img, int dynamicImg){
        this.inforContent = inforContent;
        this.dynamicImg = dynamicImg;
        this.dynamicText = dynamicText;
        this.img = img;
        this.name = name;
        this.time = time;
    }

    public int getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getDynamicText() {
        return dynamicText;
    }

    public int getDynamicImg() {
        return dynamicImg;
    }

    public String getInforContent() {
        return inforContent;
    }
}
