/*
 * Immutable pair of a number string and its dec text.
 */
package com.renbevo.mylive.chatroom;

public class GiftNumberChooseItem {

    private String dec;

    private String number;

    /**
     * Arguments come number first, then dec, the reverse of field order.
     */
    public GiftNumberChooseItem(String number, String dec){
        this.dec = dec;
        this.number = number;
    }

    public String getDec() {
        return dec;
    }

    public String getNumber() {
        return number;
    }
}
