/*
 * Read-only holder filled from the gift_info answer, which getGiftInfo asks for with a gift id and
 * a count.
 */
package com.yr.agora.been;

import com.yr.usermanager.model.BaseRespBean;

import java.io.Serializable;

/**
 * One requested gift: its id, price (in gold_name units), image and number.
 */
public class OneGiftData extends BaseRespBean implements Serializable {
    private int gift_id;
    private int gift_price;
    private String gold_name;
    private String gift_images;
    /**
     * Held as text, matching the String giftNum that postSendGift and postRequestGift send, while
     * getGiftInfo sends the count as an int.
     */
    private String gift_num;

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_num() {
        return gift_num;
    }
}
