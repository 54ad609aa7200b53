package com.yr.agora.been;

/**
 * The "data" of a gift message: the animation, image, value, receiver and number.
 */
public class GiftAnimationBean {
    private String gift_animation;
    private String gift_images;
    private String gift_price_text;
    private String to_nickname;
    private int gift_num;

    public String getGift_animation() {
        return gift_animation;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public int getGift_num() {
        return gift_num;
    }
}
