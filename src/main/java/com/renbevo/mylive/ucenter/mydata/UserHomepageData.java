/*
 * Holds one user's homepage profile together with the viewing user's own id, gender, role and VIP
 * level, so callers can compare the two. Fields are private and exposed through getters.
 * black_status is the only field with a setter, so it is the one value other code can change on a
 * loaded object.
 */
package com.renbevo.mylive.ucenter.mydata;

import java.util.List;

public class UserHomepageData {
    private String yunxin_accid;//网易云IMid

    private int black_status;//0-未拉黑 1-已拉黑

    /**
     * Score, connection rate, guard count and gift count are held as strings, so callers must
     * parse them before doing any arithmetic.
     */
    private String score;//评分
    private String connection_rate;//接通率
    private int user_id;//用户ID
    private int gender;//性别
    private int age;//年龄
    private int my_id;//本人ID
    private int my_gender;//本人性别
    private int vip_level;//vip等级
    private int my_vip_level;//本人vip等级
    /**
     * These prices are whole numbers, unlike the price fields ending in _text, which are display
     * strings.
     */
    private int guard_price;//守护金额
    private int see_contact_price;//看微信、qq、手机号、地址的费用/已看随心付
    private String gold_name;//金币名称
    private int user_roles;//用户身份 1非主播 2主播
    private int my_roles;//本人身份
    private String avatar;//头像
    private String nickname;//昵称
    private String per_sign;//个性签名
    private String city;//城市
    private String audio_price_text;//语音价格文本
    private String video_price_text;//视频价格文本
    private String chat_price_text;//文字价格文本
    private String guard_num;//守护数
    private String gift_num;//礼物数量
    private int follow_status;//关注状态1-已关注0-未关注
    private int hide_gift;//是否隐藏礼物 0 1
    private int hide_guard;//是否隐藏守护 0 1

    private String mobile;//手机号
    private String wechat;//微信
    private String qq;//QQ

    /**
     * Album and guard entries are plain strings, while each gift entry is a GiftData pairing a
     * gift with its count.
     */
    private List<String> album_lists;//相册
    private List<String> guard_lists;//守护列表
    private List<GiftData> gift_lists;//礼物数据

    //网易云
    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getScore() {
        return score;
    }

    public String getConnection_rate() {
        return connection_rate;
    }

    /**
     * The only setter, so the block state can be changed in place without building a new object.
     */
    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public int getBlack_status() {
        return black_status;
    }

    public int getMy_id() {
        return my_id;
    }

    public int getMy_gender() {
        return my_gender;
    }

    public int getMy_vip_level() {
        return my_vip_level;
    }

    public int getGuard_price() {
        return guard_price;
    }

    public int getSee_contact_price() {
        return see_contact_price;
    }

    public String getGold_name() {
        return gold_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getGender() {
        return gender;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getAge() {
        return age;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getMy_roles() {
        return my_roles;
    }

    public int getHide_gift() {
        return hide_gift;
    }

    public int getHide_guard() {
        return hide_guard;
    }

    public String getGuard_num() {
        return guard_num;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getCity() {
        return city;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public List<String> getAlbum_lists() {
        return album_lists;
    }

    public List<String> getGuard_lists() {
        return guard_lists;
    }

    public List<GiftData> getGift_lists() {
        return gift_lists;
    }

    /**
     * One gift entry: the gift value and its count, both kept as strings.
     */
    class GiftData {
        private String gift;
        private String num;

        public String getGift() {
            return gift;
        }

        public String getNum() {
            return num;
        }
    }
}
