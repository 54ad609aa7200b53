/*
 * Immutable row data: an int image id, name, age and number strings, a sex background string and
 * an int sex icon.
 */
package com.renbevo.mylive.chatroom;

public class MeWaitItem {

    private int imgId;
    private String age;
    private String name;
    private String number;
    private String sexBg;
    private int sexIcon;

    /**
     * Number comes first in the arguments but is assigned last; the argument order is number,
     * imgId, name, age, sexBg, sexIcon.
     */
    public MeWaitItem(String number, int imgId, String name, String age, String sexBg, int sexIcon){
        this.imgId = imgId;
        this.age = age;
        this.name = name;
        this.sexBg = sexBg;
        this.sexIcon = sexIcon;
        this.number = number;
    }

    public String getSexBg() {
        return sexBg;
    }

    public int getSexIcon() {
        return sexIcon;
    }

    public String getAge() {
        return age;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
