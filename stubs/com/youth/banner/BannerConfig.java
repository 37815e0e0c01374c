// Stand-in for banner 1.x (com.youth.banner.BannerConfig): the indicator style and position constants.
package com.youth.banner;

public class BannerConfig {
    /** dots, one per image */
    public static final int CIRCLE_INDICATOR = 1;
    /** indicator at the right end */
    public static final int RIGHT = 7;
}
