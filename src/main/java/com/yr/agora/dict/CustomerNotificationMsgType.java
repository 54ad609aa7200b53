/*
 * Holds the custom notification codes 100 to 105 and 1001 to 1002, each with a Chinese
 * description, and turns a received int code back into its constant.
 */
package com.yr.agora.dict;

/**
 * 自定义通知类型枚举
 */
public enum CustomerNotificationMsgType {
    AVCHAT_INVITED_BY_API(100, "请求通话，接收到吊起通话接口"),
    AVCHAT_ACCEPT_BY_API(101, "加入通话，加入声网频道号-同前端信令1001"),
    AVCHAT_HAND_UP_BY_API(102, "挂断通话，接收到吊起挂断接口"),
    AVCHAT_SETTLEMENT_MONEY_BY_API(103, "结算数据，接收到吊起结算界面-结算数据包在云信里"),
    AVCHAT_NO_MONEY_BY_API(104, "通话费用不足一分钟通知，接收到吊起去充值页面"),
    AVCHAT_CLOSE_CAMERA_BY_WARN(105, "违规关闭摄像头"),

    AVCHAT_ACCEPT(1001, "接通音视频聊天"),
    AVCHAT_REFUSE(1002, "拒绝音视频聊天"),
    ;

    private int type;
    private String desc;

    CustomerNotificationMsgType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans every constant without stopping early, so the last match would win, but the codes are
     * distinct and at most one can match. An unknown code such as 200 returns null, so callers
     * must check for null.
     */
    public static CustomerNotificationMsgType getInstance(int type) {
        CustomerNotificationMsgType result = null;
        for (CustomerNotificationMsgType typeEnum : values()) {
            if (typeEnum.type == type) {
                result = typeEnum;
            }
        }
        return result;
    }
}
