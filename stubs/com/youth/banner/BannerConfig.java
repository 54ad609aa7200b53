// Stand-in for the youth Banner library 1.4 (com.youth.banner:banner): the style and indicator
// position values that Banner.setBannerStyle / setIndicatorGravity take (callers also pass them
// as plain numbers).
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
