/*
 * Names two chat roles, CALL with code 0 and ACCEPT with code 1, and converts an int code back
 * into one of them.
 */
package com.yr.agora.dict;

public enum P2PAVChatType {

    CALL(0, "拨打"),
    ACCEPT(1, "接收"),
    ;

    private int type;
    private String desc;

    P2PAVChatType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    /**
     * @return 默认P2PAVChatType.CALL
     */
    public static P2PAVChatType getInstance(int type) {
        // Because the result starts as CALL, an unknown code such as 5 also returns CALL, and
        // callers cannot tell it apart from code 0.
        P2PAVChatType reault = CALL;
        for (P2PAVChatType avChatType : values()) {
            if (avChatType.type == type) {
                reault = avChatType;
            }
        }
        return reault;
    }
}
