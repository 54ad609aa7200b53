package com.yr.usermanager.enums;

/**
 * Whether a user still has to choose a sex after logging in (the login reply's perfect_info_status).
 */
public enum PerfectInfoStatusEnum {
    HaveSelectSex(1),
    NotSelectSex(2);

    private final int mType;

    PerfectInfoStatusEnum(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * A value the enum does not know counts as NotSelectSex.
     */
    public static PerfectInfoStatusEnum getInstanceByType(int type) {
        for (PerfectInfoStatusEnum value : values()) {
            if (value.mType == type) {
                return value;
            }
        }
        return NotSelectSex;
    }
}
