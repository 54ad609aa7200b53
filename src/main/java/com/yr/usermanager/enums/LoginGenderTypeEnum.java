package com.yr.usermanager.enums;

/**
 * The user's sex as the server codes it: 1 man, 2 woman, anything else unknown.
 */
public enum LoginGenderTypeEnum {
    Unknown(0),
    Man(1),
    Woman(2);

    private final int mType;

    LoginGenderTypeEnum(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public static LoginGenderTypeEnum getInstanceByType(int type) {
        for (LoginGenderTypeEnum value : values()) {
            if (value.mType == type) {
                return value;
            }
        }
        return Unknown;
    }
}
