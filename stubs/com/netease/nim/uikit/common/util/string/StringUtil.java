// Stand-in for the NetEase IM UIKit (common.util.string.StringUtil): text helpers.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    /** 0.5f gives "50%". */
    public static String getPercentString(float percent) {
        return Math.round(percent * 100) + "%";
    }
}
