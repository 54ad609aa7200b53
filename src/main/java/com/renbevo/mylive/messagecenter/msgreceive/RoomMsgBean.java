/*
 * Holds one site-wide chat room broadcast read from a custom message attachment: the msg_type
 * code, the acting user and, for gifts, the receiver, gift images and count. Fields are only read
 * through getters; nothing here sets them.
 */
package com.renbevo.mylive.messagecenter.msgreceive;

/**
 * 聊天室全站广播消息（自定义消息附件 JSON）：上线、充值、送礼、米族等级
 */
public class RoomMsgBean {
    /** "21" online, "22" recharge, "23" gift, "24" rice level */
    private String msg_type;
    private String msg;
    private int user_id;
    private int user_goddess_status;
    private int to_user_id;
    private String user_nickname;
    private String user_avatar;
    private int user_rice_level;
    private String rice_level_text;
    /**
     * The gold amount is kept as a string, not a number.
     */
    private String gold;
    private String to_user_nickname;
    private String to_user_avatar;
    private String gift_images;
    private int gift_num;

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg() {
        return msg;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_goddess_status() {
        return user_goddess_status;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_rice_level() {
        return user_rice_level;
    }

    public String getRice_level_text() {
        return rice_level_text;
    }

    public String getGold() {
        return gold;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public String getGift_images() {
        return gift_images;
    }

    public int getGift_num() {
        return gift_num;
    }

    @Override
    public String toString() {
        // Prints only the type, nickname and message text, leaving out ids, avatars and gift
        // fields.
        return "RoomMsgBean{msg_type=" + msg_type + ", user_nickname=" + user_nickname + ", msg=" + msg + "}";
    }
}
