package com.renbevo.mylive.myutils;

/**
 * One price row of a {@link WheelView_avchat}: the price submitted and the text shown. Filled by
 * Gson from the server's price lists, so the field names are the JSON keys.
 */
public class PickerItem_avchat {

    private int price;
    private String text;

    public PickerItem_avchat(int price, String text) {
        this.price = price;
        this.text = text;
    }

    public int getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
